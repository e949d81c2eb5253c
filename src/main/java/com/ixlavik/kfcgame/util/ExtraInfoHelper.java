package com.ixlavik.kfcgame.util;

/**
 * Texts the game shows and shares.
 */
public class ExtraInfoHelper {

    /**
     * The congratulation for a round won in the given time, for example 83500 ms gives
     * "用时1分23秒集齐圣诞大礼，你太厉害了！".
     */
    public static String getCongratsText(int elapsedMillis) {
        int seconds = Math.max(0, elapsedMillis) / 1000;
        int minutes = seconds / 60;
        String time = minutes > 0 ? minutes + "分" + seconds % 60 + "秒" : seconds + "秒";
        return "用时" + time + "集齐圣诞大礼，你太厉害了！";
    }

    /**
     * The share text of a top prize draw: 3 iPad Air, 4 微单相机, 5 单反相机; other types give "".
     */
    public static String getPrizeInfo(int prizeType) {
        String prize;
        switch (prizeType) {
        case 3:
            prize = "iPad Air";
            break;
        case 4:
            prize = "微单相机";
            break;
        case 5:
            prize = "单反相机";
            break;
        default:
            return "";
        }
        return "我正在参加圣诞摇一摇，大奖" + prize + "等你来拿！";
    }
}
