// Stand-in for CodePush's React Native plug-in (com.microsoft.codepush.react): a downloaded
// update is not a valid update.
package com.microsoft.codepush.react;

public class CodePushInvalidUpdateException extends RuntimeException {
    public CodePushInvalidUpdateException(String message) {
        super(message);
    }
}
