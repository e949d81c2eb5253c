/*
 * Shows a consent dialog built from the login_1_dialog layout on top of a ProgressDialog. Two text
 * links open the same privacy page in the app container through HomeManager. The decline button
 * only shows a toast, and the accept button runs the caller's IConfirmDialog callback and then
 * dismisses. show is the entry point that builds, configures and displays the dialog, and each new
 * instance is recorded in a static field that stop dismisses.
 */
package com.bellelor.android.superkfc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.belderia.R;
import com.bellelor.android.superkfc.services.HomeManager;

public class SplashAuthDialog extends ProgressDialog {
    Context mcontext;
    /**
     * Holds the most recently constructed instance, so stop dismisses the newest dialog, which is
     * not necessarily the one whose button was pressed.
     */
    private static SplashAuthDialog mdialog;
    IConfirmDialog mConfirmDialog;

    public SplashAuthDialog(Context context, int theme,IConfirmDialog dialog) {
        super(context, theme);
        this.mcontext = context;
        this.mConfirmDialog = dialog;
        mdialog = this;
    }

    public interface IConfirmDialog {
        void confirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, so initView must run after it.
        this.setContentView(R.layout.login_1_dialog);
        initView();
        initData();
    }

    TextView login_1_dialog_7 ;
    TextView login_1_dialog_8;
    public void initView() {

        login_1_dialog_7 = (TextView)findViewById(R.id.login_1_dialog_7);login_1_dialog_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure to open the page is printed and the dialog stays open.
                try {
                    HomeManager.getInstance().openSysContainer(mcontext,"https://login.app.example/CRM/superapp_wechat/lawprivacy.html?from=app",false);
                }catch (Exception e){e.printStackTrace();}
            }
        });
        login_1_dialog_8 = (TextView)findViewById(R.id.login_1_dialog_8);
        login_1_dialog_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    HomeManager.getInstance().openSysContainer(mcontext,"https://login.app.example/CRM/superapp_wechat/lawprivacy.html?from=app",false);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        Button login_dialog_bt1 = (Button) findViewById(R.id.login_dialog_bt1);
        login_dialog_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining shows a toast saying the service can't be used without agreement; the
                // dialog stays open and the callback does not run.
                Toast.makeText(mcontext,"如不同意将无法使用我们的服务",Toast.LENGTH_SHORT).show();
            }
        });
        Button login_dialog_bt2 = (Button) findViewById(R.id.login_dialog_bt2);
        login_dialog_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal and may be null, in which case accepting only
                // closes the dialog.
                if(mConfirmDialog != null){
                    mConfirmDialog.confirm();
                }
                stop();
            }
        });
    }

    public void initData() { }


    public synchronized void stop() {
        if (mdialog != null) {
            mdialog.dismiss();
        }
    }

    /**
     * cancelable decides whether the back key can close the dialog.
     */
    public static SplashAuthDialog show(Context context, boolean cancelable,IConfirmDialog dialog) {
        SplashAuthDialog loading = new SplashAuthDialog(context,R.style.dialog_user_translucent,dialog);
        loading.setCancelable(cancelable);
        loading.show();
        // These calls run after show, when the window exists. Clearing the two flags lets the
        // window take focus and work with the input method, and the soft-input mode asks for the
        // keyboard to be shown.
        loading.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        loading.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return loading;
    }

    @Override
    public void dismiss() {
        // Exceptions from the framework dismiss are printed rather than thrown, so stop and the
        // accept button can call it without a guard.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
