/*
 * Shows a gift-card top-up dialog that leads from choosing a denomination and a payment type to
 * starting a payment and reporting its result. onCreate sizes the window and wires the views. It
 * then starts asynchronous CardManager requests for the default payment type, the denominations
 * for the passed amounts, and the rule tip text. Each IHttpRep callback posts a Message to a
 * matching Handler, using what 0 for success and 100000 for an error, and each Handler touches
 * fields and views only while isActive holds. Recharging chains generateOrder, getPayUrl and a
 * wxpay, alipay or vpay payment; doSuccess reports the combined JSON, and any other close reports
 * unsuccess.
 */
package com.bellelor.giftcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.giftcard.service.CardManager;
import com.bellelor.giftcard.vo.GiftCard;
import com.bellelor.giftcard.vo.PayType;
import com.bellelor.vpay.R;
import com.bellelor.vpay.service.VpayBankManager;
import com.bellelor.vpay.service.VpayBridgeService;
import com.bellelor.vpay.ui.VpayBankCardConsume;
import com.bellelor.vpay.vo.BankCard;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Selection state lives in plain fields shared by click listeners, Handlers and HTTP callbacks.
 * The Handlers are created in field initialisers, so they use the Looper of the thread that
 * constructs the dialog, and their handleMessage code runs there.
 */
public class CardPayMainDialog extends Dialog {

    ImageView card_dialog_pay_iv_1;
    ImageView card_dialog_pay_iv_3;
    ImageView card_dialog_pay_iv_5;
    TextView card_dialog_pay_tv_17;
    TextView card_dialog_pay_tv_3;
    ProgressBar card_dialog_pay_progressbar_1;
    Activity mcontext;
    /**
     * Self-reference that doSuccess uses to dismiss the dialog from inside the anonymous payment
     * callbacks.
     */
    CardPayMainDialog cardPayMainDialog;
    ICardPayMainDialog miCardPayMainDialog;
    /**
     * Cleared by dismiss. Every Handler checks it first, so responses arriving after the dialog
     * has closed change no fields or views.
     */
    boolean isActive = true;
    /**
     * Set from the default-payment-type response. queryUserCard_handler falls back to its priority
     * pay type when no bank card is available.
     */
    PayType initPayType;
    GridView card_dialog_pay_gridview1;
    TextView card_dialog_pay_tv_8;
    List<GiftCard> giftCards;
    /**
     * Denomination chosen in the grid, or chosen automatically when only one exists. Its id is
     * required before generateOrder runs, and its getRule3 text is passed to the success dialog.
     */
    GiftCard selectCard;
    /**
     * Bank card used when mpayType is "vpay". refreshPaytype reads its issuer name and masked
     * number, and generateOrder_handler sends its card-number hash.
     */
    BankCard selectBankCard;
    List<BankCard> bankCards;
    GridImageAdapter gridImageAdapter;
    String mchannel;
    String mamounts;
    /**
     * Current payment type. The code acts on "wxpay", "alipay" and "vpay", and an empty value
     * makes the recharge button refuse with a toast.
     */
    String mpayType = "";
    /**
     * Comma-separated list of offered payment types, handed unchanged to CardPayTypeDialog.
     */
    String mpayTypes = "";
    JSONObject js_orderInfo;
    JSONObject js_clientResponse;
    JSONObject js_priceInfo;
    /**
     * Order number from the last generateOrder response, later sent as orderId in the vpay consume
     * request.
     */
    String morderNo;
    /**
     * Grid tile layouts collected by getGridView, so that a tap can reset every collected tile to
     * the unselected background before highlighting one.
     */
    List<RelativeLayout> rlist;
    /**
     * Changed only by the two agreement images. Recharge is refused while this is false, and
     * onCreate resets it to false.
     */
    boolean isAgreeLaw = false;
    private String touchPage;
    /**
     * Channel string derived from touchPage by getBindTrueChannel and handed to CardPayTypeDialog.
     * It is null when touchPage matches none of that method's cases.
     */
    private String bindChannelTypeWithRecharge;

    /***********************
     * 接口
     */
    public interface ICardPayMainDialog {
        /**
         * Receives the JSON built by doSuccess. It always holds "type" and holds orderInfo,
         * clientResponse and priceInfo only when those were set.
         */
        void success(JSONObject _js_clientResponse);

        /**
         * Called from the overridden dismiss when the dialog closes before doSuccess has cleared
         * the listener.
         */
        void unsuccess();
    }

