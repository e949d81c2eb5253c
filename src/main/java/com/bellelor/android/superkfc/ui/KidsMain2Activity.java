/*
 * Shows the ordinary kids themes as image cards, two per row, and hands the chosen theme back to
 * the main kids screen. initData asks KidsManager for theme data and inflates one row per pair of
 * themes into kids_view1_lt_0. Each row is tagged with a ThemeViewHolder that records which theme
 * positions its two ImageViews show. Card images come from CouponManager.loadDownImage: a ready
 * bitmap is set straight away, and a later one arrives through handler_ThemeImage, which finds the
 * right view by position. Each exit path calls menuClick on the static kidsMainActivity and then
 * finishes.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.KidsTheme;

import java.util.List;

public class KidsMain2Activity extends BaseActivity {

	/**
	 * Points to this same activity and is used as the Context for the manager calls and for
	 * inflating rows.
	 */
	KidsMain2Activity kidsMain2Activity;
	
	/**
	 * Every exit path here calls menuClick on this field with no null check, so other code must
	 * assign it before any click or back press reaches this screen.
	 */
	public static KidsMainActivity kidsMainActivity;
	
	/**
	 * Passed to every image load and checked by handler_ThemeImage; onDestroy clears it so image
	 * messages that arrive late are dropped.
	 */
	private boolean isActive = false;
	
	IDownloadManager downloadMgr = null;
	
	List<KidsTheme> kidsThemes;

	/**
	 * Holds one inflated row per pair of themes; the image handler walks its children to find
	 * where a late bitmap belongs.
	 */
	LinearLayout kids_view1_lt_0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kids_main2);
		kidsMain2Activity = this;
		isActive = true;
		downloadMgr = (IDownloadManager) BeldeRia.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initView();
		initData();
	}
	
	private void initView() {
		kids_view1_lt_0 = (LinearLayout) findViewById(R.id.kids_view1_lt_0);

		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 means that no theme was chosen; the theme cards pass 1-based indices
				// instead.
				KidsMain2Activity.kidsMainActivity.menuClick(KidsMain2Activity.kidsMainActivity.countInit, 0, true);
				KidsMain2Activity.this.finish();
			}
		});
		View common_iv_right = findViewById(R.id.common_iv_right);
		common_iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KidsMain2Activity.kidsMainActivity.menuClick(KidsMain2Activity.kidsMainActivity.countInit, 0, true);
				KidsMain2Activity.this.finish();
			}
		});
	}
	
	private void initData() {

		try {
			// Element 0 is a status parsed as an integer, and 0 means element 1 can be turned into
			// themes; a non-numeric status throws, and the outer catch leaves the screen with no
			// cards.
			String[] res_kids_kidsThemes = KidsManager.getInstance().getKidsKidsThemes(this.kidsMain2Activity, null, 1);
			if (Integer.valueOf(res_kids_kidsThemes[0]) == 0) {
				kidsThemes = KidsManager.getInstance().getKidsThemes(this.kidsMain2Activity, res_kids_kidsThemes[1]);
			}
			if (kidsThemes != null) {
				List<KidsTheme> ordinaryThemes = KidsManager.getInstance().getKidsThemeOrdinary(kidsThemes);
				if (ordinaryThemes != null) {
					// 每行放两个主题卡片
					for (int i = 0; i < ordinaryThemes.size(); i++) {
						// Only even indices start a row, and that row also shows theme i+1. With
						// five themes, rows start at 0, 2 and 4, and the row at 4 has no partner.
						if (i%2 == 0) {
							// This is a final copy of i so the click listeners can read it.
							final int j = i;
							View view_1 = getLayoutInflater().inflate(R.layout.kids_item_kids_view1_0, new LinearLayout(kidsMain2Activity), false);
							ImageView kids_view1_iv_1 = (ImageView) view_1.findViewById(R.id.kids_view1_iv_1);
							KidsTheme theme = ordinaryThemes.get(i);
							// A bitmap comes back here only when one is already available;
							// otherwise it arrives later through handler_ThemeImage, tagged with
							// position i.
							Bitmap bitmap_1 = CouponManager.getInstance().loadDownImage(kidsMain2Activity, downloadMgr, isActive, null, null, ordinaryThemes.get(i).getSmallCardImg(), i, null, handler_ThemeImage);
							if (bitmap_1 != null && !bitmap_1.isRecycled()) {
								kids_view1_iv_1.setImageBitmap(bitmap_1);
							}
							
							ThemeViewHolder themeViewHolder_1 = new ThemeViewHolder();
							themeViewHolder_1.position_1 = i;
							themeViewHolder_1.imageView_1 = kids_view1_iv_1;

						    themeViewHolder_1.imageView_1.setOnClickListener(new View.OnClickListener(){  
						    	@Override  
						    	public void onClick(View v) {
						    		try {
						    			// Theme i maps to menu index i+1, so in the row that
						    			// starts at i=2 this card sends 3 and its partner sends 4.
						    			KidsMain2Activity.kidsMainActivity.menuClick(KidsMain2Activity.kidsMainActivity.countInit, j + 1, true);
						    			KidsMain2Activity.this.finish();
						    		} catch (Exception e) {
						    			e.printStackTrace();
						    		}
						    	}
						    });
							
							RelativeLayout kids_view1_lt_1_1_1 = (RelativeLayout) view_1.findViewById(R.id.kids_view1_lt_1_1_1);
							ImageView kids_view1_iv_2 = (ImageView) view_1.findViewById(R.id.kids_view1_iv_2);
							// The second slot is filled only when a partner theme exists;
							// otherwise its visibility stays as the layout sets it, and position_2
							// keeps its default of 0.
							if (ordinaryThemes.size() > i + 1) {
								kids_view1_lt_1_1_1.setVisibility(View.VISIBLE);
								KidsTheme theme1 = ordinaryThemes.get(i + 1);
								Bitmap bitmap_2 = CouponManager.getInstance().loadDownImage(kidsMain2Activity, downloadMgr, isActive, null, null, ordinaryThemes.get(i + 1).getSmallCardImg(), i + 1, null, handler_ThemeImage);
								if (bitmap_2 != null && !bitmap_2.isRecycled()) {
									kids_view1_iv_2.setImageBitmap(bitmap_2);
								}
								
								themeViewHolder_1.position_2 = i + 1;
								themeViewHolder_1.imageView_2 = kids_view1_iv_2;
								
							    themeViewHolder_1.imageView_2.setOnClickListener(new View.OnClickListener(){  
							    	@Override  
							    	public void onClick(View v) {
							    		try {
							    			KidsMain2Activity.kidsMainActivity.menuClick(KidsMain2Activity.kidsMainActivity.countInit, j + 2, true);
							    			KidsMain2Activity.this.finish();
							    		} catch (Exception e) {
							    			e.printStackTrace();
							    		}
							    	}
							    });
							}
							// This tag is the only link the image handler has from a theme
							// position back to an ImageView.
							view_1.setTag(themeViewHolder_1);
							kids_view1_lt_0.addView(view_1);
						}
					}
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Records the theme positions and image views of one row, so a bitmap that loads later can
	 * find its view.
	 */
	private class ThemeViewHolder {
		int position_1;
		ImageView imageView_1;
		int position_2;
		ImageView imageView_2;
	}
	private Handler handler_ThemeImage = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {
				// Only what == 1 carries a loaded BaseImageObj; any other message code is ignored.
				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						ImageView iv_02 = null;
						
						if (kids_view1_lt_0 != null) {
							for (int j = 0; j < kids_view1_lt_0.getChildCount(); j++) {
								View iconView = kids_view1_lt_0.getChildAt(j);
								ThemeViewHolder iconHolder = (ThemeViewHolder) iconView.getTag();
								// Rows are scanned in order, and position_1 is checked before
								// position_2, so the first row with a matching slot takes the
								// bitmap.
								if (iconHolder != null
										&& iconHolder.position_1 == imageObj.getPosition()) {
									iv_02 = iconHolder.imageView_1;
									break;
								} else if (iconHolder != null
										&& iconHolder.position_2 == imageObj.getPosition()) {
									iv_02 = iconHolder.imageView_2;
									break;
								}
							}
						}
						
						if (iv_02 != null && imageObj.getBitmap() != null && !imageObj.getBitmap().isRecycled()) {
							iv_02.setImageBitmap(imageObj.getBitmap());
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
	
	@Override
	public void onBackPressed() {
		// This does the same as the back and right buttons: it reports index 0 to the menu and
		// closes the screen.
		KidsMain2Activity.kidsMainActivity.menuClick(KidsMain2Activity.kidsMainActivity.countInit, 0, true);
		KidsMain2Activity.this.finish();
	}
}
