// Stand-in for the app's patched copy of OkHttp's okhttp3.internal.Version (the build uses the real okhttp
// 3.12.13, whose Version cannot be set): OkHttp asks it for the User-Agent of every request; the app sets
// uAgent once so that all OkHttp requests, React Native's too, carry the app's own User-Agent. This class
// comes first on the class path, so the real OkHttp uses it.
package okhttp3.internal;

public final class Version {
    public static String uAgent;

    public static String userAgent() {
        return uAgent != null ? uAgent : "okhttp/3.12.13";
    }
}
