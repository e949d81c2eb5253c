/*
 * Builds a scrollable list of pay rows from a comma-separated list of pay types, in that list's
 * order, and marks the current choice with a check. onCreate must run before showRows, because
 * showRows fills the list layout that onCreate creates. For vpay the rows start with no cards and
 * are rebuilt on the main thread once queryUserCard returns them; a bind that reports 200 while
 * the dialog is still showing fetches them again. Picking a row reports its type and card, which
 * is null for wxpay and alipay, and closes the dialog.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.ui.VpayBankCardBindInputAccNo;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.httpapi.interfaces.IHttpRep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick how to pay a gift card recharge: the pay types offered (wxpay, alipay,
 * vpay), where vpay lists the user's bank cards and offers to bind another one. The pick goes to
 * ICardPayTypeDialog and closes the dialog.
 */
public class CardPayTypeDialog extends Dialog {

    /** The picked pay type, with the bank card when it is vpay. */
    public interface ICardPayTypeDialog {
        void selectPayType(String payType, BankCard bankCard);
    }

    /** Result of binding a bank card: code "200" with the card as JSON text, "-102" given up. */
    public interface ICardVpayBind {
        void result(String code, String msg);
    }

    private final Activity mcontext;
    private final String payType;
    private final String payTypes;
    private final BankCard selectBankCard;
    private final String bindChannel;
    private final ICardPayTypeDialog listener;
    /**
     * Bank card replies are posted through this handler, so bankCards and the rows change only on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until loadBankCards succeeds; each success replaces the whole list rather than adding
     * to it.
     */
    private List<BankCard> bankCards = new ArrayList<BankCard>();
    private LinearLayout list;

    public CardPayTypeDialog(Activity context, String payType, String payTypes, BankCard selectBankCard,
                             String bindChannel, ICardPayTypeDialog listener) {
        super(context, R.style.dialog_user_social);
        this.mcontext = context;
        this.payType = payType;
        // A null payTypes becomes empty, which splits into a single empty entry, so no row is
        // shown and no card query is made.
        this.payTypes = payTypes == null ? "" : payTypes;
        this.selectBankCard = selectBankCard;
        this.bindChannel = bindChannel;
        this.listener = listener;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mcontext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        TextView title = new TextView(mcontext);
        title.setText("选择支付方式");
        title.setTextSize(18);
        root.addView(title);
        ScrollView scroll = new ScrollView(mcontext);
        list = new LinearLayout(mcontext);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        setContentView(root);
        showRows();
        // Cards are queried only when the offered types mention vpay.
        if (this.payTypes.contains("vpay")) {
            loadBankCards();
        }
    }

    private void showRows() {
        // Each call rebuilds the whole list, so it can run again after the cards arrive without
        // leaving old rows behind.
        list.removeAllViews();
        // Entries are trimmed, so "wxpay, vpay" gives the wxpay row and then the vpay rows;
        // unknown or empty entries add nothing, and a repeated type adds its rows twice.
        for (String type : payTypes.split(",")) {
            type = type.trim();
            if (type.equals("wxpay")) {
                // A wxpay or alipay row is checked only when payType names it and selectBankCard
                // is null.
                addRow(mcontext.getString(R.string.vpay_common_wxpay), type.equals(payType) && selectBankCard == null,
                        type, null);
            } else if (type.equals("alipay")) {
                addRow(mcontext.getString(R.string.vpay_common_alipay), type.equals(payType) && selectBankCard == null,
                        type, null);
            } else if (type.equals("vpay")) {
                for (BankCard card : bankCards) {
                    // A card row is checked when payType is vpay and the card's id equals the
                    // selected card's id; before any cards load, only the bind row shows.
                    boolean selected = "vpay".equals(payType) && selectBankCard != null
                            && selectBankCard.getId() == card.getId();
                    addRow(cardName(card), selected, type, card);
                }
                // The bind row comes after the cards and is added even when the user has none.
                TextView bind = row("添加银行卡");
                bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindCard();
                    }
                });
                list.addView(bind);
            }
        }
    }

    /** "issuer(last four digits)", for example "招商银行(1234)". */
    private static String cardName(BankCard card) {
        // A null masked number or issuer counts as empty, and a number shorter than four
        // characters is shown whole, so "12" with no issuer gives "(12)".
        String no = card.getCardNoAnonymous() == null ? "" : card.getCardNoAnonymous();
        return (card.getIssueName() == null ? "" : card.getIssueName()) + "("
                + no.substring(Math.max(0, no.length() - 4)) + ")";
    }

    private TextView row(String text) {
        int pad = (int) (16 * mcontext.getResources().getDisplayMetrics().density);
        TextView row = new TextView(mcontext);
        row.setText(text);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    private void addRow(String text, boolean selected, final String type, final BankCard card) {
        TextView row = row(selected ? text + "  ✓" : text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectPayType(type, card);
                }
                dismiss();
            }
        });
        list.addView(row);
    }

    private void loadBankCards() {
        VpayBankManager.getInstance().queryUserCard(mcontext, null, null, new IHttpRep() {
            @Override
            public void onComplete(String response) {
                String[] result = VpayBankManager.getInstance().getResult(response);
                // Only code "0" replaces the cards; any other code, or onError, leaves the rows as
                // they were.
                if ("0".equals(result[0])) {
                    final List<BankCard> cards = VpayBankManager.getInstance().getBankCardList(result[1]);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bankCards = cards;
                            showRows();
                        }
                    });
                }
            }

            @Override
            public void onError(String[] error) {
                // Errors are only logged, using the first element of the error array.
                VpayBankManager.getInstance().printLog(mcontext, "applog",
                        "queryUserCard服务器返回数据:" + error[0]);
            }
        });
    }

    /** Opens the bind screen for this recharge's channel; a bound card shows up in the list. */
    private void bindCard() {
        JSONObject extra = new JSONObject();
        try {
            // A null bindChannel makes org.json drop the key, which leaves an empty object.
            extra.put("touchPage", bindChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mcontext, VpayBankCardBindInputAccNo.class);
        intent.putExtra("eventExtraInfo", extra.toString());
        mcontext.startActivity(intent);
        // The callback is registered after the bind screen starts. It reloads only when the code
        // is "200" and this dialog is still on screen; any other code, such as "-102", changes
        // nothing.
        VpayBankManager.getInstance().setICardVpayBind(new ICardVpayBind() {
            @Override
            public void result(String code, String msg) {
                if ("200".equals(code) && isShowing()) {
                    loadBankCards();
                }
            }
        });
    }
}
