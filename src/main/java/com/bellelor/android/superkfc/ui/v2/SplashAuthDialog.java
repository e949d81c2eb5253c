/*
 * Shows the start-up consent dialog for the user agreement and privacy policy, and reports the
 * user's choice to a callback. The static show() builds an instance with a transparent theme, sets
 * whether it can be cancelled, shows it and then adjusts its window flags. onCreate inflates the
 * layout, wires the agree and decline buttons, and builds a text block in which two phrases open
 * their documents in a container through HomeManager. Each constructor stores itself in the static
 * mdialog, and stop() dismisses through that field, so it closes the most recently constructed
 * instance.
 */
package com.bellelor.android.superkfc.ui.v2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;

/**
 *
 * 启动页用户协议及隐私政策授权弹窗
 */
public class SplashAuthDialog extends ProgressDialog {
    /**
     * Context used for colour lookups and for opening the linked documents from the span click
     * handlers.
     */
    Context mcontext;
    /**
     * Receives the user's choice; the constructor accepts null, so each call site checks it first.
     */
    IConfirmDialog mConfirmDialog;
    /**
     * Overwritten by every constructor, so with two dialogs alive stop() on either one dismisses
     * the later one.
     */
    private static SplashAuthDialog mdialog;
    public SplashAuthDialog(Context context, int theme,IConfirmDialog iConfirmDialog) {
        super(context, theme);
        mcontext = context;
        mConfirmDialog = iConfirmDialog;
        mdialog = this;
    }

    TextView login_1_dialog_7, login_1_dialog_8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById only finds views once this layout is
        // inflated.
        setContentView(R.layout.login_1_dialog);
        initView();
        initData();

    }

    public void initView() {

        login_1_dialog_7 = (TextView) findViewById(R.id.login_1_dialog_7);

        login_1_dialog_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        login_1_dialog_8 = (TextView) findViewById(R.id.login_1_dialog_8);
        login_1_dialog_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ((Button) findViewById(R.id.login_1_dialog_11)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IConfirmDialog iConfirmDialog = mConfirmDialog;
                // The callback runs while the dialog is still showing; stop() dismisses it
                // afterwards whether or not a callback was set.
                if (iConfirmDialog !=null) {
                    iConfirmDialog.notconfirm();
                }
                stop();
            }
        });
        ((Button) findViewById(R.id.login_1_dialog_12)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The agree button follows the same steps as decline, but calls confirm() instead
                // of notconfirm().
                final IConfirmDialog iConfirmDialog = mConfirmDialog;
                if (iConfirmDialog !=null) {
                    iConfirmDialog.confirm();
                }
                stop();
            }
        });

        // If the tag view or a resource is missing, the exception is printed and the buttons wired
        // above still work, but the text block stays unbuilt.
        try {
            TextView tag = (TextView) findViewById(R.id.tag);
            SpannableString span1 = new SpannableString("欢迎使用示例APP。为了保护您的合法权益，请您务必仔细阅读并充分理解");
            SpannableString span2 = new SpannableString("《用户协议》");
            SpannableString span3 = new SpannableString("及");
            SpannableString span4 = new SpannableString("《隐私政策》");
            SpannableString span5 = new SpannableString("相关内容，尤其包括：");
            SpannableString span6 = new SpannableString("\n•  《用户协议》 中责任限制或免除的条款；");
            SpannableString span7 = new SpannableString("\n•  《隐私条款》 中如何收集、使用及共享个人信息的条款；");
            SpannableString span8 = new SpannableString("\n•  争议解决及管辖条款；");
            SpannableString span9 = new SpannableString("\n•  其他加粗或显著提示的条款；");
            SpannableString span10 = new SpannableString("\n若您对上述内容有任何建议或疑问，请通过公示的联系方式联系我们。");
            // The span covers the whole "《用户协议》" string, from 0 to its length, so the entire
            // phrase is tappable; the exclusive flags keep text added at either edge outside the
            // span.
            span2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // Opens the agreement address taken from ServiceConfig; a failure to open
                        // is printed rather than thrown to the click handler.
                        HomeManager.getInstance().openSysContainer(mcontext, ServiceConfig.getRegist_WOW(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link style first, then the colour is replaced with
                    // yellow and the underline is removed.
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(mcontext.getResources().getColor(R.color.yellow));
                        ds.setUnderlineText(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span4.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    try {
                        // The privacy link uses a fixed address instead of one from ServiceConfig.
                        HomeManager.getInstance().openSysContainer(mcontext,"https://app.example/common/index.html#/protocolPack/pages/protocol/index/index?brand=brand&key=lawPrivacy&hideTitle=false", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    try {
                        ds.setColor(mcontext.getResources().getColor(R.color.yellow));
                        ds.setUnderlineText(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, span4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Pieces are appended in order; only span2 and span4 carry click handlers, so the
            // bracketed names inside the bullet lines are plain text.
            tag.append(span1);
            tag.append(span2);
            tag.append(span3);
            tag.append(span4);
            tag.append(span5);
            tag.append(span6);
            tag.append(span7);
            tag.append(span8);
            tag.append(span9);
            tag.append(span10);
            // Without LinkMovementMethod, taps never reach the ClickableSpans; the transparent
            // highlight hides the background shown on press.
            tag.setMovementMethod(LinkMovementMethod.getInstance());
            tag.setHighlightColor(mcontext.getResources().getColor(android.R.color.transparent));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() {

    }


    /**
     * Dismisses the instance held in the static field rather than necessarily this one.
     */
    public synchronized void stop() {
            if (mdialog != null) {
                mdialog.dismiss();
            }

    }

    /**
     * Factory for the dialog; cancelable decides whether back or an outside tap can close it
     * without either callback being called.
     */
    public static SplashAuthDialog show(Context context, boolean cancelable,IConfirmDialog iConfirmDialog) {
        SplashAuthDialog dialog = new SplashAuthDialog(context, R.style.AppThemeTransparent,iConfirmDialog);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Clearing these flags lets the dialog window take focus and interact with the input
        // method; the soft input mode asks for the keyboard to be shown when it gains focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Any Throwable from the framework dismiss is printed and not rethrown, so stop() and the
        // button handlers never propagate it.
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * confirm() is called by the agree button and notconfirm() by the decline button, each just
     * before the dialog is dismissed.
     */
    public interface IConfirmDialog {
        void confirm();
        void notconfirm();
    }
}
