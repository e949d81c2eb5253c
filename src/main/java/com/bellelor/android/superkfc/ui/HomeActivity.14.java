package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hp.belderia.config.ServiceConfig;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.FloatBarMemcacheDelivery;
import com.bellelor.android.superkfc.vo.Preorder;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity {

	public static HomeActivity homeActivity;
	FloatBarMemcacheDelivery floatBarMemcacheDelivery=null; //外卖在办理单
	Preorder preorder=null; //预定在办理单


	//订单悬浮窗
	private  View getDetailView(int flag){			
		// The view stays null when neither order exists or when any step below throws, so callers
		// must handle a null view.
		View homeFloatBarView = null;
		try {
			SimpleDateFormat sdfhm = new SimpleDateFormat("HH:mm");//订单
			SimpleDateFormat sdfm = new SimpleDateFormat("MM月dd日");//预定
			//外卖订单样式
			if(floatBarMemcacheDelivery != null && preorder == null){
				// The layout is inflated without a parent, so the root's layout params are
				// ignored. The static homeActivity must already be set.
				homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_order, null);					

				TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
				if(floatBarMemcacheDelivery.getBookingType() == ServiceConfig.BookingType_Order){
					// The formatted month-day strings are compared to tell whether the promised
					// date is today. If so, only the hour and minute are shown.
					if(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()).equals(sdfm.format(new Date()))){
						// format(Object) accepts a Number and treats it as epoch milliseconds.
						view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}else{
						view1.setText(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}
				}else{
					view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
				}
				TextView view2 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
				// The int is concatenated to a string on purpose, because setText(int) would treat
				// the count as a string resource id.
				view2.setText(""+floatBarMemcacheDelivery.getItemCount());
				ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
				img4.setImageResource(R.drawable.float_bar_ding_icon);
				TextView view5 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_19);
				view5.setText(R.string.home_shop_cart_float_btn);
				TextView me_mearly_price = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_25);
				// The fee is in cents. For example, 2350 shows as "23.5". intValue() drops any
				// fraction before the division.
				me_mearly_price.setText(""+(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0));

				//点击进入
				LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
				float_longClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// The listener reads the field when clicked, not when the view was
							// built, so a later reassignment changes the target. A null field
							// throws here and is only printed.
							if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){  
								// The analytics event is sent only when there is a URL to open.
								// Its first flag is true for the takeaway order and false for the
								// preorder.
								TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType()));
								HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(), false);
								goneFloatBarTips();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}else if(preorder != null && floatBarMemcacheDelivery == null){ //预定悬浮窗
				homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_appoint, null);
				final ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
				TextView statename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_23);
				TextView title_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_10);
				TextView typename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_11);
				TextView detail_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
				TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
				TextView takecode_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_22);
				RelativeLayout take_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.take_rel);
				RelativeLayout appoint_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.appoint_rel);
				TextView appoint_desc_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_desc_tv);
				TextView appoint_time_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_time_tv);

				LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
				//点击进入
				float_longClick.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// The preorder click does the same as the takeaway one, but reads the
							// preorder field at click time.
							if(StringUtils.isNotEmpty(preorder.getOrderURL())){  
								TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType()));
								HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(), false);
								goneFloatBarTips();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				//店铺信息
				if(preorder.getFloatingbarShopName() != null && !(preorder.getFloatingbarShopName().equals(""))){
					title_tv.setText(preorder.getFloatingbarShopName());
					typename_tv.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE keeps the label's space in the layout. The title text is left as
					// inflated.
					typename_tv.setVisibility(View.INVISIBLE);
				}
				statename_tv.setText(preorder.getStatusName());

				if(preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
					//外卖
					appoint_rel.setVisibility(View.GONE);
					Glide.with(homeActivity)
					.load(R.drawable.order_open_waimai)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(img4);

					// Status names are matched by exact text. Any other status falls to the last
					// branch, which hides the take-food code.
					if(preorder.getStatusName().equals("已完成下单")){  //订单有取餐码
						take_rel.setVisibility(View.VISIBLE);
						detail_tv.setText("点击查看最新状态");
						takecode_tv.setText(preorder.getTakeFoodNo());
					}else if(preorder.getStatusName().equals("请取餐")){ //订单有取餐码
						take_rel.setVisibility(View.VISIBLE);
						detail_tv.setText("请至柜台取餐");
						takecode_tv.setText(preorder.getTakeFoodNo());
					}
					else{
						take_rel.setVisibility(View.GONE);
						detail_tv.setText("点击查看最新状态");
					}
				}else{ //预定
					Glide.with(homeActivity)
					.load(R.drawable.order_open_dine)
					.asGif()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(img4);
					// Only the waiting-for-acceptance and waiting-for-sign-in states show the
					// appointment row. The take-food row is shown only once a take-food code
					// exists.
					if(preorder.getStatusName().equals("待餐厅接单")){
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.VISIBLE);
						appoint_desc_tv.setText("您的预约时间为");
						appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
					}else if(preorder.getStatusName().equals("待签到配餐")){ //待签到配餐
						detail_tv.setText("请至餐厅签到");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.VISIBLE);
						// Sign-in opens getSignAvaiableTime() seconds before the promised time
						// (promise time is epoch ms, hence *1000). For example, a promise of 12:00
						// with 900 gives the appointment time until 11:45, then the "请签到" prompt.
						if(new Date().getTime() < (preorder.getPromiseTime() - preorder.getSignAvaiableTime()*1000)){
							appoint_desc_tv.setText("您的预约时间为");
							appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
						}else{
							appoint_desc_tv.setText("已到预约时间");
							appoint_time_tv.setText("请签到");
						}

					}else if(preorder.getStatusName().equals("已完成下单")){//预定订单有取餐码
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.VISIBLE);
						appoint_rel.setVisibility(View.GONE);
						takecode_tv.setText(preorder.getTakeFoodNo());
					}else if(preorder.getStatusName().equals("请取餐")){ //预定订单有取餐码
						detail_tv.setText("请至柜台取餐");
						take_rel.setVisibility(View.VISIBLE);
						appoint_rel.setVisibility(View.GONE);
						takecode_tv.setText(preorder.getTakeFoodNo());
					}
					else{
						detail_tv.setText("点击查看最新状态");
						take_rel.setVisibility(View.GONE);
						appoint_rel.setVisibility(View.GONE);
					}
				}


			}else if(floatBarMemcacheDelivery != null && preorder != null){ //点餐与预定 都存在
				// When both orders exist, only the newer one by getOrderDate() is shown. On equal
				// dates the preorder branch wins.
				if(floatBarMemcacheDelivery.getOrderDate() > preorder.getOrderDate()){ //点餐订单是最新下单
					homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_order, null);					

					TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
					if(floatBarMemcacheDelivery.getBookingType() == ServiceConfig.BookingType_Order){
						view1.setText(sdfm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}else{
						view1.setText(sdfhm.format(floatBarMemcacheDelivery.getPromiseTime()));
					}
					TextView view2 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
					view2.setText(""+floatBarMemcacheDelivery.getItemCount());
					ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
					img4.setImageResource(R.drawable.float_bar_ding_icon);
					TextView view5 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_19);
					view5.setText(R.string.home_shop_cart_float_btn);
					TextView me_mearly_price = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_25);
					me_mearly_price.setText(""+(floatBarMemcacheDelivery.getTotalFee().intValue()/100.0));

					//点击进入
					LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
					float_longClick.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								if(StringUtils.isNotEmpty(floatBarMemcacheDelivery.getOrderURL())){  
									TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(true,floatBarMemcacheDelivery.getBookingType()));
									HomeManager.getInstance().openSysContainer(homeActivity,floatBarMemcacheDelivery.getOrderURL(), false);
									goneFloatBarTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}else{ //预定是最新下单
					homeFloatBarView = LayoutInflater.from(homeActivity).inflate(R.layout.home_float_bar_with_appoint, null);
					final ImageView img4 = (ImageView)homeFloatBarView.findViewById(R.id.home_view_iv_101);
					TextView statename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_23);
					TextView title_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_10);
					TextView typename_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_11);
					TextView detail_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_14);
					TextView view1 = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_12);
					TextView takecode_tv = (TextView)homeFloatBarView.findViewById(R.id.home_view_me_22);
					RelativeLayout take_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.take_rel);
					RelativeLayout appoint_rel = (RelativeLayout)homeFloatBarView.findViewById(R.id.appoint_rel);
					TextView appoint_desc_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_desc_tv);
					TextView appoint_time_tv = (TextView)homeFloatBarView.findViewById(R.id.appoint_time_tv);

					//点击进入
					LinearLayout float_longClick = (LinearLayout) homeFloatBarView.findViewById(R.id.home_view_me_flGalleryContainer);
					float_longClick.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								if(StringUtils.isNotEmpty(preorder.getOrderURL())){  
									TCAgent.onEvent(homeActivity, "APP3_HS_OrderFloatingBar_Click", "APP3_HS_OrderFloatingBar_Click", HomeManager.getInstance().getTCMapFloatBarCode(false,preorder.getBookingType()));
									HomeManager.getInstance().openSysContainer(homeActivity,preorder.getOrderURL(), false);
									goneFloatBarTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					//店铺信息
					if(preorder.getFloatingbarShopName() != null && !(preorder.getFloatingbarShopName().equals(""))){
						title_tv.setText(preorder.getFloatingbarShopName());
						typename_tv.setVisibility(View.VISIBLE);
					}else{
						typename_tv.setVisibility(View.INVISIBLE);
					}
					statename_tv.setText(preorder.getStatusName());

					if(preorder.getBookingType() == ServiceConfig.BookingType_Delivery){
						//外卖
						appoint_rel.setVisibility(View.GONE);
						Glide.with(homeActivity)
						.load(R.drawable.order_open_waimai)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(img4);

						if(preorder.getStatusName().equals("已完成下单")){  //订单有取餐码
							take_rel.setVisibility(View.VISIBLE);
							detail_tv.setText("点击查看最新状态");
							takecode_tv.setText(preorder.getTakeFoodNo());
						}else if(preorder.getStatusName().equals("请取餐")){ //订单有取餐码
							take_rel.setVisibility(View.VISIBLE);
							detail_tv.setText("请至柜台取餐");
							takecode_tv.setText(preorder.getTakeFoodNo());
						}
						else{
							take_rel.setVisibility(View.GONE);
							detail_tv.setText("点击查看最新状态");
						}
					}else{ //预定
						Glide.with(homeActivity)
						.load(R.drawable.order_open_dine)
						.asGif()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(img4);
						if(preorder.getStatusName().equals("待餐厅接单")){
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.VISIBLE);
							appoint_desc_tv.setText("您的预约时间为");
							appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
						}else if(preorder.getStatusName().equals("待签到配餐")){ //待签到配餐
							detail_tv.setText("请至餐厅签到");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.VISIBLE);
							if(new Date().getTime() < (preorder.getPromiseTime() - preorder.getSignAvaiableTime()*1000)){
								appoint_desc_tv.setText("您的预约时间为");
								appoint_time_tv.setText(sdfhm.format(preorder.getPromiseTime()));
							}else{
								appoint_desc_tv.setText("已到预约时间");
								appoint_time_tv.setText("请签到");
							}

						}else if(preorder.getStatusName().equals("已完成下单")){//预定订单有取餐码
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.VISIBLE);
							appoint_rel.setVisibility(View.GONE);
							takecode_tv.setText(preorder.getTakeFoodNo());
						}else if(preorder.getStatusName().equals("请取餐")){ //预定订单有取餐码
							detail_tv.setText("请至柜台取餐");
							take_rel.setVisibility(View.VISIBLE);
							appoint_rel.setVisibility(View.GONE);
							takecode_tv.setText(preorder.getTakeFoodNo());
						}
						else{
							detail_tv.setText("点击查看最新状态");
							take_rel.setVisibility(View.GONE);
							appoint_rel.setVisibility(View.GONE);
						}
					}
				}
			}

		}catch(Exception e){
			// nothing to do
		} 

		return homeFloatBarView;
	}



	/**
	 * 记录后台运行的time
	 */
	private void setBackground(){
		// The moment the app went to the background is stored as epoch milliseconds in text form.
		// checkReStart reads it back.
		SmartStorageManager.setProperty("KEY_MAIN_BACKGROUNDTIME",String.valueOf(System.currentTimeMillis()), homeActivity);
	}


	/**
	 * 清除后台运行的time
	 */
	private void cleanBackground(){
		// Writing null makes checkReStart treat the app as never backgrounded and do nothing.
		SmartStorageManager.setProperty("KEY_MAIN_BACKGROUNDTIME",null, homeActivity);
	}
	/**
	 * 前台回来是否需要跳转首页
	 */
	private void checkReStart(){
		String main_backgroundtime = SmartStorageManager.getProperty("KEY_MAIN_BACKGROUNDTIME", homeActivity);
		// There is no check without a stored time.
		if(main_backgroundtime != null){
			long nowtime = System.currentTimeMillis();
			// Long.valueOf throws NumberFormatException if the stored text is not a number.
			// Nothing here catches it.
			long btime = Long.valueOf(main_backgroundtime);
			// The threshold is 30*60*1000 = 1,800,000 ms, half an hour.
			if((nowtime-btime) > 30*60*1000){ 
				//后台运行时间大于半小时 回去首页
				gotoSplash();
			}else{
				// Under half an hour, the splash is still used when the React Native instance
				// manager or root view is gone. With both present, the current screen stays.
				if(ReactNativeUtil.getmReactInstanceManager() != null && ReactNativeUtil.getReactRootView() != null){

				}else{
					gotoSplash();
				}
			}
		}
	}
}
