/*
 * Shows the amount and card of an order and pays it through VpayBankManager.consume once the user
 * confirms. The card and order come in as JSON extras. A subclass that returns true from
 * needsSmsCode adds a code field and a send button, and the code then routes the payment to the
 * large-pay request. Answers reach the screen on the UI thread through VpayAnswer. Success and
 * cancel both end in finishWith, which reports to the registered consume callback and sets the
 * activity result.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.ui.CardPayMainDialog;
import com.bellelor.vpay.service.VpayBankManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import org.json.JSONObject;

/**
 * Pays an order with a bound bank card. Extras: "cardInfo" (the card as JSON text) and "payInfo"
 * (txnAmt, orderId, tn and from). A payment that goes through is returned (RESULT_OK, "code" 200,
 * "msg" the pay result as JSON text) and reported to the consume callback of VpayBankManager.
 */
public class VpayBankCardConsume extends Activity {
    protected JSONObject cardInfo;
    protected JSONObject payInfo;
    protected EditText smsCodeEdit;
    private Button pay;

    /** Whether the payment is confirmed with an SMS code first (large payments). */
    protected boolean needsSmsCode() {
        // Overridden by VpayBankLargePay to return true; onCreate and pay both read it, so it must
        // give the same answer each time.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            cardInfo = new JSONObject(getIntent().getStringExtra("cardInfo"));
            payInfo = new JSONObject(getIntent().getStringExtra("payInfo"));
        } catch (Exception e) {
            e.printStackTrace();
            // Extras that do not parse end the screen with code "-1" before any view is built, so
            // pay stays null; onBackPressed checks for that.
            finishWith(RESULT_CANCELED, "-1", "传参数错误");
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView amount = new TextView(this);
        amount.setText("支付金额：" + payInfo.optString("txnAmt"));
        amount.setTextSize(18);
        root.addView(amount);
        TextView card = new TextView(this);
        card.setText(cardInfo.optString("issueName") + "  " + cardInfo.optString("cardNoAnonymous"));
        root.addView(card);
        // smsCodeEdit exists only in this branch, so it may be used only where needsSmsCode is
        // true.
        if (needsSmsCode()) {
            smsCodeEdit = new EditText(this);
            smsCodeEdit.setHint("短信验证码");
            smsCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            root.addView(smsCodeEdit);
            Button send = new Button(this);
            send.setText("获取验证码");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsCode();
                }
            });
            root.addView(send);
        }
        pay = new Button(this);
        pay.setText("确认支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        root.addView(pay);
        setContentView(root);
    }

    /** Large payments only: asks for the SMS code. */
    protected void sendSmsCode() {
        VpayBankManager.getInstance().sendLargePaySms(this, cardInfo, payInfo, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                // This listener is not a VpayAnswer, so its callbacks may arrive off the UI
                // thread, and toastOnUi moves the toast there; errCode 0 means the code was sent.
                final String[] result = VpayBankManager.getInstance().getResult(response);
                toastOnUi("0".equals(result[0]) ? "验证码已发送" : result[1]);
            }

            @Override
            public void onError(String[] error) {
                toastOnUi(VpayBankManager.getInstance().getErrorTip(error[1]));
            }
        });
    }

    private void pay() {
        // Stays null for an ordinary payment, which makes consume post to the consume path; a
        // non-null code sends it to the large-pay path instead.
        String smsCode = null;
        if (needsSmsCode()) {
            smsCode = smsCodeEdit.getText().toString().trim();
            if (smsCode.length() == 0) {
                Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Stays disabled while the request is out; failed re-enables it, and onBackPressed uses
        // the disabled state to refuse leaving mid-payment.
        pay.setEnabled(false);
        VpayBankManager.getInstance().consume(this, cardInfo, payInfo, smsCode, new VpayAnswer(this) {
            @Override
            void onSuccess(String data) {
                finishWith(RESULT_OK, "200", data);
            }

            @Override
            void onFailure(String tip) {
                failed(tip);
            }
        });
    }

    private void failed(String text) {
        pay.setEnabled(true);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void toastOnUi(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(VpayBankCardConsume.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a payment request is out, so the screen does not report a cancel
        // while the answer is still to come.
        if (pay != null && !pay.isEnabled()) {
            return;
        }
        finishWith(RESULT_CANCELED, "-102", "用户取消");
    }

    private void finishWith(int resultCode, String code, String msg) {
        // The callback stays registered in VpayBankManager after this call; the same code and msg
        // also go back as result extras.
        CardPayMainDialog.ICardVpayConsume consume = VpayBankManager.getInstance().getICardVpayConsume();
        if (consume != null) {
            consume.result(code, msg);
        }
        Intent data = new Intent();
        data.putExtra("code", code);
        data.putExtra("msg", msg);
        setResult(resultCode, data);
        finish();
    }
}
