/*
 * Fixed numeric codes for permission kinds, read through getType into the code field sent to
 * JavaScript.
 */
package com.android.reactlibrary;

/**
 * 权限type申请常见类型
 *
 * */
public enum PermissionsType {
    Location(1),
    Camera(2),
    Photos(3),
    RecordAudio(5);
    private int type;

    PermissionsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
