/*
 * Shows a choice dialog with two buttons and an optional title and message. The first button calls
 * ISelectDialog.first(), the second calls second(), and each then dismisses the dialog. Either
 * static show() builds an instance, shows it, and then makes its window focusable with the
 * keyboard requested. The platform runs onCreate during that show: it looks up the views before
 * initData fills them. Null or empty strings leave the layout's own text in place, and the close
 * icon, shown only on request, dismisses without any callback.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.lang.StringUtils;

public class CommonSelectDialog extends ProgressDialog {
    /**
     * Shared by every instance and overwritten by each constructor, so it holds the one built
     * last.
     */
    private static CommonSelectDialog mdialog;
    Context mcontext;
    TextView home_msg_tv2;
    TextView home_msg_tv3;
    Button login_dialog_bt1;
    Button login_dialog_bt2;
    String title;
    String msg;
    String first;
    String second;
    ISelectDialog iSelectDialog;
    boolean isShowCloseIcon;
    ImageView common_close_img;

    /**
     * This constructor leaves isShowCloseIcon at false, so initData hides the close icon.
     */
    public CommonSelectDialog(Context context, int theme, String title, String msg, String first, String second, ISelectDialog iSelectDialog) {
        super(context, theme);
        this.mcontext = context;
        this.title = title;
        this.msg = msg;
        this.first = first;
        this.second = second;
        this.iSelectDialog = iSelectDialog;
        this.mdialog = this;
    }

    public CommonSelectDialog(Context context, int theme, String title, String msg, String first, String second, ISelectDialog iSelectDialog, boolean isShowCloseIcon) {
        super(context, theme);
        this.mcontext = context;
        this.title = title;
        this.msg = msg;
        this.first = first;
        this.second = second;
        this.iSelectDialog = iSelectDialog;
        this.isShowCloseIcon = isShowCloseIcon;
        this.mdialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492955);
        initView();
        initData();
    }


    public void initView() {
        home_msg_tv2 = (TextView) findViewById(R.id.home_msg_tv2);
        home_msg_tv3 = (TextView) findViewById(R.id.home_msg_tv3);
        login_dialog_bt1 = (Button) findViewById(R.id.login_dialog_bt1);
        login_dialog_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first. If it throws, stop() is not reached and the dialog
                // stays open.
                iSelectDialog.first();
                stop();
            }
        });
        login_dialog_bt2 = (Button) findViewById(R.id.login_dialog_bt2);
        login_dialog_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iSelectDialog.second();
                stop();
            }
        });
        common_close_img = (ImageView) findViewById(R.id.common_close_img);
        common_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing calls neither first() nor second(), so the caller only sees the dialog
                // go away.
                stop();
            }
        });
    }

    public void initData() {
        // Each text is set only when it is non-empty. Otherwise the text from the layout stays.
        if (StringUtils.isNotEmpty(title)) {
            home_msg_tv2.setText(title);
        }
        if (StringUtils.isNotEmpty(msg)) {
            home_msg_tv3.setText(msg);
        }
        if (StringUtils.isNotEmpty(first)) {
            login_dialog_bt1.setText(first);
        }
        if (StringUtils.isNotEmpty(second)) {
            login_dialog_bt2.setText(second);
        }
        // GONE removes the icon from the layout instead of leaving a blank space.
        if (isShowCloseIcon) {
            common_close_img.setVisibility(View.VISIBLE);
        } else {
            common_close_img.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses this instance through the overridden dismiss(), which catches errors.
     */
    public synchronized void stop() {
        dismiss();
    }

    /**
     * Variant without the close-icon flag. It uses the seven-argument constructor, so the icon
     * ends up hidden.
     */
    public static CommonSelectDialog show(Context context, boolean isCancel, String title, String msg, String first, String second, ISelectDialog iSelectDialog) {
        CommonSelectDialog dialog = new CommonSelectDialog(context, 2131821270, title, msg, first, second, iSelectDialog);
        dialog.setCancelable(isCancel);
        dialog.show();
        // These run after show(). Clearing the two flags lets the window take focus and the input
        // method, and the soft input mode asks for the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Same steps as the other show(), but it passes isShowCloseIcon through, so the caller chooses
     * whether the close icon appears.
     */
    public static CommonSelectDialog show(Context context, boolean isCancel, boolean isShowCloseIcon, String title, String msg, String first, String second, ISelectDialog iSelectDialog) {
        CommonSelectDialog dialog = new CommonSelectDialog(context, 2131821270, title, msg, first, second, iSelectDialog, isShowCloseIcon);
        dialog.setCancelable(isCancel);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Errors from the platform's dismiss are printed and not thrown, so the button handlers always
     * finish.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both methods must be implemented. Each one is called right before the dialog dismisses
     * itself after its button is tapped.
     */
    public interface ISelectDialog {
        void first();

        void second();
    }

}
