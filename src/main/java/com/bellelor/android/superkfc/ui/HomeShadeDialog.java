/*
 * Shows the first overlay step, where any of six tappable views closes it and opens the second
 * overlay, HomeShadeDialog2. The instance registers itself in a static field during onCreate. stop
 * dismisses the registered instance, and then the next overlay is shown with the stored Activity
 * and iconheight. Dismiss failures are printed rather than thrown.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

public class HomeShadeDialog extends ProgressDialog {
    private static HomeShadeDialog mdialog = null;
    private Activity mcontext;
    /**
     * Passed to HomeShadeDialog2 as its layout offset. Nothing in this class changes it from 0.
     */
    private int iconheight = 0;

    /**
     * Takes an Activity because HomeShadeDialog2.show needs one to get the window manager.
     */
    protected HomeShadeDialog(Activity context, int theme) {
        super(context, theme);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in the constructor means stop finds no instance before the
        // first onCreate. After that it dismisses the most recently created one.
        mdialog = this;
        setContentView(R.layout.dialog_shade);
        initView();
        initData();
    }

    public void initView() {
        // All six targets lead to the same transition into the second overlay.
        findViewById(R.id.home_shade_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });
        findViewById(R.id.home_shade_tv6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });

        findViewById(R.id.home_shade_p1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });
        findViewById(R.id.home_shade_p3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });

        findViewById(R.id.home_shade_p8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });
        findViewById(R.id.home_shade_p9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHomeShadeDialog2();
            }
        });

    }


    /**
     * Dismisses this step first and then shows the next. An exception from show is only printed,
     * which leaves neither overlay on screen.
     */
    public void gotoHomeShadeDialog2() {
        try {
            stop();
            HomeShadeDialog2.show(mcontext, true, iconheight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initData()
    {

    }

    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
