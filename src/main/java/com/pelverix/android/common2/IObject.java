package com.pelverix.android.common2;

/**
 * 通用回调：结果以 Object 传回，由调用方按约定转换。
 */
public interface IObject {
    void callback(Object object);
}
