/*
 * Collects a card number and the bank's phone number, checks their form, and asks VpayBankManager
 * to bind the card, passing the channel read from the "eventExtraInfo" extra. The answer comes
 * back through VpayAnswer on the UI thread. Success finishes with the card data; failure shows the
 * tip and allows another try. Each way out goes through finishWith, which reports to the
 * registered bind callback and sets the activity result.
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

import com.bellelor.giftcard.ui.CardPayTypeDialog;
import com.bellelor.vpay.service.VpayBankManager;

import org.json.JSONObject;

/**
 * Binds a bank card: the user enters the card number and the phone number the bank has for it.
 * A bound card is returned (RESULT_OK, "code" 200, "msg" the card as JSON text) and reported to
 * the bind callback of VpayBankManager; leaving with back reports "-102". The "eventExtraInfo"
 * extra names the channel ("touchPage") the card is bound for.
 */
public class VpayBankCardBindInputAccNo extends Activity {
    private EditText cardNoEdit;
    private EditText mobileEdit;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Padding of 16 dp converted to pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("添加银行卡");
        title.setTextSize(18);
        root.addView(title);
        cardNoEdit = new EditText(this);
        cardNoEdit.setHint("银行卡号");
        cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(cardNoEdit);
        mobileEdit = new EditText(this);
        mobileEdit.setHint("银行预留手机号");
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(mobileEdit);
        submit = new Button(this);
        submit.setText("绑定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    /** The channel the card is bound for, from the "touchPage" of the extra; null without one. */
    private String bindChannel() {
        try {
            String extra = getIntent().getStringExtra("eventExtraInfo");
            // For an extra of {"touchPage":"home"} this gives "home"; a missing key gives null
            // through optString's fallback, and text that is not JSON is caught below and also
            // gives null.
            return extra == null ? null : new JSONObject(extra).optString("touchPage", null);
        } catch (Exception e) {
            return null;
        }
    }

    private void bind() {
        // Spaces are removed before the check, so "6222 0212 3456 7890" becomes a 16-digit number
        // that passes the 12 to 19 digit rule.
        String cardNo = cardNoEdit.getText().toString().replace(" ", "");
        String mobile = mobileEdit.getText().toString().trim();
        if (!cardNo.matches("\\d{12,19}")) {
            Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Eleven digits starting with 1, e.g. 13800138000; anything else stops here without
        // sending a request.
        if (!mobile.matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until the answer arrives so a second tap cannot send a second bind;
        // failed re-enables it.
        submit.setEnabled(false);
        VpayBankManager.getInstance().bindCard(this, cardNo, mobile, bindChannel(), new VpayAnswer(this) {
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
        submit.setEnabled(true);
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, "-102", "用户取消");
    }

    private void finishWith(int resultCode, String code, String msg) {
        CardPayTypeDialog.ICardVpayBind bind = VpayBankManager.getInstance().getICardVpayBind();
        // Cleared before it is called, so the callback is reported to at most once and is not left
        // for a later bind screen.
        VpayBankManager.getInstance().setICardVpayBind(null);
        if (bind != null) {
            bind.result(code, msg);
        }
        Intent data = new Intent();
        data.putExtra("code", code);
        data.putExtra("msg", msg);
        setResult(resultCode, data);
        finish();
    }
}
