package com.ixlavik.kfcgame.model;

import android.os.Environment;

/**
 * The player of the Christmas game, filled from the "userInfo" the game is opened with. imageDir
 * is where the share picture is written.
 */
public class UserInfo {
	public static String userInfoJson = "";
	public static String token = "";
	public static String userId = "";
	public static String username;
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/kfcgame";
}