    /***
     * 构造函数
     *
     * @param context
     */
    public CardPayMainDialog(Activity context, String channel,
                             String amounts,
                             String touchPage,
                             ICardPayMainDialog _iCardPayMainDialog) {
        // Any exception from the assignments below, including from getBindTrueChannel's
        // VpayBankManager lookup, is caught and only printed, so construction still completes.
        super(context,
                R.style.dialog_user_social);
        try {
            this.isActive = true;

            this.cardPayMainDialog = this;

            setCancelable(true);

            this.mcontext = context;
            this.mchannel = channel;
            this.mamounts = amounts;
            this.touchPage = touchPage;
            // Worked example: touchPage "app-paycode-balance" with brand id "B1" gives
            // "B1_VPAY-PAYCODE". This value is computed once, here in the constructor.
            this.bindChannelTypeWithRecharge = getBindTrueChannel(touchPage);

            this.miCardPayMainDialog = _iCardPayMainDialog;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because initView's findViewById calls need the
        // inflated layout.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cardpay_dialog_main);

        try {
            this.isAgreeLaw = false;

            // A fresh list on each creation, so tiles from an earlier layout are never reset or
            // highlighted.
            this.rlist = new ArrayList<>();

            // 获取屏幕显示对象
            Display display = mcontext.getWindowManager().getDefaultDisplay();
            // 获取Dialog窗口的布局参数
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // 为布局参数设置宽度或高度，宽度值为当前屏幕的宽度
            int 宽度百分比 = 1;
            // The factor 1 makes the dialog span the whole screen width; for example, a 1080 px
            // display gives p.width 1080.
            p.width = display.getWidth() * 宽度百分比; // 宽度设置为屏幕
            // The changed LayoutParams take effect on the window only once they are set back.
            this.getWindow().setAttributes(p);

            // 允许窗口获取焦点并弹出输入法
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化界面
        initView();

        // 初始化数据
        initData();

    }

    /**
     * Binds the views and attaches every listener, which requires the content view to be set
     * already. The grid adapter starts empty and fills once egc_queryCardByAmount has stored
     * giftCards and its handler calls notifyDataSetChanged.
     */
    public void initView() {
        card_dialog_pay_tv_17 = this.findViewById(R.id.card_dialog_pay_tv_17);

        card_dialog_pay_progressbar_1 = this.findViewById(R.id.card_dialog_pay_progressbar_1); // 菊花
        card_dialog_pay_iv_3 = this.findViewById(R.id.card_dialog_pay_iv_3); // 选择框
        card_dialog_pay_iv_1 = this.findViewById(R.id.card_dialog_pay_iv_1); // 未选择框

        card_dialog_pay_tv_8 = this.findViewById(R.id.card_dialog_pay_tv_8); // 支付方式文字
        card_dialog_pay_iv_5 = this.findViewById(R.id.card_dialog_pay_iv_5); // 支付方式图标

        // 关闭
        View card_dialog_pay_iv_7 = this.findViewById(R.id.cardbdone_iv_1);
        // Closing here goes through the overridden dismiss, which calls unsuccess when no payment
        // has completed.
        card_dialog_pay_iv_7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CardPayMainDialog.this.dismiss();
            }
        });

