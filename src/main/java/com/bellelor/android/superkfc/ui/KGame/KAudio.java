/*
 * Loads four short game sounds into one shared SoundPool and plays or stops each one through
 * static methods, so every caller shares the same pool and the same last stream IDs. init must run
 * first, because each play method passes the sound ID that load returned. Loading happens in the
 * background, so a play call made too soon may produce no sound. Each play method stores the
 * stream ID that SoundPool.play returns, and the matching stop method stops only that latest
 * stream, while stopAll stops all four.
 */
package com.bellelor.android.superkfc.ui.KGame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bellelor.android.superkfc.R;

public class KAudio {

    /**
     * Created when the class loads; a limit of 1 stream means at most one of these sounds plays at
     * any moment.
     */
    private static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);

    /**
     * Sound IDs returned by load in init; they stay 0 until init has run.
     */
    private static int turntableId;
    private static int tigerId;
    private static int bingoId;
    private static int cutId;

    /**
     * Stream IDs from the latest play call; they stay 0 until the first play, and stopping a
     * stream that is not playing has no effect.
     */
    private static int turntableId_play;
    private static int tigerId_play;
    private static int bingoId_play;
    private static int cutId_play;

    public static void init(Context context) {
        // 转盘音乐
        turntableId = soundPool.load(context, R.raw.turntable, 1);

        // 老虎音乐
        tigerId = soundPool.load(context, R.raw.tiger, 1);

        // 中奖音乐
        bingoId = soundPool.load(context, R.raw.bingo, 1);

        // 未中奖音乐
        cutId = soundPool.load(context, R.raw.cut, 1);

    }


    /***
     * 播放转盘音乐
     */
    public static void playTurntable() {
        turntableId_play = soundPool.play(turntableId,  //播放的音乐ID
                1,					     //左声道音量
                1, 						 //右声道音量
                0, 						 //优先级，0为最低
                0, 						 //循环次数，0无不循环，-1无永远循环
                1);                      //回放速度
    }

    /***
     * 播放老虎音乐
     */
    public static void playTiger() {
        tigerId_play = soundPool.play(tigerId,  //播放的音乐ID
                1,					     //左声道音量
                1, 						 //右声道音量
                0, 						 //优先级，0为最低
                0, 						 //循环次数，0无不循环，-1无永远循环
                1);
    }

    /***
     * 播放中奖音乐
     */
    public static void playBingo() {
        bingoId_play = soundPool.play(bingoId,  //播放的音乐ID
                1,					     //左声道音量
                1, 						 //右声道音量
                0, 						 //优先级，0为最低
                0, 						 //循环次数，0无不循环，-1无永远循环
                1);
    }

    /***
     * 播放没有中奖音乐
     */
    public static void playCut() {
        cutId_play = soundPool.play(cutId,  //播放的音乐ID
                1,					     //左声道音量
                1, 						 //右声道音量
                0, 						 //优先级，0为最低
                0, 						 //循环次数，0无不循环，-1无永远循环
                1);
    }

    /***
     * 停止转盘音乐
     * **/
    public static void stopTurntable() {

        soundPool.stop(turntableId_play);
    }

    /***
     * 停止老虎音乐
     * **/
    public static void stopTiger() {
        soundPool.stop(tigerId_play);
    }

    /***
     * 停止中奖音乐
     * **/
    public static void stopBingo() {
        soundPool.stop(bingoId_play);
    }

    /***
     * 停止没有中奖音乐
     * **/
    public static void stopCut() {
        soundPool.stop(cutId_play);
    }

    /***
     * 停止所有音乐
     * **/
    public static void stopAll() {
        // Each call is independent, so the order does not matter, and a call for a sound that is
        // not playing has no effect.
        stopTurntable();
        stopTiger();
        stopBingo();
        stopCut();
    }


}
