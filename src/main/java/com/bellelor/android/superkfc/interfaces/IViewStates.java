package com.bellelor.android.superkfc.interfaces;

/**
 * 描述：页面状态管理
 */
public interface IViewStates {
    /**
     * 需要监听的状态列表
     *
     * @param observerEvent
     */
    void addViewStatesObserver(IViewStatesObserver observerEvent);
}
