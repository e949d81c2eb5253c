package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.json.JSONUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.AdLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.UserLogin;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class HomeActivity extends FragmentActivity {
	// This static instance is the Context passed to every manager call and to Glide, so it must be
	// set before these methods run.
	public static HomeActivity homeActivity = null;
	
	private UserLogin userLogin;
	private List<PageIconsPh> pageIconsPhs;
	
	// 拿到屏幕的宽度
	int mScreenWidth = 1080;
	ImageView home_me_iv_5;
	ImageView home_me_iv_k_banner;
	TextView home_me_tv_11;

	ImageView home_view_me_iv_delivery;
	ImageView home_view_me_iv_hamburg;
	ImageView home_view_me_iv_delivery_2;
	ImageView home_view_me_iv_hamburg_2;

	ImageView home_main_iv_delivery;
	ImageView home_main_iv_hamburg;
	HomeApp homeApp;
	GridImageAdapter gridImageAdapter;
	
	HomeMerger homeMerger;

	/**
	 * 首页数据
	 */
	public void home_merger_json() {
		HomeManager.getInstance().home_merger_json(homeActivity, homeApp,new RequestListener() {

					// On a network error only the local cache is used (mode 1, no version). what 0
					// means homeMerger is ready. what 100000 means neither network nor cache gave
					// data.
					@Override
					public void onError(HttpException e) {
						// 读取本地缓存，无网络时取本地缓存
						String res_home_merger_json = HomeManager
								.getInstance().gethome_mergerJson(
										homeActivity, null, 1, "");

						if (res_home_merger_json != null
								&& !res_home_merger_json.isEmpty()) {
							homeMerger = HomeManager.getInstance()
									.gethome_merger(homeActivity,
											res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 100000;
							home_merger_json_Handler.sendMessage(msg);
						}

					}

					@Override
					public void onComplete(String response) {

						String res_home_merger_json = HomeManager
								.getInstance().gethome_mergerJson(
										homeActivity, response, 2,
										homeApp.getVersion());

						if (res_home_merger_json != null
								&& !res_home_merger_json.isEmpty()) {
							homeMerger = HomeManager.getInstance()
									.gethome_merger(homeActivity,
											res_home_merger_json);
							Message msg = new Message();
							msg.what = 0;
							home_merger_json_Handler.sendMessage(msg);

						} else {
							// 网络数据不可用时回退到本地缓存
							res_home_merger_json = HomeManager.getInstance()
									.gethome_mergerJson(homeActivity, null, 1,
											"");

							if (res_home_merger_json != null
									&& !res_home_merger_json.isEmpty()) {
								homeMerger = HomeManager.getInstance()
										.gethome_merger(homeActivity,
												res_home_merger_json);
								Message msg = new Message();
								msg.what = 0;
								home_merger_json_Handler.sendMessage(msg);

							} else {
								Message msg = new Message();
								msg.what = 100000;
								home_merger_json_Handler.sendMessage(msg);
							}

						}

					}
				});
	}

	
	@SuppressWarnings("deprecation")
	public void home_firstUIFresh() {
		// Any exception aborts every later section, so a failure in one block leaves the remaining
		// views unchanged for this refresh.
		try {
		//启动图
				getSplashImage();
			
				
			// Without merged data the previous icon list is kept, and the adapter is still told to
			// refresh.
			if (homeMerger != null) {
				pageIconsPhs = homeMerger.getGridIcons();

			}
			gridImageAdapter.notifyDataSetChanged();
			
			// banner
			if (homeMerger != null && homeMerger.getBanner().size() > 0) {

				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_5
						.getLayoutParams();
				lp_amt_view1_tv_1.width = Double.valueOf(
						mScreenWidth
								* DoubleTools.divisionForInt(340, 360)
										.doubleValue()).intValue();
				lp_amt_view1_tv_1.height = Double.valueOf(
						lp_amt_view1_tv_1.width
								* DoubleTools.divisionForInt(354, 702)
										.doubleValue()).intValue();

				home_me_iv_5.setLayoutParams(lp_amt_view1_tv_1);
				// DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so reloading the
				// same path does not fetch it again.
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(
								((AdLaunch) homeMerger.getBanner().get(0)).getPath()))
						.placeholder(R.drawable.ic_main_home)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_me_iv_5);

				home_me_iv_5.setOnClickListener(new View.OnClickListener() {
					// homeMerger is read when the click happens, not when the listener is bound,
					// so a later refresh changes the target. An index error from an emptied list
					// is caught here.
					@Override
					public void onClick(View v) {
						try {
							TCAgent.onEvent(homeActivity,"APP3_HS_Banner_Click","APP3_HS_Banner_Click"
									,HomeManager.getInstance().getTCMapBannerNameCode(homeActivity,((AdLaunch) homeMerger.getBanner().get(0)).getTitle()));
							
							HomeManager.getInstance()
									.sysAction(
											homeActivity,
											((AdLaunch) homeMerger.getBanner().get(0))
													.getTpaction(),
											new ActionParam(true,
													((AdLaunch) homeMerger.getBanner().get(0))
															.getTitle(), true));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
			//K老师bannner图
			if (homeMerger != null && homeMerger.getAiAdv().size() > 0) {

				RelativeLayout.LayoutParams lp_amt_view1_tv_1 = (RelativeLayout.LayoutParams) home_me_iv_k_banner
						.getLayoutParams();
				lp_amt_view1_tv_1.width = Double.valueOf(
						mScreenWidth
								* DoubleTools.divisionForInt(340, 360)
										.doubleValue()).intValue();
				// Same width as the main banner but a 705:160 ratio, 1020 → about 231 px.
				lp_amt_view1_tv_1.height = Double.valueOf(
						lp_amt_view1_tv_1.width
								* DoubleTools.divisionForInt(160, 705)
										.doubleValue()).intValue();

				home_me_iv_k_banner.setLayoutParams(lp_amt_view1_tv_1);
				Glide.with(homeActivity)
						.load(CouponManager.getInstance().getHttpUrlByUrl(
								((AdLaunch) homeMerger.getAiAdv().get(0)).getPath()))
						.placeholder(R.drawable.ic_main_home)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_me_iv_k_banner);

				home_me_iv_k_banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							TCAgent.onEvent(homeActivity,"APP3_HS_KProfessor_Banner_Click","APP3_HS_KProfessor_Banner_Click"
									,HomeManager.getInstance().getTCMapBannerNameCode(homeActivity,((AdLaunch) homeMerger.getAiAdv().get(0)).getTitle()));
							
							HomeManager.getInstance()
									.sysAction(
											homeActivity,
											((AdLaunch) homeMerger.getAiAdv().get(0))
													.getTpaction(),
											new ActionParam(true,
													((AdLaunch) homeMerger.getAiAdv().get(0))
															.getTitle(), true));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
			
			// 问候语：替换称谓和昵称占位符
			if (homeMerger != null && homeMerger.getSayhi()!=null) {
				try {
					if(JSONUtils.isJsonHasKey(homeMerger.getSayhi(), "msg")){
							String msg= homeMerger.getSayhi().getString("msg");
							String gender="",nickname="";
							// A non-empty gender other than "M" gives 女士. Without a login or
							// gender, ${sex} becomes empty, and ${name} likewise without a
							// nickname. An empty msg leaves the previous greeting showing.
							if(StringUtils.isNotEmpty(msg)){
								if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getGender())){
									gender="女士";
									if(userLogin.getGender().equals("M")){
										gender="先生";
									}
								}
								if(userLogin!=null&&StringUtils.isNotEmpty(userLogin.getNickname())){
									// The nickname is HTML-unescaped before display, so "&amp;"
									// shows as "&".
									nickname=StringEscapeUtils.unescapeHtml(userLogin.getNickname());
								}

								msg=msg.replace("${sex}", gender).replace("${name}", nickname);
								home_me_tv_11.setText(msg);
							}
						
			             
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
	             

			}
			
			// 移动订单流程
			if (homeMerger != null && homeMerger.getMwos()!=null) {
				String picPath=HomeManager.getInstance().getPicForMwos(homeMerger.getMwos());
				if(StringUtils.isNotEmpty(picPath)){
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_view_me_iv_delivery);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_view_me_iv_delivery_2);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_delivery)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(home_main_iv_delivery);
				}
			}

			// 预约流程
			if (homeMerger != null && homeMerger.getsAppPreorder()!=null) {
				// The preorder picture is resolved with the same helper as the delivery one and
				// fills all three hamburger views.
				String picPath=HomeManager.getInstance().getPicForMwos(homeMerger.getsAppPreorder());
				if(StringUtils.isNotEmpty(picPath)){
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_view_me_iv_hamburg);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_view_me_iv_hamburg_2);
					
					Glide.with(homeActivity)
					.load(CouponManager.getInstance().getHttpUrlByUrl(picPath))
					.error(R.drawable.icon_ordering_food)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(home_main_iv_hamburg);
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
