package com.bellelor.android.superkfc.ui.v2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.config.ServiceConfig;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOKHttpRep;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.kfc.android.homeprovider.model.ExpiredRights;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import com.bellelor.android.superkfc.vo.UserLogin;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activity that holds the two order sources for the home floating bar: floatBarMemcacheDelivery
 * and preorder. Either, both or neither may be null, and getDetailView picks the layout from that
 * combination.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" }) public class HomeV2Activity extends FragmentActivity {
    public HomeV2Activity homeActivity;
    private UserLogin userLogin;
    FloatBarMemcacheDelivery floatBarMemcacheDelivery = null;
    Preorder preorder = null;
    // Builds the floating bar view from whichever order is set. It returns null when both are
    // null. Any exception is swallowed and returns whatever was inflated so far, so the caller can
    // get a view with some fields left at their layout defaults. A null status name is one such
    // case, because the equals calls run on it. The position argument is not read.
    private View getDetailView(int position) {
        View convertView = null;
        try {
            // These formatters are created on each call and use the device's default locale and
            // time zone, so the times shown follow the phone's clock settings.
            SimpleDateFormat f = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dayFormat=new SimpleDateFormat("MM月dd日");
            //外卖/预点餐
            if (floatBarMemcacheDelivery != null && preorder == null){
                // With a null parent, the root view's layout params are not applied until the
                // caller adds the view to a container.
                convertView = LayoutInflater.from(homeActivity).inflate(2131361949, null);
                TextView textView_time = (TextView) convertView.findViewById(2131231636);
                if(floatBarMemcacheDelivery.getBookingType()==ServiceConfig.BookingType_Order){
                    // A booked order shows only the time if its promise date is today, and the
                    // month and day otherwise. Today is decided by the formatted month and day
                    // only.
                    if(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()).equals(dayFormat.format(new Date()))){
                        textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    else{
                        textView_time.setText(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                }
                else{
                    textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                }
                TextView textView_count = (TextView) convertView.findViewById(2131231637);
                textView_count.setText(floatBarMemcacheDelivery.getItemCount()+"");
                ImageView img_logo = (ImageView) convertView.findViewById(2131231631);
                img_logo.setImageResource(2131165488);
                TextView textView_state = (TextView) convertView.findViewById(2131231639);
                textView_state.setText(2131624385);
                TextView textView_cash = (TextView) convertView.findViewById(2131231644);
                // The fee is divided by 100.0 and printed as a double. For example, 3550 shows as
                // "35.5" and 3500 as "35.0", with no fixed decimal count.
                textView_cash.setText(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0+"");
                LinearLayout containerLayout = (LinearLayout) convertView.findViewById(2131231662);
                // The listener reads the floatBarMemcacheDelivery field when the click happens,
                // not when the view is bound. Reassigning the field changes what opens. If the
                // field is null at that point, the exception is caught below and nothing opens.
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // With an empty or null order URL, a click does nothing. No analytics
                            // event is sent and the tips stay visible.
                            if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){
                                TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                        HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType().intValue()));
                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(),false);
                                // The tips are hidden only after the container has been asked to
                                // open, so a throw from openSysContainer leaves them shown.
                                goneFloatBarTips();
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            else if(preorder != null && floatBarMemcacheDelivery==null) {
                convertView = LayoutInflater.from(homeActivity).inflate(
                        2131361950, null);
                ImageView img_statuslogo = (ImageView)convertView.findViewById(2131231631);
                TextView txt_statename = (TextView)convertView.findViewById(2131231642);
                TextView txt_shopname = (TextView)convertView.findViewById(2131231634);
                TextView txt_mark = (TextView)convertView.findViewById(2131231635);
                TextView txt_time = (TextView)convertView.findViewById(2131231636);
                TextView txt_ptime = (TextView)convertView.findViewById(2131230820);
                TextView txt_getFoodCode = (TextView)convertView.findViewById(2131231641);
                RelativeLayout rll_getFoodCode = (RelativeLayout)convertView.findViewById(2131232575);
                RelativeLayout rll_ptime = (RelativeLayout)convertView.findViewById(2131230821);
                TextView txt_ptitle = (TextView)convertView.findViewById(2131231637);
                TextView txt_ptime_int = (TextView)convertView.findViewById(2131230822);

                LinearLayout layout_item = (LinearLayout) convertView.findViewById(2131231662);
                // Like the delivery listener, this one reads preorder at click time and does
                // nothing when its URL is empty.
                layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(StringUtils.isNotEmpty(preorder.getOrderURL())){
                                TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                        HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType().intValue()));
                                TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(),false);
                                goneFloatBarTips();
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                //如果店名存在，就取店名，否则隐藏
                if (preorder.getFloatingbarShopName()!=null && !preorder.getFloatingbarShopName().equals("")){
                    txt_shopname.setText(preorder.getFloatingbarShopName());
                    txt_mark.setVisibility(View.VISIBLE);
                }else{
                    txt_mark.setVisibility(View.INVISIBLE);
                }
                txt_statename.setText(preorder.getStatusName());
                //外卖
                if (preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
                    // Delivery preorders never show the appointment row. Only the dine-in branch
                    // below turns it on, depending on the status.
                    rll_ptime.setVisibility(View.GONE);
                    Glide.with(homeActivity)
                            .load(Integer.valueOf(2131165349))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_statuslogo);
                    //外卖：已完成下单或请取餐时显示取餐号
                    if (preorder.getStatusName().equals("已完成下单")){
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        txt_ptitle.setText("点击查看最新状态");
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else if (preorder.getStatusName().equals("请取餐")){
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        txt_ptitle.setText("请至柜台取餐");
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else {
                        rll_getFoodCode.setVisibility(View.GONE);
                        txt_ptitle.setText("点击查看最新状态");
                    }

                }else {//堂食预点
                    // Every dine-in status sets both optional rows explicitly, so a row never
                    // carries over a state from the layout.
                    Glide.with(homeActivity)
                            .load(Integer.valueOf(2131165350))
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(img_statuslogo);
                    if (preorder.getStatusName().equals("待餐厅接单")){
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.VISIBLE);
                        txt_ptime.setText("您的预约时间为");
                        txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                    }else if(preorder.getStatusName().equals("待签到配餐")){
                        txt_ptitle.setText("请至餐厅签到");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.VISIBLE);
                        //签到开放前显示预约时间，之后提示签到
                        if (new Date().getTime() < preorder.getPromiseTime()-preorder.getSignAvaiableTime().intValue()*1000) {
                            txt_ptime.setText("您的预约时间为");
                            txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                        } else {
                            txt_ptime.setText("已到预约时间");
                            txt_ptime_int.setText("请签到");
                        }
                    }
                    else if (preorder.getStatusName().equals("已完成下单")){
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        rll_ptime.setVisibility(View.GONE);
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else if (preorder.getStatusName().equals("请取餐")){
                        txt_ptitle.setText("请至柜台取餐");
                        rll_getFoodCode.setVisibility(View.VISIBLE);
                        rll_ptime.setVisibility(View.GONE);
                        txt_getFoodCode.setText(preorder.getTakeFoodNo());
                    }else{
                        txt_ptitle.setText("点击查看最新状态");
                        rll_getFoodCode.setVisibility(View.GONE);
                        rll_ptime.setVisibility(View.GONE);
                    }
                }
            }
           //外卖和预点餐的混合
            else if(floatBarMemcacheDelivery != null && preorder !=null){
                //下单时间相比较，只显示最新的。
                if(floatBarMemcacheDelivery.getOrderDate() > preorder.getOrderDate()){
                    convertView = LayoutInflater.from(homeActivity).inflate(2131361949, null);
                    TextView textView_time = (TextView) convertView.findViewById(2131231636);
                    // Unlike the delivery-only branch, a booked order here always shows the month
                    // and day, even when it is due today.
                    if(floatBarMemcacheDelivery.getBookingType()==ServiceConfig.BookingType_Order){
                        textView_time.setText(dayFormat.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    else{
                        textView_time.setText(f.format(floatBarMemcacheDelivery.getPromiseTime()));
                    }
                    TextView textView_count = (TextView) convertView.findViewById(2131231637);
                    textView_count.setText(floatBarMemcacheDelivery.getItemCount()+"");
                    ImageView img_logo = (ImageView) convertView.findViewById(2131231631);
                    img_logo.setImageResource(2131165488);
                    TextView textView_state = (TextView) convertView.findViewById(2131231639);
                    textView_state.setText(2131624385);
                    TextView textView_cash = (TextView) convertView.findViewById(2131231644);
                    textView_cash.setText(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0+"");
                    LinearLayout containerLayout = (LinearLayout) convertView.findViewById(2131231662);
                    // Same click rules as the delivery-only listener: the field is read at click
                    // time, and an empty URL means no action.
                    containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){
                                    TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                            HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType().intValue()));
                                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                    HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(),false);
                                    goneFloatBarTips();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    convertView = LayoutInflater.from(homeActivity).inflate(
                            2131361950, null);
                    ImageView img_statuslogo = (ImageView)convertView.findViewById(2131231631);
                    TextView txt_statename = (TextView)convertView.findViewById(2131231642);
                    TextView txt_shopname = (TextView)convertView.findViewById(2131231634);
                    TextView txt_mark = (TextView)convertView.findViewById(2131231635);
                    TextView txt_time = (TextView)convertView.findViewById(2131231636);
                    TextView txt_ptime = (TextView)convertView.findViewById(2131230820);
                    TextView txt_getFoodCode = (TextView)convertView.findViewById(2131231641);
                    RelativeLayout rll_getFoodCode = (RelativeLayout)convertView.findViewById(2131232575);
                    RelativeLayout rll_ptime = (RelativeLayout)convertView.findViewById(2131230821);
                    TextView txt_ptitle = (TextView)convertView.findViewById(2131231637);
                    TextView txt_ptime_int = (TextView)convertView.findViewById(2131230822);

                    LinearLayout layout_item = (LinearLayout) convertView.findViewById(2131231662);
                    // Same click rules as the preorder-only listener.
                    layout_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try{
                                if(StringUtils.isNotEmpty(preorder.getOrderURL())){
                                    TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click",
                                            HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType().intValue()));
                                    TCAgent.onEvent(homeActivity, "app_kfcapp_homepage_orderfloatingbar_click", null);

                                    HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(),false);
                                    goneFloatBarTips();
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    //如果店名存在，就取店名，否则隐藏
                    if (preorder.getFloatingbarShopName()!=null && !preorder.getFloatingbarShopName().equals("")){
                        txt_shopname.setText(preorder.getFloatingbarShopName());
                        txt_mark.setVisibility(View.VISIBLE);
                    }else{
                        txt_mark.setVisibility(View.INVISIBLE);
                    }
                    txt_statename.setText(preorder.getStatusName());
                    //外卖
                    if (preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
                        rll_ptime.setVisibility(View.GONE);
                        Glide.with(homeActivity)
                                .load(Integer.valueOf(2131165349))
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_statuslogo);
                        //外卖：已完成下单或请取餐时显示取餐号
                        if (preorder.getStatusName().equals("已完成下单")){
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            txt_ptitle.setText("点击查看最新状态");
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else if (preorder.getStatusName().equals("请取餐")){
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            txt_ptitle.setText("请至柜台取餐");
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else {
                            rll_getFoodCode.setVisibility(View.GONE);
                            txt_ptitle.setText("点击查看最新状态");
                        }

                    }else {//堂食预点
                        Glide.with(homeActivity)
                                .load(Integer.valueOf(2131165350))
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(img_statuslogo);
                        if (preorder.getStatusName().equals("待餐厅接单")){
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.VISIBLE);
                            txt_ptime.setText("您的预约时间为");
                            txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                        }else if(preorder.getStatusName().equals("待签到配餐")){
                            txt_ptitle.setText("请至餐厅签到");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.VISIBLE);
                            //签到开放前显示预约时间，之后提示签到
                            if (new Date().getTime() < preorder.getPromiseTime()-preorder.getSignAvaiableTime().intValue()*1000) {
                                txt_ptime.setText("您的预约时间为");
                                txt_ptime_int.setText(f.format(preorder.getPromiseTime()));
                            } else {
                                txt_ptime.setText("已到预约时间");
                                txt_ptime_int.setText("请签到");
                            }
                        }
                        else if (preorder.getStatusName().equals("已完成下单")){
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            rll_ptime.setVisibility(View.GONE);
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else if (preorder.getStatusName().equals("请取餐")){
                            txt_ptitle.setText("请至柜台取餐");
                            rll_getFoodCode.setVisibility(View.VISIBLE);
                            rll_ptime.setVisibility(View.GONE);
                            txt_getFoodCode.setText(preorder.getTakeFoodNo());
                        }else{
                            txt_ptitle.setText("点击查看最新状态");
                            rll_getFoodCode.setVisibility(View.GONE);
                            rll_ptime.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return convertView;
    }
    List<ExpiredRights> expiredRightsList;
    // Asks for expired rights only when a user and a token are present. Otherwise nothing is
    // requested and expiredRightsList keeps its previous value.
    public void get_expiredRights(){
        if (userLogin != null&&userLogin.getToken()!=null) {
            HomeManager.getInstance().get_expiredRightsV2(homeActivity, userLogin.getToken(), new IOKHttpRep() {
                @Override
                public void onError(String[] result) {}
                @Override
                public void onComplete(String json) {
                    try{
                        // Element 0 is read as a status code, and 0 means the payload in element 1
                        // can be parsed. A non-numeric code throws, and the catch below swallows
                        // it.
                        String[] Arrays_userLogin = HomeManager.getInstance().getExpiredRightsJson(homeActivity, json,2);
                        if (Integer.valueOf(Arrays_userLogin[0])==0){
                            // The field is replaced before the size check, so an empty result
                            // still overwrites an earlier list but does not trigger a refresh.
                            expiredRightsList = HomeManager.getInstance().getExpiredRights(Arrays_userLogin[1]);
                            if (expiredRightsList.size()>0){
                                // Refreshing goes through expiredRightsHandler, so
                                // refreshExpiredRights runs on the handler's thread and not inside
                                // this network callback.
                                Message message=new Message();
                                message.what= 0;
                                expiredRightsHandler.sendMessage(message);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    // The no-argument Handler binds to the Looper of the thread that builds the activity. This
    // field initializer runs during construction, which is on the main thread for an activity.
    private Handler expiredRightsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 0 is the only message sent here. Any other value is ignored.
                case 0:
                    refreshExpiredRights();
                    break;
                default:
                    break;
            }
        }
    };
}
