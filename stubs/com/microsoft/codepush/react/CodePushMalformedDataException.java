// Stand-in for CodePush's React Native plug-in (com.microsoft.codepush.react): update data (such
// as a download address) could not be read.
package com.microsoft.codepush.react;

public class CodePushMalformedDataException extends RuntimeException {
    public CodePushMalformedDataException(String path, Throwable cause) {
        super("Unable to parse contents of " + path + ", the file may be corrupted.", cause);
    }
}
