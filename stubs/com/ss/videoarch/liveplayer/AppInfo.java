// Stand-in for the ByteDance live player SDK (com.ss.videoarch.liveplayer): the app values the
// player is given. Nothing sets them here, so InfoWrapper falls back to Env.
package com.ss.videoarch.liveplayer;

import com.ss.videoarch.liveplayer.log.ILogUploader;

public class AppInfo {
    public static ILogUploader mUploader;
    public static String mAppID;
    public static String mAppName;
}
