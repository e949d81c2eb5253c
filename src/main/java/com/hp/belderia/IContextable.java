package com.hp.belderia;

/**
 * The platform the services run on: its raw context (an android.content.Context on Android) and
 * its UI thread.
 */
public interface IContextable {

    Object getRawContext();

    void runOnUIThread(Runnable runnable);
}
