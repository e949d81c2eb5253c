/*
 * Loads the user's bound cards through VpayBankManager.queryUserCard, turns the answer into
 * BankCard objects with getBankCardList and shows one tappable row per card. The add button starts
 * the bind screen for a result, and a successful bind triggers a fresh load. Tapping a row
 * finishes with that card's raw JSON, which getBankCardList stored on each card.
 */
package com.bellelor.vpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.vo.BankCard;

import java.util.List;

/**
 * The user's bound bank cards. Tapping a card returns it (RESULT_OK, "code" 200, "msg" the card
 * as JSON text); another card can be bound from here. The "eventExtraInfo" extra (the caller's
 * channel as JSON text) goes on to the bind screen.
 */
public class VpayBankCardList extends Activity {
    /**
     * Request code that lets onActivityResult tell the bind screen's result apart from others.
     */
    private static final int REQUEST_BIND = 1;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("我的银行卡");
        title.setTextSize(18);
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Height 0 with weight 1 lets the scroll area take the space left after the title and the
        // button, which keeps the button on screen.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button bind = new Button(this);
        bind.setText("添加银行卡");
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VpayBankCardList.this, VpayBankCardBindInputAccNo.class);
                intent.putExtra("eventExtraInfo", getIntent().getStringExtra("eventExtraInfo"));
                startActivityForResult(intent, REQUEST_BIND);
            }
        });
        root.addView(bind);
        setContentView(root);
        loadCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled bind (RESULT_CANCELED, code "-102") leaves the list as it is; only a bound
        // card reloads it.
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            loadCards();
        }
    }

    private void loadCards() {
        // VpayBankManager leaves null page values out of the request, so all cards are asked for.
        VpayBankManager.getInstance().queryUserCard(this, null, null, new VpayAnswer(this) {
            @Override
            void onSuccess(String data) {
                showCards(VpayBankManager.getInstance().getBankCardList(data));
            }

            @Override
            void onFailure(String tip) {
                toast(tip);
            }
        });
    }

    private void toast(String text) {
        // A finishing screen shows no toast; getErrorTip keeps a non-empty tip and replaces an
        // empty one with the general message.
        if (!isFinishing()) {
            Toast.makeText(this, VpayBankManager.getInstance().getErrorTip(text), Toast.LENGTH_SHORT).show();
        }
    }

    private void showCards(List<BankCard> cards) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // Rows are cleared first, so a reload after binding replaces the list instead of adding a
        // second copy.
        list.removeAllViews();
        for (final BankCard card : cards) {
            // Missing fields show as empty text rather than the word null.
            String no = card.getCardNoAnonymous() == null ? "" : card.getCardNoAnonymous();
            TextView row = new TextView(this);
            row.setText((card.getIssueName() == null ? "" : card.getIssueName()) + "  " + no);
            row.setPadding(0, pad, 0, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("code", "200");
                    // The card's JSON text as getBankCardList stored it, the form the consume
                    // screen reads from its "cardInfo" extra.
                    data.putExtra("msg", card.getJsonStr());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            list.addView(row);
        }
    }
}