        // 选择支付方式
        View card_dialog_pay_rt_5 = this.findViewById(R.id.card_dialog_pay_rt_5);
        card_dialog_pay_rt_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the payment-type picker with the current type, the offered list and the
                // current card. The user's choice comes back through selectPayType.
                new CardPayTypeDialog(mcontext,
                        mpayType,
                        mpayTypes,
                        selectBankCard,
                        bindChannelTypeWithRecharge,
                        new CardPayTypeDialog.ICardPayTypeDialog() {

                            @Override
                            public void selectPayType(String _payType, BankCard _sBankCard) {
                                try {
                                    mpayType = _payType;
                                    selectBankCard = _sBankCard;
                                    // The row's icon and label update before the choice is
                                    // persisted.
                                    refreshPaytype();

                                    {
                                        // Stored keys end with the channel, so each channel
                                        // remembers its own last payment type and bank card id.
                                        String key = "KEY_VPAY_PAYTYPE" + mchannel;
                                        SmartStorageManager.setProperty(key, mpayType, mcontext);
                                    }

                                    // When the picker returns no card, the bank id stored earlier
                                    // for this channel is left untouched.
                                    if (selectBankCard != null) {
                                        {
                                            String key = "KEY_VPAY_PAYTYPE_BANKID" + mchannel;
                                            // The int id is stored as text. queryUserCard_handler
                                            // parses it back with Integer.valueOf to match it
                                            // against bankCards.
                                            SmartStorageManager.setProperty(key, selectBankCard.getId() + "", mcontext);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show();
            }
        });

        // 立即充值
        card_dialog_pay_tv_3 = this.findViewById(R.id.card_dialog_pay_tv_3);
        card_dialog_pay_tv_3
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The checks run in a fixed order: agreement, then payment type, then
                        // denomination. The first failing check shows its toast and stops, so only
                        // one message appears per tap.
                        if (!isAgreeLaw) {
                            Toast.makeText(mcontext, "请同意充值章程及充值协议", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (StringUtils.isEmpty(mpayType)) {
                            Toast.makeText(mcontext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A selected card with a non-empty id is needed. That id becomes the
                        // cardTypeId sent by generateOrder.
                        if (selectCard != null && StringUtils.isNotEmpty(selectCard.getId())) {
                            // 生成订单
                            generateOrder(selectCard.getId());

                        } else {
                            Toast.makeText(mcontext, "神钱包系统提示信息：请选择金额", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                });

        // 是否同意充值章程和充值协议
        card_dialog_pay_iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two overlapping images act as one checkbox. Tapping the unchecked image sets the
                // flag and shows the checked image, and the listener below reverses both.
                isAgreeLaw = true;
                card_dialog_pay_iv_1.setVisibility(View.INVISIBLE);
                card_dialog_pay_iv_3.setVisibility(View.VISIBLE);
            }
        });
        card_dialog_pay_iv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isAgreeLaw = false;
                card_dialog_pay_iv_1.setVisibility(View.VISIBLE);
                card_dialog_pay_iv_3.setVisibility(View.INVISIBLE);
            }
        });

        // 充值章程
        View card_dialog_pay_rt_3 = this.findViewById(R.id.card_dialog_pay_rt_3);
        card_dialog_pay_rt_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second argument is 1 for this link and 2 for the agreement link below. It
                // tells CardPayLawDialog which of the two it was opened from.
                new CardPayLawDialog(mcontext, 1).show();
            }
        });

        // 充值协议
        TextView card_dialog_pay_tv_5 = this.findViewById(R.id.card_dialog_pay_tv_5);
        // Paint.setFlags replaces all existing paint flags with underline only, which is why
        // anti-aliasing is switched back on in the next line.
        card_dialog_pay_tv_5.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        card_dialog_pay_tv_5.getPaint().setAntiAlias(true);//抗锯齿
        card_dialog_pay_tv_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CardPayLawDialog(mcontext, 2).show();
            }
        });

        card_dialog_pay_gridview1 = this.findViewById(R.id.card_dialog_pay_gridview1);
        // The adapter reads giftCards on each call, so later assignments to that field show up
        // after notifyDataSetChanged.
        gridImageAdapter = new GridImageAdapter(mcontext);
        card_dialog_pay_gridview1.setAdapter(gridImageAdapter);
    }

    /**
     * Prefixes the brand id to a channel suffix chosen by touchPage. The vpay balance page and the
     * paycode balance page each map to their own suffix, and the gift card mall page maps to
     * "_VPAY-GIFTCARD" only for one specific brand id. Any other touchPage, including null,
     * returns null, because equals is called on the constant strings.
     */
    private String getBindTrueChannel(String touchPage) {
        String channelStoreCode = VpayBankManager.getInstance().getBrandId();
        if ("app-vpay-balance".equals(touchPage)) {
            return channelStoreCode + "_VPAY-GIFTCARD";
        } else if ("app-paycode-balance".equals(touchPage)) {
            return channelStoreCode + "_VPAY-PAYCODE";
        } else if ("app-egiftcardmall".equals(touchPage) && "KFC".equals(channelStoreCode)){//礼品卡商城来源，且品牌为KFC
            return channelStoreCode + "_VPAY-GIFTCARD";
        }
        return null;
    }

    /**
     * Starts three independent requests and then runs CardManager's login setup. The requests are
     * asynchronous, so the order of these calls does not fix the order of their responses. Any
     * Throwable is caught and printed.
     */
    public void initData() {
        try {

            // 日志
            VpayBankManager.getInstance().printLog(mcontext, "applog",
                    "channel前端传入:" + mchannel);

            VpayBankManager.getInstance().printLog(mcontext, "applog",
                    "amounts:" + mamounts);

            // 默认支付方式
            default_paytype();

            // 按金额查询礼品卡
            egc_queryCardByAmount(mamounts);

            //初始化登录用神钱包系统
            CardManager.getInstance().initLogin(mcontext);

            //提示
            giftCard_rule_index();
            // Shows a value read synchronously from CardManager right away. The tip fetched
            // through giftCard_rule_index can replace it later through giftCard_rule_json_handler.
            String value = CardManager.getInstance().get_giftCard_rule_value(mcontext);
            if (StringUtils.isNotEmpty(value)) {
                card_dialog_pay_tv_17.setText(value);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the payment row from mpayType. An empty value, or any value other than the three
     * handled ones, leaves the row unchanged.
     */
    public void refreshPaytype() {
        try {
            if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("wxpay")) {
                card_dialog_pay_tv_8.setText(R.string.vpay_common_wxpay);
                card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_wechat);

            } else if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("alipay")) {
                card_dialog_pay_tv_8.setText(R.string.vpay_common_alipay);
                card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_alipay);

            } else if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("vpay")) {
                // The icon is set before the label is built, so the icon still changes if building
                // the label throws.
                card_dialog_pay_iv_5.setImageResource(R.mipmap.vpay20190521_vpay_32);
                // Shows the issuer name, or nothing when it is null, followed by the last four
                // characters of the masked number. For example, issuer "Bank A" with
                // "6222****1234" gives "Bank A(1234)". A masked number shorter than four
                // characters throws, and the exception is caught, so the old label stays.
                card_dialog_pay_tv_8.setText((selectBankCard.getIssueName() == null ? "" : selectBankCard.getIssueName()) +
                        "(" + selectBankCard.getCardNoAnonymous().substring(selectBankCard.getCardNoAnonymous().length() - 4, selectBankCard.getCardNoAnonymous().length()) + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 默认支付方式
    private Handler default_paytype_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive && msg.what == 0) {
                try {
                    String payType = (String) msg.obj;

                    // The server value feeds only initPayType; the selection below is set
                    // independently of it.
                    initPayType = CardManager.getInstance().getPayType(mcontext, payType, mchannel);

                    //设置默认支付方式
                    mpayType = "alipay";
                    mpayTypes = "wxpay,alipay,vpay";
                    refreshPaytype();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 提示
     */
    private Handler giftCard_rule_json_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        try {
                            String 提示 = (String) msg.obj;
                            card_dialog_pay_tv_17.setText(提示);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        //获取提示数据
                        try {
                            String version = (String) msg.obj;
                            // The second request starts here, on the Handler's thread, rather than
                            // inside the first request's HTTP callback.
                            giftCard_rule_json(version);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    // 查询用户卡包
    Handler queryUserCard_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive && msg.what == 0) {
                try {
                    //获取上次使用的银行卡
                    {
                        // The loop keeps the last card whose id matches. A stored value that is
                        // not numeric makes Integer.valueOf throw, and the catch below then skips
                        // the remaining steps.
                        String bankId = SmartStorageManager.getProperty("KEY_VPAY_PAYTYPE_BANKID" + mchannel, mcontext);
                        if (StringUtils.isNotEmpty(bankId)) {
                            for (BankCard bCard : bankCards) {
                                if (bCard.getId() == Integer.valueOf(bankId).intValue()) {
                                    selectBankCard = bCard;
                                }
                            }
                        }
                    }

                    //默认选中第一张银行卡
                    if (selectBankCard == null && bankCards.size() > 0) {
                        selectBankCard = bankCards.get(0);
                    }

                    //无默认银行卡，设置为其他支付方式
                    if (selectBankCard == null) {
                        // This relies on initPayType having been set by default_paytype_handler.
                        mpayType = initPayType.getPriorityPayType();
                    }

                    refreshPaytype();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 按金额查询礼品卡
     */
    private Handler egc_queryCardBy_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        try {
                            //刷新
                            if (giftCards != null) {
                                gridImageAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 100000:
                        try {
                            String errorMessage = (String) msg.obj;
                            Toast.makeText(mcontext, VpayBankManager.getInstance().getErrorTip(errorMessage), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 生成订单
     */
    private Handler generateOrder_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        try {
                            String orderNum = (String) msg.obj;

                            // 银行卡号哈希
                            String cardId = null;
                            // The card hash is sent only for vpay; for every other type cardId
                            // stays null.
                            if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("vpay")) {
                                if (selectBankCard != null) {
                                    cardId = selectBankCard.getCardNoHash();
                                }
                            }

                            //生成支付链接
                            getPayUrl(orderNum,
                                    CardManager.getInstance().getPayWay(mpayType),
                                    cardId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 100000:
                        try {
                            card_dialog_pay_progressbar_1.setVisibility(View.GONE);
                            card_dialog_pay_tv_3.setEnabled(true);

                            String errorMessage = (String) msg.obj;
                            Toast.makeText(mcontext, VpayBankManager.getInstance().getErrorTip(errorMessage), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 生成支付链接地址
     */
    private Handler getPayUrl_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isActive) {
                switch (msg.what) {
                    case 0:
                        try {
                            String payUrl = (String) msg.obj;

                            if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("wxpay")) {
                                // For wxpay the returned string must be a JSON object. If parsing
                                // fails, the outer catch prints the error and only the finally
                                // block runs.
                                VpayBankManager.getInstance().getVpayBridgeService().wxpay(mcontext, new JSONObject(payUrl), new VpayBridgeService.IWxpay() {

                                    @Override
                                    public void onSuccess(final Object _result) {
                                        try {
                                            VpayBankManager.getInstance().printLog(mcontext, "applog",
                                                    "微信支付onSuccess返回数据:" + _result.toString());

                                            // doSuccess runs when this success dialog is
                                            // dismissed, not when the payment callback arrives.
                                            CardPaySuccessDialog cardPaySuccessDialog = new CardPaySuccessDialog(mcontext,
                                                    selectCard == null ? "" : selectCard.getRule3(),
                                                    new CardPaySuccessDialog.ICardPaySuccessDialog() {

                                                        @Override
                                                        public void dismiss() {
                                                            try {
                                                                // The result is cast to String and parsed. If that
                                                                // fails, js_clientResponse keeps its earlier value
                                                                // and doSuccess still runs.
                                                                js_clientResponse = new JSONObject((String) _result);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            //充值成功
                                                            doSuccess();
                                                        }
                                                    });

                                            cardPaySuccessDialog.show();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(Object _result) {
                                        try {
                                            VpayBankManager.getInstance().printLog(mcontext, "applog",
                                                    "微信支付onFail返回数据:" + _result.toString());

                                            //取消
                                            if (Integer.valueOf(_result.toString()).intValue() == -2) {
                                                Toast.makeText(mcontext, "用户取消", Toast.LENGTH_SHORT).show();

                                            } else {
                                                Toast.makeText(mcontext, "微信支付失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mcontext, "微信支付失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            } else if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("alipay")) {
                                // For alipay the returned string is passed through without
                                // parsing.
                                VpayBankManager.getInstance().getVpayBridgeService().alipay(mcontext, payUrl, new VpayBridgeService.IAlipay() {

                                    @Override
                                    public void onSuccess(String _result) {
                                        try {
                                            VpayBankManager.getInstance().printLog(mcontext, "applog",
                                                    "支付宝支付onSuccess返回数据:" + _result);

                                            //支付宝成功
                                            final JSONObject js_result = new JSONObject(_result);
                                            final String resultStatus = js_result.getString("resultStatus");

                                            // Only resultStatus "9000" leads to the success
                                            // dialog. getString throws when resultStatus is
                                            // missing, and the catch below then only prints.
                                            if (StringUtils.isNotEmpty(resultStatus) && resultStatus.equals("9000")) {
                                                CardPaySuccessDialog cardPaySuccessDialog = new CardPaySuccessDialog(mcontext,
                                                        selectCard == null ? "" : selectCard.getRule3(),
                                                        new CardPaySuccessDialog.ICardPaySuccessDialog() {

                                                            @Override
                                                            public void dismiss() {
                                                                //充值成功
                                                                js_clientResponse = js_result;
                                                                doSuccess();
                                                            }
                                                        });

                                                cardPaySuccessDialog.show();

                                            } else {
                                                // Any other status shows the response's memo text
                                                // when it is non-empty. A missing memo key throws
                                                // into the catch, and no toast appears.
                                                final String memo = js_result.getString("memo");
                                                if (StringUtils.isNotEmpty(memo)) {
                                                    Toast.makeText(mcontext, memo, Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else if (StringUtils.isNotEmpty(mpayType) && mpayType.equals("vpay")) {
                                // For vpay the string is parsed as JSON holding orderFee and
                                // prepayid. This parse sits outside the inner try, so a failure
                                // here reaches the outer catch.
                                final JSONObject payInfo = new JSONObject(payUrl);
                                try {

                                    JSONObject cardInfo = new JSONObject(selectBankCard.getJsonStr());

                                    // 支付信息payInfo
                                    JSONObject consumeIn = new JSONObject();
                                    // Fields are mapped this way: orderFee becomes txnAmt,
                                    // prepayid becomes tn, and morderNo from generateOrder becomes
                                    // orderId.
                                    consumeIn.put("txnAmt", payInfo.getString("orderFee"));
                                    consumeIn.put("orderId", morderNo);
                                    consumeIn.put("tn", payInfo.getString("prepayid"));
                                    //来源标识
                                    consumeIn.put("from","recharge");
                                    Intent vpayBankIntent = new Intent(mcontext, VpayBankCardConsume.class);
                                    vpayBankIntent.putExtra("cardInfo", cardInfo.toString());
                                    vpayBankIntent.putExtra("payInfo", consumeIn.toString());
                                    // The bank-card payment runs in its own activity. Its outcome
                                    // returns later through the ICardVpayConsume registered on
                                    // VpayBankManager just below.
                                    mcontext.startActivity(vpayBankIntent);

                                    // Registered right after the activity starts. resultCode "200"
                                    // is treated as success and runs doSuccess; any other code is
                                    // only logged.
                                    VpayBankManager.getInstance().setICardVpayConsume(new ICardVpayConsume() {
                                        @Override
                                        public void result(String resultCode, String result) {
                                            try {
                                                LogUtils.i("applog",
                                                        "------setICardVpayConsume,result," + resultCode + "," + result);

                                                if (StringUtils.isNotEmpty(resultCode) && resultCode.equals("200")) {
                                                    //优联支付成功
                                                    try {
                                                        js_clientResponse = new JSONObject(result);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    //充值成功
                                                    doSuccess();

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs once the payment has been handed off, or has failed to start,
                            // not when it completes. The recharge button is therefore enabled
                            // again while the external payment is still open.
                            card_dialog_pay_progressbar_1.setVisibility(View.GONE);
                            card_dialog_pay_tv_3.setEnabled(true);
                        }
                        break;

                    case 100000:
                        try {
                            card_dialog_pay_progressbar_1.setVisibility(View.GONE);
                            card_dialog_pay_tv_3.setEnabled(true);

                            String errorMessage = (String) msg.obj;
                            Toast.makeText(mcontext, VpayBankManager.getInstance().getErrorTip(errorMessage), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 提示
     *
     * @param version
     */
    public void giftCard_rule_json(String version) {
        CardManager.getInstance().giftCard_rule_json(mcontext, version,
                new IHttpRep() {

                    @Override
                    public void onError(String[] _s) {

                        // The error callback reads both _s[0] and _s[1], so it expects the error
                        // array to hold at least two entries.
                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "giftCard_rule_json服务器返回数据:" + _s[0]);

                        LogUtils.i("applog",
                                "------giftCard_rule_json,onError," + _s[0] + "," + _s[1]);

                        Message msg2 = new Message();
                        msg2.what = 100000;
                        giftCard_rule_json_handler.sendMessage(msg2);
                    }

                    @Override
                    public void onComplete(String _body) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "giftCard_rule_json服务器返回数据:" + _body);

                        LogUtils.i("applog",
                                "------giftCard_rule_json,onComplete," + _body);

                        String value = CardManager.getInstance().get_giftCard_rule_value(mcontext, _body);
                        LogUtils.i("applog",
                                "------giftCard_rule_json,value," + value);

                        if (StringUtils.isNotEmpty(value)) {
                            Message msg2 = new Message();
                            msg2.what = 0;
                            msg2.obj = value;
                            giftCard_rule_json_handler.sendMessage(msg2);

                        } else {
                            Message msg2 = new Message();
                            msg2.what = 100000;
                            giftCard_rule_json_handler.sendMessage(msg2);
                        }
                    }
                });
    }

    /**
     * 提示
     */
    public void giftCard_rule_index() {
        CardManager.getInstance().giftCard_rule_index(mcontext,
                new IHttpRep() {

                    @Override
                    public void onError(String[] _s) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "giftCard_rule_index服务器返回数据:" + _s[0]);

                        LogUtils.i("applog",
                                "------giftCard_rule_index,onError," + _s[0] + "," + _s[1]);

                        Message msg2 = new Message();
                        msg2.what = 100000;
                        giftCard_rule_json_handler.sendMessage(msg2);
                    }

                    @Override
                    public void onComplete(String _body) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "giftCard_rule_index服务器返回数据:" + _body);

                        LogUtils.i("applog",
                                "------giftCard_rule_index,onComplete," + _body);

                        String version = CardManager.getInstance().get_giftCard_rule(_body);
                        LogUtils.i("applog",
                                "------giftCard_rule_index,version," + version);

                        if (StringUtils.isNotEmpty(version)) {
                            //获取提示数据
                            Message msg2 = new Message();
                            msg2.what = 1;
                            msg2.obj = version;
                            giftCard_rule_json_handler.sendMessage(msg2);

                        } else {
                            Message msg2 = new Message();
                            msg2.what = 100000;
                            giftCard_rule_json_handler.sendMessage(msg2);
                        }

                    }
                });
    }

    /**
     * Both outcomes go through get_default_paytype: the error path passes a null body with mode 1,
     * and the success path passes the body with mode 2. A result code "0" in s[0] posts s[1] to
     * default_paytype_handler.
     */
    public void default_paytype() {
        CardManager.getInstance().default_paytype(mcontext,
                new IHttpRep() {

                    @Override
                    public void onError(String[] _s) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "default_paytype服务器返回数据:" + _s[0]);

                        LogUtils.i("applog",
                                "------default_paytype,onError," + _s[0] + "," + _s[1]);

                        String[] s = CardManager.getInstance().get_default_paytype(mcontext, null, 1);

                        LogUtils.i("applog",
                                "------default_paytype,onError-2," + Arrays.toString(s));

                        // A non-zero code posts nothing, so mpayType stays empty unless the user
                        // picks a type.
                        if (Integer.valueOf(s[0]).intValue() == 0) {
                            Message msg2 = new Message();
                            msg2.what = 0;
                            msg2.obj = s[1];
                            default_paytype_handler.sendMessage(msg2);
                        }
                    }

                    @Override
                    public void onComplete(String _body) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "default_paytype服务器返回数据:" + _body);

                        LogUtils.i("applog",
                                "------default_paytype,onComplete," + _body);

                        String[] s = CardManager.getInstance().get_default_paytype(mcontext, _body, 2);
                        LogUtils.i("applog",
                                "------default_paytype,onComplete-2," + Arrays.toString(s));

                        if (Integer.valueOf(s[0]).intValue() == 0) {
                            Message msg2 = new Message();
                            msg2.what = 0;
                            msg2.obj = s[1];
                            default_paytype_handler.sendMessage(msg2);
                        }
                    }
                });
    }

    /**
     * Builds one denomination tile showing the amount and, when present, the rule2 text. Its click
     * handler makes this card the selection and copies its JSON into js_priceInfo. A new layout is
     * inflated on every call instead of reusing convertView.
     */
    public View getGridView(View convertView, final int position) {
        try {
            convertView = LayoutInflater.from(mcontext).inflate(
                    R.layout.cardpay_item_1, null);

            // position comes from the adapter, whose getCount bounds it by giftCards.size().
            final GiftCard giftCard = giftCards.get(position);

            TextView tx = (TextView) convertView.findViewById(R.id.card_dialog_pay_tv_13);// 充多少，送多少
            if (giftCard != null) {
                tx.setText(giftCard.getAmount() + "");
            }

            TextView tx2 = (TextView) convertView.findViewById(R.id.card_dialog_pay_tv_14);// 充多少，送多少
            if (giftCard != null && StringUtils.isNotEmpty(giftCard.getRule2())) {
                tx2.setText(giftCard.getRule2());
            }

            final RelativeLayout cardpay_item_rt_1 = (RelativeLayout) convertView.findViewById(R.id.cardpay_item_rt_1);

            // contains compares instances, and each newly inflated tile is a new instance, so it
            // is added.
            if (!rlist.contains(cardpay_item_rt_1)) {
                rlist.add(cardpay_item_rt_1);
            }

            cardpay_item_rt_1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectCard = giftCard;
                    js_priceInfo = selectCard.getjSONObject();

                    //重置所有选卡状态
                    for (RelativeLayout r : rlist) {
                        r.setBackgroundResource(R.drawable.bg_bankcard_7);
                    }

                    //设置选卡状态
                    cardpay_item_rt_1.setBackgroundResource(R.drawable.bg_bankcard_a);
                }
            });

            // A single denomination is selected and highlighted automatically, so the user can
            // recharge without tapping it.
            if (giftCards != null && giftCards.size() == 1) {
                selectCard = giftCard;
                cardpay_item_rt_1.setBackgroundResource(R.drawable.bg_bankcard_a);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Adapter over the outer class's giftCards. getCount returns 0 while the list is null, getItem
     * always returns null and getItemId always returns 0.
     */
    private class GridImageAdapter extends BaseAdapter {
        private Context mContext;

        public GridImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                if (giftCards != null) {
                    size = giftCards.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Delegates to the outer getGridView, which builds the tile and its click handling.
            return getGridView(convertView, position);
        }

    }

    /**
     * Loads the denominations for the amount string. A code of 0 replaces giftCards and posts what
     * 0, even for an empty list, so the grid redraws either way. A non-zero code posts an error
     * tip built from the code and message.
     */
    public void egc_queryCardByAmount(String amount) {
        CardManager.getInstance().egc_queryCardByAmount(mcontext,
                amount,
                new IHttpRep() {

                    @Override
                    public void onError(String[] _s) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "egc_queryCardByAmount服务器返回数据:" + _s[0]);

                        LogUtils.i("applog",
                                "------egc_queryCardByAmount,onError," + _s[0] + "," + _s[1]);

                        Message msg2 = new Message();
                        msg2.what = 100000;
                        // The error text is the fixed prefix followed by _s[0]. The handler passes
                        // this text to getErrorTip before showing it.
                        msg2.obj = "错误码，" + _s[0];
                        egc_queryCardBy_handler.sendMessage(msg2);
                    }

                    @Override
                    public void onComplete(String _body) {

                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "egc_queryCardByAmount服务器返回数据:" + _body);

                        LogUtils.i("applog",
                                "------egc_queryCardByAmount,onComplete," + _body);

                        String[] s = CardManager.getInstance().get_egc_queryCardByAmount(mcontext, _body, 2);
                        LogUtils.i("applog",
                                "------egc_queryCardByAmount,onComplete-2," + Arrays.toString(s));

                        if (Integer.valueOf(s[0]).intValue() == 0) {
                            giftCards = CardManager.getInstance().getGiftCardList(mcontext, s[1]);
                            if (giftCards.size() > 0) {
                                Message msg2 = new Message();
                                msg2.what = 0;
                                egc_queryCardBy_handler.sendMessage(msg2);

                            } else {
                                Message msg2 = new Message();
                                msg2.what = 0;
                                egc_queryCardBy_handler.sendMessage(msg2);
                            }

                        } else {
                            Message msg2 = new Message();
                            msg2.what = 100000;
                            msg2.obj = VpayBankManager.getInstance().getErrorTip(Integer.valueOf(s[0]).intValue(), s[1]);
                            egc_queryCardBy_handler.sendMessage(msg2);
                        }
                    }
                });
    }

    /**
     * Showing the spinner and disabling the button before the request keeps another tap from
     * starting a second order until a handler re-enables it.
     */
    public void generateOrder(String cardTypeId) {
        // 菊花显示 , 充值灰色
        card_dialog_pay_progressbar_1.setVisibility(View.VISIBLE);
        card_dialog_pay_tv_3.setEnabled(false);

        CardManager.getInstance().generateOrder(mcontext, cardTypeId, touchPage,
                new IHttpRep() {

                    @Override
                    public void onError(String[] _s) {

                        //Cookies
                        String key = "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile();
                        // Merges cookies from _s[1] into the store whose key ends with the current
                        // mobile number. The success path does the same with the body.
                        CardManager.getInstance().appendCookies(_s[1], key, mcontext);


                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "generateOrder服务器返回数据:" + _s[0]);

                        LogUtils.i("applog",
                                "------generateOrder,onError," + _s[0] + "," + _s[1]);

                        Message msg2 = new Message();
                        msg2.what = 100000;
                        msg2.obj = "错误码，" + _s[0];
                        generateOrder_handler.sendMessage(msg2);
                    }

                    @Override
                    public void onComplete(String _body) {

                        //Cookies
                        String key = "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile();
                        CardManager.getInstance().appendCookies(_body, key, mcontext);


                        VpayBankManager.getInstance().printLog(mcontext, "applog",
                                "generateOrder服务器返回数据:" + _body);

                        LogUtils.i("applog",
                                "------generateOrder,onComplete," + _body);

                        // The same body is read twice: once for the order number and once for the
                        // whole order JSON, which doSuccess reports as orderInfo.
                        String orderNum = CardManager.getInstance().get_generateOrder(mcontext, _body);
                        js_orderInfo = CardManager.getInstance().get_generateOrder(_body);

                        // Stored even when empty. The vpay branch of getPayUrl_handler reads it as
                        // orderId.
                        morderNo = orderNum;

                        //支付订单已创建，跳转到第三方支付
                        if (StringUtils.isNotEmpty(orderNum)) {
                            Message msg2 = new Message();
                            msg2.what = 0;
                            msg2.obj = orderNum;
                            generateOrder_handler.sendMessage(msg2);

                        } else {
                            Message msg2 = new Message();
                            msg2.what = 100000;
                            // With no order number, the raw body followed by the "-1" notice
                            // becomes the error text.
                            msg2.obj = _body + "，提示码：-1";
                            generateOrder_handler.sendMessage(msg2);
                        }
                    }
                });
    }

    /**
     * Requests the payment link for an order. The third argument carries the bank-card hash for
     * vpay and null otherwise. A non-empty getReturnUrl result is posted as what 0, and anything
     * else as 100000 with the body appended.
     */
    public void getPayUrl(String orderNum, String payWay, String cardTypeId) {
        CardManager.getInstance().getPayUrl(mcontext, orderNum, payWay, cardTypeId, new IHttpRep() {

            @Override
            public void onError(String[] _s) {

                //Cookies
                String key = "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile();
                CardManager.getInstance().appendCookies(_s[1], key, mcontext);


                VpayBankManager.getInstance().printLog(mcontext, "applog",
                        "getPayUrl服务器返回数据:" + _s[0]);

                LogUtils.i("applog",
                        "------getPayUrl,onError," + _s[0] + "," + _s[1]);

                Message msg2 = new Message();
                msg2.what = 100000;
                msg2.obj = "错误码，" + _s[0];
                getPayUrl_handler.sendMessage(msg2);
            }

            @Override
            public void onComplete(String _body) {

                //Cookies
                String key = "KEY_CardHTTP_COOKIES" + VpayBankManager.getInstance().getMobile();
                CardManager.getInstance().appendCookies(_body, key, mcontext);


                VpayBankManager.getInstance().printLog(mcontext, "applog",
                        "getPayUrl服务器返回数据:" + _body);

                LogUtils.i("applog",
                        "------getPayUrl,onComplete," + _body);

                String payUrl = CardManager.getInstance().getReturnUrl(mcontext, _body);
                if (StringUtils.isNotEmpty(payUrl)) {
                    Message msg2 = new Message();
                    msg2.what = 0;
                    msg2.obj = payUrl;
                    getPayUrl_handler.sendMessage(msg2);

                } else {
                    Message msg2 = new Message();
                    msg2.what = 100000;
                    msg2.obj = _body + "，提示码：-1";
                    getPayUrl_handler.sendMessage(msg2);
                }
            }
        });
    }

    /**
     * 充值成功处理
     */
    public void doSuccess() {
        // Example result: an alipay payment after choosing a card gives
        // {"type":"alipay","orderInfo":…,"clientResponse":…,"priceInfo":…}, and any part that was
        // never set is left out.
        try {
            JSONObject js = new JSONObject();
            js.put("type", mpayType); //支付方式

            if (js_orderInfo != null) {
                js.put("orderInfo", js_orderInfo);
            }

            if (js_clientResponse != null) {
                js.put("clientResponse", js_clientResponse);
            }

            if (js_priceInfo != null) {
                js.put("priceInfo", js_priceInfo);
            }

            // Clearing the listener before dismissing stops the overridden dismiss from also
            // calling unsuccess. It also makes any second doSuccess call do nothing.
            if (miCardPayMainDialog != null) {
                miCardPayMainDialog.success(js);

                miCardPayMainDialog = null;
                cardPayMainDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // isActive is cleared after the window closes, so pending Handler messages are
            // ignored. unsuccess fires at most once, because the listener is nulled right after
            // the call.
            super.dismiss();
            this.isActive = false;
            if (miCardPayMainDialog != null) {
                miCardPayMainDialog.unsuccess();
                miCardPayMainDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback that VpayBankManager holds for the bank-card consume activity. getPayUrl_handler
     * treats resultCode "200" as a completed payment.
     */
    public interface ICardVpayConsume {
        void result(String resultCode, String result);
    }
}
