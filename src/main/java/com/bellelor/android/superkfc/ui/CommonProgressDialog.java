/*
 * Shows a non-cancelable dialog with a progress bar. The caller drives it through setProgress with
 * a total and a done count, which are turned into a whole percentage. onCreate sets the layout and
 * marks the dialog active, and dismiss marks it inactive, so later setProgress calls do nothing.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bellelor.android.superkfc.R;

public class CommonProgressDialog extends Dialog {
    private Context mcontext;
    ProgressBar common_progress_dialog_pb_1;
    boolean isActive = true;

    public CommonProgressDialog(Context context) {
        super(context, 2131821270);
        try {
            setCancelable(false);
            this.mcontext = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492954);
        isActive = true;
        initView();
        initData();
    }

    public void initView() {
        common_progress_dialog_pb_1 = (ProgressBar) findViewById(R.id.common_progress_dialog_pb_1);
        // A tap on this view still dismisses the dialog, even though the constructor made it
        // non-cancelable.
        findViewById(R.id.common_progress_dialog_fl_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
    }

    /**
     * 设置进度
     */
    public void setProgress(int size, int downSize) {
        try {
            if (isActive) {
                // Integer percentage: size 200 and downSize 50 give 5000 / 200 = 25. A size of 0
                // throws ArithmeticException, which is caught and printed. A downSize above about
                // 21 million overflows int when multiplied by 100.
                int progress = downSize * 100 / size;
                common_progress_dialog_pb_1.setProgress(progress);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        try {
            // Cleared before dismissing, so setProgress stops touching the bar even if
            // super.dismiss() then fails.
            isActive = false;
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
