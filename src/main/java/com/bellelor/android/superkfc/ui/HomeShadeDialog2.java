/*
 * Shows the second overlay step at full screen width. Two of its views are placed relative to a
 * height supplied by the caller, and every tappable view closes the overlay. show builds it with
 * the NobackDialog theme and displays it. It then widens the window to the display width, makes it
 * focusable and asks for the soft keyboard to be visible. Layout sizing happens in initView during
 * onCreate, using the iconheight captured by the constructor. As in the sibling dialogs, the
 * latest instance is kept in a static field that stop dismisses.
 */
package com.bellelor.android.superkfc.ui;

import com.bellelor.android.superkfc.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hp.belderia.Utils;

public class HomeShadeDialog2 extends ProgressDialog {
    private static HomeShadeDialog2 mdialog = null;

    /**
     * Caller-supplied pixel offset. It is set in the constructor because initView reads it during
     * onCreate.
     */
    private int iconheight = 0;
    private Context mcontext;
    public HomeShadeDialog2(Context context, int theme, int iconheight) {
        super(context, theme);
        mcontext = context;
        mdialog = this;
        this.iconheight = iconheight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shade2);
        initView();
        initData();
    }

    public void initView() {

        // Example: if getNormalPX returns 600 for 233.0F and iconheight is 100, newscend is 700.
        // That value becomes both the top margin of p1 and the height of p3.
        int withsize = Utils.getNormalPX(233.0F,mcontext);
        int newscend = iconheight+withsize;

        View item = findViewById(R.id.home_shade_p1);
        // The cast assumes the parent of p1 in dialog_shade2 is a RelativeLayout. Any other parent
        // type throws ClassCastException inside onCreate.
        RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)item.getLayoutParams();
        itemParams.topMargin = newscend;
        item.setLayoutParams(itemParams);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        View item2 = findViewById(R.id.home_shade_p3);
        RelativeLayout.LayoutParams itemParams2 = (RelativeLayout.LayoutParams)item2.getLayoutParams();
        itemParams2.height = newscend;
        item2.setLayoutParams(itemParams2);
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // These four views close the overlay and take no other action.
        findViewById(R.id.home_shade_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
        findViewById(R.id.home_shade_tv6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });

        findViewById(R.id.home_shade_p8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
        findViewById(R.id.home_shade_p9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
            }
        });
    }
    public synchronized void stop()
    {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * The Activity parameter supplies getWindowManager for the display size. Window attributes are
     * changed after show(), once the window has been set up.
     */
    public static HomeShadeDialog2 show(Activity context,boolean cancelable,int iconheight)
    {
        HomeShadeDialog2 homeShadeDialog2 = new HomeShadeDialog2(context,R.style.NobackDialog,iconheight);

        homeShadeDialog2.setCancelable(cancelable);
        homeShadeDialog2.show();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = homeShadeDialog2.getWindow().getAttributes();
        lp.width = display.getWidth() * 1;//dialog宽度占满屏幕
        homeShadeDialog2.getWindow().setAttributes(lp);
        // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and
        // work with the input method. The next line then requests that the keyboard be shown.
        homeShadeDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        homeShadeDialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return  homeShadeDialog2;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    public void initData()
    {

    }

}
