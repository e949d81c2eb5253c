/*
 * Receives view state changes and events, each delivered as one ViewObserverEvent.
 */
package com.bellelor.android.superkfc.interfaces;

import com.bellelor.android.superkfc.vo.ViewObserverEvent;

/**
 * 描述：视图状态及事件监听
 */
public interface IViewStatesObserver {
    void notify(ViewObserverEvent event);
}
