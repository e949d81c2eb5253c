/*
 * Displays one product card with its image, name, optional tag and a price block whose extra label
 * depends on menu flags. On click it opens a link built from the product id and records the click.
 * The constructor inflates the layout into this view, and onCreate binds the child views, so
 * setData works only after construction has run. Each field is filled only when its source value
 * is non-empty; otherwise the view keeps its layout default or is hidden.
 */
package com.pelverix.kfc.android.elder.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.ElderLoganManager;
import com.pelverix.kfc.android.elder.ElderManager;
import com.pelverix.kfc.android.elder.R;
import com.pelverix.kfc.android.elder.model.ElderProduct;
import com.pelverix.kfc.android.elder.utils.ElderDataUtil;
import com.pelverix.kfc.android.elder.utils.ElderParserUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页-购买过的产品
 */
public class ElderHomeProductItem extends RelativeLayout {
	private Context mContext;

	ImageView elder_home_product_iv_1;
	TextView elder_home_product_tv_1;
	TextView elder_home_product_tv_2;
	RelativeLayout elder_home_product_rel_1;
	TextView elder_home_product_tv_4;
	RelativeLayout elder_home_product_rel_2;
	TextView elder_home_product_tv_6;
	TextView elder_home_product_tv_7;
	TextView elder_home_product_tv_5;

	public ElderHomeProductItem(Context context) {
		super(context);
		try {
			mContext = context;
			// Inflates with this view as the root, so the layout's views become children of this
			// RelativeLayout and findViewById in onCreate can reach them.
			LayoutInflater.from(context).inflate(R.layout.elder_homeview_product_item, this);
			onCreate();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void onCreate() {
		try {
			elder_home_product_iv_1 = (ImageView) findViewById(R.id.elder_home_product_iv_1);
			elder_home_product_tv_1 = (TextView) findViewById(R.id.elder_home_product_tv_1);
			elder_home_product_tv_2 = (TextView) findViewById(R.id.elder_home_product_tv_2);
			elder_home_product_rel_1 = (RelativeLayout) findViewById(R.id.elder_home_product_rel_1);
			elder_home_product_tv_4 = (TextView) findViewById(R.id.elder_home_product_tv_4);
			elder_home_product_rel_2 = (RelativeLayout) findViewById(R.id.elder_home_product_rel_2);
			elder_home_product_tv_6 = (TextView) findViewById(R.id.elder_home_product_tv_6);
			elder_home_product_tv_7 = (TextView) findViewById(R.id.elder_home_product_tv_7);
			elder_home_product_tv_5 = (TextView) findViewById(R.id.elder_home_product_tv_5);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 设置产品数据
	public void setData(final ElderProduct elderProduct, final JSONObject jsonObject_action,final String id,final String positionId )
		{
		try {

			// 图片
			if (StringUtils.isNotEmpty(elderProduct.getPic())) {
				// Nothing is loaded for an empty picture URL, so the image keeps what the layout
				// shows. The placeholder appears only while a non-empty URL is loading.
				Glide.with(mContext).load(elderProduct.getPic()).placeholder(R.mipmap.elder_defaut1)
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(elder_home_product_iv_1);
			}

			// 名称
			if (StringUtils.isNotEmpty(elderProduct.getProductName())) {
				// An empty name leaves the text view unchanged.
				String adTitle = elderProduct.getProductName();
				elder_home_product_tv_1.setText(adTitle);
			}
			// 价格
			if (StringUtils.isNotEmpty(elderProduct.getPrice())) {
				//-------------------------字符解析-------------------------
				if (!elderProduct.getPrice().equals("0")) {

					// A price of exactly "0" hides the whole price block, the same as an empty
					// price. A value such as "0.00" does not match and is shown.
					elder_home_product_rel_1.setVisibility(View.VISIBLE);
					String con1_1 = elderProduct.getPrice();
					// The displayed price is whatever string ElderDataUtil.stringToDouble returns
					// for the raw price.
					String con1_2 = ElderDataUtil.stringToDouble(con1_1);
					elder_home_product_tv_4.setText(con1_2);

					// "menuFlag": "C", // 必传，套餐标识
					//		"menuFlagType": "2" // 非必传，标识上面的
					//需要处理一下价格后面的文字，如果有特殊规则，添加文字，否则不添加文字。
					if (StringUtils.isNotEmpty(elderProduct.getMenuFlag()) && StringUtils.isNotEmpty(elderProduct
							.getMenuFlagType())) {
						// Both flags must be non-empty first. Then the label shows for menuFlag
						// "G" with any type, or for "C" with type "2". For example, "C" with "1"
						// keeps it INVISIBLE, which still reserves its space.
						if (elderProduct.getMenuFlag().equals("G") || (elderProduct.getMenuFlagType().equals("2") && elderProduct
								.getMenuFlag().equals("C"))) {
							elder_home_product_tv_5.setVisibility(View.VISIBLE);
						} else {
							elder_home_product_tv_5.setVisibility(View.INVISIBLE);
						}
					} else {
						elder_home_product_tv_5.setVisibility(View.INVISIBLE);
					}

				} else {
					elder_home_product_rel_1.setVisibility(View.GONE);
				}
			} else {
				elder_home_product_rel_1.setVisibility(View.GONE);
			}
			//  显示、隐藏
			if (StringUtils.isNotEmpty(elderProduct.getTagName()) && elderProduct.getTagType() == 1) {
				// The tag shows only when it has a name and tagType is 1; any other type hides it
				// even when a name is present.
				elder_home_product_tv_2.setVisibility(View.VISIBLE);
				elder_home_product_tv_2.setText(elderProduct.getTagName());
			} else {
				elder_home_product_tv_2.setVisibility(View.GONE);
			}

			try {
				// The click listener is attached only when both an action and the home service
				// exist; otherwise no listener is set here.
				if (jsonObject_action != null) {
					if (ElderManager.getInstance().getElderHomeService() != null) {

						setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								try {


									//页面跳转

									//-------------------------字符解析-------------------------
									String url = jsonObject_action.getString("url");
									Map<String, Object> attributes_action = new HashMap<String, Object>();
									attributes_action.put("linkId", elderProduct.getProductId());
									String action_jsonString = ElderParserUtil.replaceWithMap(url, attributes_action);
									//-------------------------字符解析-------------------------

									JSONObject params = new JSONObject();
									params.put("url", action_jsonString);
									LogUtils.i("applog", "---elder---queryProduct------onclick ," + params.toString());
									ElderManager.getInstance().getElderHomeService().sysSchemeAction(params);


								} catch (Throwable e) {
									e.printStackTrace();
								}



								// Logging and analytics each sit in their own try block, so they
								// still run when navigation fails, and any failure only prints its
								// stack trace.
								try {
									// 首页-产品点击

									ElderLoganManager.getInstance().loganTypeAdClick(id,	positionId);
								} catch (Throwable e) {
									e.printStackTrace();
								}

								// Sends a fixed event name together with the map that
								// getTCMapUserCodeProduct builds from the product id and name.
								try {
									// TD 埋点
									TCAgent.onEvent(mContext,
											"app_kfcapp_conciseversion_recommendedmenu_click",
											null,
											ElderManager.getInstance().getTCMapUserCodeProduct(mContext,elderProduct.getProductId(),elderProduct.getProductName()));

								} catch (Throwable e) {
									e.printStackTrace();
								}


							}
						});
					}


				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
