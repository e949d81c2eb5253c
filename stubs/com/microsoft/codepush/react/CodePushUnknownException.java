// Stand-in for CodePush's React Native plug-in (com.microsoft.codepush.react): an update step
// failed for a reason not foreseen.
package com.microsoft.codepush.react;

public class CodePushUnknownException extends RuntimeException {
    public CodePushUnknownException(String message) {
        super(message);
    }

    public CodePushUnknownException(String message, Throwable cause) {
        super(message, cause);
    }
}
