package com.bellelor.android.superkfc.ui.KGame;

/**
 * One prize slot of the turntable: its label, its value, its picture and the angle the wheel
 * turns to stop on it.
 */
public class KLottory {
    private String name;
    private int value;
    private int imgRes;
    private int turnAngle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setTurnAngle(int turnAngle) {
        this.turnAngle = turnAngle;
    }
}
