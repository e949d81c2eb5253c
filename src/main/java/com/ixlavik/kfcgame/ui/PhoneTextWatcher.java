package com.ixlavik.kfcgame.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * The phone number field of the top-up prize: its submit button is enabled for an 11-digit mobile
 * number and sends that number.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final GameActivity activity;
    private final Button submit;
    private String phone = "";

    public PhoneTextWatcher(GameActivity activity, Button submit) {
        this.activity = activity;
        this.submit = submit;
        submit.setEnabled(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneTextWatcher.this.activity.commitPhone(phone);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        phone = s.toString().trim();
        submit.setEnabled(phone.matches("1\\d{10}"));
    }
}
