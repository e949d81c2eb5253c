/*
 * Blocks the thread running it for one second, then posts message 1 to the activity's
 * rnOpenHandler only if isActive is still set; outer must be assigned before run.
 */
package com.bellelor.android.superkfc.ui.v5;

class DelayedRnOpenRunnable implements  Runnable {
    HomeV5Activity outer;
    @Override
    public void run() {
        try {
            // Blocks the thread it runs on, so it belongs on a worker thread, not the UI thread.
            Thread.sleep(1000);
            if(outer.isActive){
                outer.rnOpenHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
