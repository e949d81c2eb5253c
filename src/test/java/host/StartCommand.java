package host;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (scripts/start) runs this under Robolectric with the arguments it wrote to
 * target/start/args.txt, one per line:
 * <pre>
 *   (none)                                  start the program and show the home screen
 *   open CLASS [key=value ...]              then open an activity with string extras
 *   rn MODULE_CLASS METHOD [json ...]       then call a React Native module's @ReactMethod
 *   cordova SERVICE ACTION [json-array]     then call a Cordova plugin's action in the web container
 * </pre>
 * It writes what the screen shows to target/start/screen.txt and a picture of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    static final File DIR = new File("target/start");
    static final String CORDOVA_HOST = "com.bellelor.android.superkfc.ui.SysContainerActivity";

    @Test
    public void run() throws Exception {
        File argsFile = new File(DIR, "args.txt");
        List<String> args = argsFile.exists()
                ? new ArrayList<>(Files.readAllLines(argsFile.toPath(), StandardCharsets.UTF_8)) : new ArrayList<>();
        args.removeIf(String::isEmpty);
        StringBuilder out = new StringBuilder();
        Activity shown = start(args, out);
        DIR.mkdirs();
        Files.write(new File(DIR, "screen.txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        if (shown != null) {
            ProgramHost.png(shown, new File(DIR, "screen.png"));
        }
    }

    /** What the start command does with these arguments; what it opened and shows is added to out. */
    static Activity start(List<String> args, StringBuilder out) throws Exception {
        ProgramHost host = new ProgramHost();
        host.allowsPermissions = true;
        Activity shown = host.launch(ProgramHost.HOME, 20000);
        String mode = args.isEmpty() ? "" : args.get(0);
        if (mode.equals("open")) {
            Bundle extras = new Bundle();
            for (String pair : args.subList(2, args.size())) {
                int eq = pair.indexOf('=');
                extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
            shown = host.open(args.get(1), extras, 5000);
        } else if (mode.equals("rn")) {
            out.append(ProgramHost.callReactMethod(shown, args.get(1), args.get(2), args.subList(3, args.size())));
        } else if (mode.equals("cordova")) {
            Bundle extras = new Bundle();
            extras.putString("url", "file:///android_asset/www/index.html");
            shown = host.open(CORDOVA_HOST, extras, 5000);
            out.append(ProgramHost.callCordova(shown, args.get(1), args.get(2), args.size() > 3 ? args.get(3) : "[]"));
        }
        // what the screen fetches after it opens (pictures, lists) arrives before it is shown
        host.runUntil(null, 2000);
        out.insert(0, host.log() + "\n" + (shown == null ? "no screen\n" : ProgramHost.screen(shown)) + "\n");
        return shown;
    }
}
