/*
 * Base activity for the home screens. onCreate stores itself in mActivity, calls the onWillCreate
 * hook, applies a dark-font status bar through ImmersionBar and records the screen width and
 * height in HomeV6WindowManager. It also keeps a list of IViewStatesObserver instances, and
 * notifyViewStates hands each ViewObserverEvent to them in registration order. Exceptions in these
 * steps are caught and printed, so the activity still starts.
 */
package com.bellelor.android.superkfc.ui.v6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.gyf.immersionbar.ImmersionBar;
import com.bellelor.android.superkfc.interfaces.IViewStates;
import com.bellelor.android.superkfc.interfaces.IViewStatesObserver;
import com.bellelor.android.superkfc.services.HomeV6WindowManager;
import com.bellelor.android.superkfc.vo.ViewObserverEvent;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeBaseActivity
 */
public class HomeBaseActivity extends AppCompatActivity implements IViewStates {

    /**
     * Set to this at the start of onCreate, giving subclasses a typed reference to the activity.
     */
    protected HomeBaseActivity mActivity;
    private List<IViewStatesObserver> viewStatesObservers = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        try {
            // Runs before the status bar and screen-size steps, so overrides here see neither
            // applied; an exception thrown here skips both.
            onWillCreate();

            initStatusbar();

            final DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A width of 0 means no metrics were read, so HomeV6WindowManager keeps whatever size
            // it had.
            if (dm.widthPixels > 0) {
                final HomeV6WindowManager manager = HomeV6WindowManager.getInstance();
                manager.setmScreenWH(dm.widthPixels, dm.heightPixels);
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses, called once per onCreate before the rest of the setup.
     */
    public void onWillCreate() {

    }

    private void initStatusbar() {
        try {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void addViewStatesObserver(final IViewStatesObserver iViewStatesObserver) {
        try {
            if (iViewStatesObserver == null) {
                return;
            }
            // Duplicates are detected by equals, so an observer registered twice is still notified
            // only once per event.
            if (!viewStatesObservers.contains(iViewStatesObserver)) {
                viewStatesObservers.add(iViewStatesObserver);
            }
        }catch (final Throwable e){
            e.printStackTrace();
        }
    }


    public void notifyViewStates(final ViewObserverEvent viewObserverEvent) {
        try {
            LogUtils.i("------notifyViewStates,base," +viewObserverEvent.getType());
            // An exception from one observer ends the loop, so observers after it miss this event;
            // a null event fails at the log line and reaches none.
            for (final IViewStatesObserver viewStatesObserver : viewStatesObservers) {
                viewStatesObserver.notify(viewObserverEvent);
            }
        }catch (final Throwable e){
            e.printStackTrace();
        }
    }
}
