/*
 * Shows a modal notice that the user must accept the usage terms before going on. A checkbox image
 * flips the isChecked flag, and the confirm button calls the caller's ISelectDialog.first() and
 * closes the dialog only while that flag is set. The static show() builds an instance, shows it,
 * and then adjusts its window so it can take focus and the soft keyboard. The platform runs
 * onCreate during that first show(): it sets the layout, wires the views in initView, and only
 * then fills them in initData, which needs those views to be found first. Page-view and click
 * events go to TCAgent, and three text links open documents through HomeManager.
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

import com.hp.belderia.config.ServiceConfig;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.toast.widget.Toast;

public class CommonLoginTipsDialog extends ProgressDialog {
    /**
     * This field is shared by every instance, and each constructor overwrites it. So it points
     * at whichever dialog of this class was built last.
     */
    private static CommonLoginTipsDialog mdialog;
    /**
     * Starts false, so the user must tap the checkbox image once before the confirm button will go
     * on. Each later tap flips it again.
     */
    private boolean isChecked;
    Context mcontext;
    TextView home_msg_tv2;
    Button login_dialog_bt2;
    String first;
    ISelectDialog iSelectDialog;
    boolean isShowCloseIcon;
    ImageView common_close_img;
    /**
     * 是否同意注册使用条约
     */
    ImageView regist_step2_iv9;


    /**
     * Only stores the arguments. The views do not exist until onCreate, so first and
     * isShowCloseIcon are applied later, in initData.
     */
    public CommonLoginTipsDialog(Context context, int theme, String first, ISelectDialog iSelectDialog, boolean isShowCloseIcon) {
        super(context, theme);
        this.mcontext = context;
        this.first = first;
        this.iSelectDialog = iSelectDialog;
        this.isShowCloseIcon = isShowCloseIcon;
        this.mdialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492953);
        initView();
        initData();
        // Two page views start here. The close button ends both of them, while a confirmed accept
        // ends only "useragreement".
        TCAgent.onPageStart(mcontext, "APP3_LoginNotice_PageView");
        TCAgent.onPageStart(mcontext, "useragreement");
    }


    public void initView() {
        home_msg_tv2 = (TextView) findViewById(R.id.home_msg_tv2);
        login_dialog_bt2 = (Button) findViewById(R.id.login_dialog_bt2);
        login_dialog_bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TCAgent.onEvent(mcontext, "APP3_LoginNotice_Confirm_Click", "APP3_LoginNotice_Confirm_Click");
                TCAgent.onEvent(mcontext, "useragreement", "useragreement");
                // Without acceptance, the dialog stays open and a toast asks the user to agree.
                // With acceptance, the caller's callback runs before the dialog is dismissed, so
                // if first() throws, stop() is not reached.
                if (isChecked) {
                    iSelectDialog.first();
                    TCAgent.onPageEnd(mcontext, "useragreement");
                    stop();
                } else {
                    Toast.makeText(mcontext, "请同意注册使用条款", android.widget.Toast.LENGTH_SHORT).show();
                }

            }
        });
        common_close_img = (ImageView) findViewById(R.id.common_close_img);
        common_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing never calls iSelectDialog, so the caller gets no callback for this path.
                TCAgent.onEvent(mcontext, "APP3_LoginNotice_Close_Click", "APP3_LoginNotice_Close_Click");
                TCAgent.onEvent(mcontext, "useragreement", "useragreement");
                TCAgent.onPageEnd(mcontext, "APP3_LoginNotice_PageView");
                TCAgent.onPageEnd(mcontext, "useragreement");
                stop();
            }
        });
        /**
         * 是否同意注册条约
         */
        regist_step2_iv9 = (ImageView) findViewById(R.id.regist_step2_iv9);
        regist_step2_iv9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The checkbox image and the confirm button's background change together, so the
                // button's look always matches isChecked.
                if (isChecked == true) {
                    regist_step2_iv9.setImageResource(2131233252);
                    isChecked = false;
                    login_dialog_bt2.setBackgroundResource(2131231347);
                } else {

                    regist_step2_iv9.setImageResource(2131230921);
                    isChecked = true;
                    login_dialog_bt2.setBackgroundResource(2131231066);
                }
            }
        });


        /**
         * 隐私政策
         */

        TextView line_6 = (TextView) findViewById(R.id.line_6);
        line_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any failure while opening the link is printed and swallowed. The analytics event
                // comes after the open call, so it is not sent when the open fails.
                try {
                    //打开内置浏览器 加载url
                    HomeManager.getInstance().openSysContainer(mcontext,
                            "https://appcommon.brand.example/common/index.html#/protocolPack/pages/protocol/index/index?brand=brand&key=lawPrivacy&hideTitle=false",
                            true);
                    TCAgent.onEvent(mcontext, "useragreement", "useragreement");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        TextView zhuce_topline_3 = (TextView) findViewById(R.id.zhuce_topline_3);
        zhuce_topline_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    //打开内置浏览器 加载url
                    HomeManager.getInstance().openSysContainer(mcontext,
                            "https://login.brand.example/CRM/superapp_wechat/lawprivacy.html?type=wowAgreement&from=app"
                            , true);
                    TCAgent.onEvent(mcontext, "useragreement", "useragreement");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 用户注册协议
         */

        TextView line_5 = (TextView) findViewById(R.id.line_5);
        line_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    //打开内置浏览器 加载url
                    HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getRegist_WOW(), true);
                    TCAgent.onEvent(mcontext, "useragreement", "useragreement");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void initData() {
        // A null or empty first keeps the button text from the layout.
        if (StringUtils.isNotEmpty(first)) {
            login_dialog_bt2.setText(first);
        }
        // GONE frees the icon's space in the layout, unlike INVISIBLE.
        if (isShowCloseIcon) {
            common_close_img.setVisibility(View.VISIBLE);
        } else {
            common_close_img.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses this instance. The overridden dismiss() below swallows any error.
     */
    public synchronized void stop() {
        dismiss();
    }

    /**
     * The window changes come after show(). Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM
     * lets the window take focus and work with the input method, and SOFT_INPUT_STATE_VISIBLE asks
     * for the keyboard to be shown.
     */
    public static CommonLoginTipsDialog show(Context context, boolean isCancel, boolean isShowCloseIcon, String first, ISelectDialog iSelectDialog) {
        CommonLoginTipsDialog dialog = new CommonLoginTipsDialog(context, 2131821270, first, iSelectDialog, isShowCloseIcon);
        dialog.setCancelable(isCancel);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Any Throwable from the platform's dismiss is printed rather than passed to callers, so
        // stop() and the click handlers never fail here.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the accept path. first() is called only after the terms have been accepted and
     * confirm is tapped.
     */
    public interface ISelectDialog {
        void first();

    }

}
