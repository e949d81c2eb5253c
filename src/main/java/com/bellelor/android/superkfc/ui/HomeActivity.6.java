package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverix.android.common2.lang.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.vo.DeliveryOrder;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.PreorderOrder;
import com.bellelor.android.superkfc.widget.marquee.MarqueeView;
import java.util.List;

/**
 * ClickableViewAccessibility is suppressed because the scroll view's touch listener never calls
 * performClick. NewApi turns off lint's API-level checks for the whole class.
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class HomeActivity extends FragmentActivity {

	// This must point at the live activity before initView_2 runs. Glide.with and every click
	// listener below use it as their Context.
	public static HomeActivity homeActivity = null;

	// This is the root every findViewById in initView_2 searches, so it must already be inflated
	// when initView_2 is called.
	private View view_02 = null;

	private GridView home_view_me_gridview1;
	GridImageAdapter gridImageAdapter;
	private ImageView home_view_me_iv_portrait;
	TextView home_view_me_tv_username;
	TextView home_view_me_tv_login, home_view_me_tv_login_1,
			home_view_me_tv_login_2;
	View home_view_me_iv_mail, home_view_me_iv_mail_2,
			home_view_me_iv_ai;
	private TextView home_view_me_tv_city;
	TextView home_view_me_tv_balance,
			home_view_me_tv_kgold, home_me_tv_8, home_me_tv_9, home_me_tv_11,
			home_me_tv_16, home_view_me_tv_1;
	MarqueeView home_me_tv_marqueeView;
	RelativeLayout home_view_me_rl1, home_view_me_rl3,
			home_me_rt_26, home_me_rt_1, home_me_rt_3,
			home_me_rt_4, home_me_rt_7, home_me_rt_8, home_me_rt_9,
			home_me_rt_12, home_me_rt_13, home_me_rt_14, home_me_rt_18,
			home_me_rt_19, home_me_rt_20, home_me_rt_21, home_me_rt_23,
			home_me_rt_25, home_me_rt_27, home_me_rt_28,
			home_me_rt_29, home_me_rt_34, home_me_rt_35;
	LinearLayout home_me_rt_2, home_me_rt_24, home_me_rt_30;

	RelativeLayout home_me_delicious_rt, home_me_vmall_rt;

	LinearLayout home_view_me_birthContainer;
	ImageView home_view_me_iv_hamburg, home_view_me_iv_delivery,
			home_me_iv_5, home_view_me_iv_delivery_2,
			home_view_me_iv_hamburg_2, home_me_iv_17, home_me_iv_18,
			home_me_iv_19, home_me_iv_21, home_me_iv_23, home_me_iv_24,
			home_me_iv_31, home_me_iv_32, home_me_iv_33, home_me_iv_34,
			home_me_iv_37, home_me_iv_12, home_me_iv_13, home_me_iv_14,
			home_me_iv_15, home_me_iv_k_banner, home_me_arrow_down;
	ImageView home_me_delicious_iv_2, home_me_delicious_iv_3,
			home_me_delicious_iv_4;
	ImageView home_me_vmall_iv_2, home_me_vmall_iv_3,
			home_me_vmall_iv_4, home_me_vmall_iv_5;
	Button home_view_me_ib_send_2;
	TextView home_view_me_tv_send_2, home_view_me_tv_ricehouse_2,
			home_view_me_tv_shopname_2;
	private ImageView home_view_me_iv_hongbao;

	ScrollView home_me_sv_1;

	View home_me_v_2, home_me_v_3;

	// The grid shows one cell per entry plus a trailing "all services" cell. A tap at index size()
	// means that trailing cell.
	private List<PageIconsPh> pageIconsPhs;

	// Refreshes the header alpha once the scroll view has settled after a touch release
	@SuppressLint("HandlerLeak")
	private Handler handler_home_me_sv_1_up = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The offset is read when the message is handled, not when it was sent, so a fling
				// that is still running is measured where it has got to.
				int scrollY = home_me_sv_1.getScrollY();
				setView2HeadAlpha(scrollY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Binds every view under view_02 and attaches its listeners, then builds the pager last. Most
	// handlers catch and print exceptions so a failing action leaves the screen as it is. The
	// delivery, preorder, K-gold, account, AI, mail and bottom-bar handlers have no try block.
	private void initView_2() {
		home_me_iv_37 = (ImageView) view_02.findViewById(R.id.home_me_iv_37);
		home_me_rt_35 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_35);
		home_me_rt_34 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_34);
		home_me_iv_31 = (ImageView) view_02.findViewById(R.id.home_me_iv_31);
		home_me_rt_30 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_30);
		home_me_iv_23 = (ImageView) view_02.findViewById(R.id.home_me_iv_23);
		home_me_rt_27 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_27);
		home_me_rt_28 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_28);
		home_me_rt_29 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_29);
		home_me_rt_25 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_25);
		home_view_me_iv_hamburg = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hamburg);
		home_view_me_iv_delivery = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_delivery);
		home_me_rt_26 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_26);
		home_me_tv_marqueeView = (MarqueeView) view_02
				.findViewById(R.id.home_me_tv_marqueeView);
		home_me_iv_21 = (ImageView) view_02.findViewById(R.id.home_me_iv_21);
		home_me_tv_9 = (TextView) view_02.findViewById(R.id.home_me_tv_9);
		home_me_tv_8 = (TextView) view_02.findViewById(R.id.home_me_tv_8);
		home_me_rt_14 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_14);
		home_me_iv_17 = (ImageView) view_02.findViewById(R.id.home_me_iv_17);
		home_me_iv_18 = (ImageView) view_02.findViewById(R.id.home_me_iv_18);
		home_me_iv_19 = (ImageView) view_02.findViewById(R.id.home_me_iv_19);
		home_me_iv_32 = (ImageView) view_02.findViewById(R.id.home_me_iv_32);
		home_me_iv_33 = (ImageView) view_02.findViewById(R.id.home_me_iv_33);
		home_me_iv_34 = (ImageView) view_02.findViewById(R.id.home_me_iv_34);
		home_me_rt_13 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_13);
		home_me_iv_12 = (ImageView) view_02.findViewById(R.id.home_me_iv_12);
		home_me_iv_13 = (ImageView) view_02.findViewById(R.id.home_me_iv_13);
		home_me_iv_14 = (ImageView) view_02.findViewById(R.id.home_me_iv_14);
		home_me_iv_15 = (ImageView) view_02.findViewById(R.id.home_me_iv_15);
		home_me_rt_24 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_24);
		home_me_rt_12 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_12);
		home_me_tv_11 = (TextView) view_02.findViewById(R.id.home_me_tv_11);
		home_me_iv_24 = (ImageView) view_02.findViewById(R.id.home_me_iv_24);
		home_me_rt_23 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_23);
		home_view_me_rl3 = (RelativeLayout) view_02
				.findViewById(R.id.home_view_me_rl3);
		home_me_rt_7 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_7);
		home_me_rt_8 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_8);
		home_me_rt_9 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_9);
		home_me_rt_21 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_21);
		home_me_rt_20 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_20);
		home_me_rt_19 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_19);
		home_me_rt_18 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_18);
		home_view_me_rl1 = (RelativeLayout) view_02
				.findViewById(R.id.home_view_me_rl1);
		home_me_rt_1 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_1);
		home_me_rt_2 = (LinearLayout) view_02
				.findViewById(R.id.home_me_rt_2);
		home_me_rt_3 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_3);
		home_me_rt_4 = (RelativeLayout) view_02
				.findViewById(R.id.home_me_rt_4);
		home_view_me_iv_delivery_2 = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_delivery_2);
		home_view_me_tv_send_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_send_2);
		home_view_me_tv_ricehouse_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_ricehouse_2);
		home_view_me_iv_hamburg_2 = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hamburg_2);
		home_me_v_2 = (View) view_02.findViewById(R.id.home_me_v_2);
		home_me_v_3 = (View) view_02.findViewById(R.id.home_me_v_3);
		home_me_sv_1 = (ScrollView) view_02.findViewById(com.bellelor.vpay.R.id.home_me_sv_1);
		home_me_iv_5 = (ImageView) view_02.findViewById(R.id.home_me_iv_5);
		home_me_iv_k_banner = (ImageView) view_02
				.findViewById(R.id.home_me_iv_k_banner);
		home_me_delicious_rt = (RelativeLayout) view_02
				.findViewById(R.id.home_me_delicious_rt);
		home_me_delicious_iv_2 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_2);
		home_me_delicious_iv_3 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_3);
		home_me_delicious_iv_4 = (ImageView) view_02
				.findViewById(R.id.home_me_delicious_iv_4);
		home_me_vmall_rt = (RelativeLayout) view_02
				.findViewById(R.id.home_me_vmall_rt);
		home_me_vmall_iv_2 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_2);
		home_me_vmall_iv_3 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_3);
		home_me_vmall_iv_4 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_4);
		home_me_vmall_iv_5 = (ImageView) view_02
				.findViewById(R.id.home_me_vmall_iv_5);
		home_me_arrow_down = (ImageView) view_02
				.findViewById(R.id.home_me_arrow_down);
		// asGif makes the arrow animate. SOURCE keeps the undecoded resource in Glide's disk
		// cache.
		Glide.with(homeActivity).load(R.drawable.arrow_down).asGif()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(home_me_arrow_down);

		// Pulling down repeatedly while already at the top switches back to the first page
		home_me_sv_1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gesture state lives in touchCout and pointY and is reset on every ACTION_DOWN,
				// so each gesture is judged on its own.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchCout = 0;
					pointY = 0;
					break;
				case MotionEvent.ACTION_UP:
					// At least three downward moves in a row at the top are needed. For example,
					// moves at y=100, 110 and 120 with scrollY 0 count 1, 2, 3, and on release 3 >
					// 2 switches the pager to page 0.
					if (touchCout > 2) {
						setPagerCurrentItem(0);
					}
					// Scrolling can continue as a fling after the finger lifts. The header alpha
					// is therefore re-read once soon (200 ms) and once after the fling should have
					// settled (1000 ms).
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 200);
					handler_home_me_sv_1_up.sendEmptyMessageDelayed(0, 1000);
					break;
				case MotionEvent.ACTION_MOVE:
					int scrollY = v.getScrollY();
					// Screen y grows downward, so a rising getY means the finger is pulling down.
					// pointY is 0 after ACTION_DOWN, so the first move at the top counts whenever
					// y > 0. Any upward move, or any move away from the top, resets the run.
					if (pointY < event.getY() && scrollY == 0) {
						touchCout++;
					} else {
						touchCout = 0;
					}
					pointY = event.getY();
					setView2HeadAlpha(scrollY);
					break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}
		});

		home_view_me_ib_send_2 = (Button) view_02
				.findViewById(R.id.home_view_me_ib_send_2);
		home_view_me_tv_shopname_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_shopname_2);
		home_view_me_iv_hongbao = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_hongbao);
		home_view_me_tv_1 = (TextView) view_02.findViewById(R.id.home_view_me_tv_1);

		home_view_me_birthContainer = (LinearLayout) view_02.findViewById(R.id.home_view_me_birthContainer);
		home_view_me_birthContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The birthday party order URL comes from KidsManager at tap time, not when
					// the listener is attached.
					HomeManager.getInstance().openSysContainer(homeActivity, KidsManager.getInstance().getBirthdayPartyOrder(), true);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_view_me_gridview1 = (GridView) view_02.findViewById(R.id.home_view_me_gridview1);

		// The adapter is created with this activity as its context and shared by every later
		// notifyDataSetChanged call.
		gridImageAdapter = new GridImageAdapter(this);
		home_view_me_gridview1.setAdapter(gridImageAdapter);
		home_view_me_gridview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				try {
					// The cell after the last icon opens the full services list
					if (pageIconsPhs.size() == position) {
						TCAgent.onEvent(homeActivity, "APP3_HS_AllService_Click", "APP3_HS_AllService_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
						gotoHomeAllServicesActivity();
					} else if (pageIconsPhs != null
							&& pageIconsPhs.size() > position
							&& pageIconsPhs.get(position) != null) {
						PageIconsPh pageIconsPh = pageIconsPhs.get(position);
						pageIconsPhClick(pageIconsPh);
						// The grid is redrawn only after the tapped icon's id has been saved, so
						// the rebind runs after the save.
						HomeManager.getInstance().saveOpenAnimaton(homeActivity, "" + pageIconsPh.getId());
						gridImageAdapter.notifyDataSetChanged();
						// The event name is built from the icon's name, so each icon is counted
						// under its own event.
						TCAgent.onEvent(homeActivity, "APP3_HS_" + pageIconsPh.getName() + "_Click", "APP3_HS_" + pageIconsPh.getName() + "_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// This view and home_me_iv_37 run the same sign-in action. They log under separate events
		// so the two entry points can be told apart.
		home_me_rt_35.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mysignClick();
					TCAgent.onEvent(homeActivity, "APP3_HS_SignIn_Click", "APP3_HS_SignIn_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_iv_37.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					mysignClick();
					TCAgent.onEvent(homeActivity, "APP3_My_SignIn_Click", "APP3_My_SignIn_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		RelativeLayout home_view_me_rl4 = (RelativeLayout) view_02.findViewById(R.id.home_view_me_rl4);
		home_view_me_rl4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					common_cities();
					TCAgent.onEvent(homeActivity, "APP3_HS_City_Click", "APP3_HS_City_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_view_me_tv_city = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_city);
		home_view_me_tv_kgold = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_kgold);
		home_view_me_tv_balance = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_balance);
		home_me_tv_16 = (TextView) view_02.findViewById(R.id.home_me_tv_16);
		home_view_me_tv_login = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login);
		home_view_me_tv_login_1 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login_1);
		// Unlike most events here, the login and register events are sent without the user-code
		// map.
		home_view_me_tv_login_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_Login_Click", "APP3_HS_Login_Click");
					gotoLogin();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_view_me_tv_login_2 = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_login_2);
		home_view_me_tv_login_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_Regist_Click", "APP3_HS_Regist_Click");
					gotoRegist();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_view_me_tv_username = (TextView) view_02
				.findViewById(R.id.home_view_me_tv_username);
		home_view_me_iv_portrait = (ImageView) view_02
				.findViewById(R.id.home_view_me_iv_portrait);
		home_view_me_iv_portrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_MY_Click", "APP3_HS_MY_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					faceClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// home_me_rt_18 and home_me_rt_3 open the same delivery flow and differ only in the event
		// they log.
		home_me_rt_18.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Delivery_Click", "APP3_HS_Delivery_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myDeliveryClick();
			}
		});
		home_me_rt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Top_Delivery_Click", "APP3_HS_Top_Delivery_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myDeliveryClick();
			}
		});
		home_me_rt_23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_DeliveryFloating_Click", "APP3_HS_DeliveryFloating_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				try {
					// deliveryOrder starts null. A tap before it is assigned throws inside the try
					// and does nothing. An empty URL is skipped.
					if (StringUtils.isNotEmpty(deliveryOrder.getUrl())) {
						HomeManager.getInstance().openSysContainer(homeActivity, deliveryOrder.getUrl(), false);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// home_me_rt_19 and home_me_rt_4 both open the preorder flow, logged under different
		// events.
		home_me_rt_19.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_PreOrder_Click", "APP3_HS_PreOrder_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myPreOrderClick();
			}
		});

		home_me_rt_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Top_PreOrder_Click", "APP3_HS_Top_PreOrder_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myPreOrderClick();
			}
		});
		home_me_rt_26.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_PreorderFloating_Click", "APP3_HS_PreorderFloating_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				try {
					// preorderOrder follows the same rule as deliveryOrder. If it is null, the
					// click is a no-op through the catch. If the URL is empty, nothing opens.
					if (StringUtils.isNotEmpty(preorderOrder.getUrl())) {
						HomeManager.getInstance().openSysContainer(homeActivity, preorderOrder.getUrl(), false);
					}
				} catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		home_me_rt_20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_KGold_Click", "APP3_HS_KGold_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myVKgold();
			}
		});

		home_me_rt_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_KMAll_Click", "APP3_HS_BottomBar_KMAll_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myKgoldClick();
			}
		});
		home_me_rt_21.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_Account_Click", "APP3_HS_Account_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myYuClick();
			}
		});
		home_view_me_iv_ai = (View) view_02.findViewById(R.id.home_view_me_iv_ai);
		home_view_me_iv_ai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_KProfessor_Click", "APP3_HS_KProfessor_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myAiClick();
			}
		});
		home_view_me_iv_mail = (View) view_02.findViewById(R.id.home_view_me_iv_mail);
		home_view_me_iv_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_SiteSms_Click", "APP3_HS_SiteSms_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myMsgClick();
			}
		});
		home_view_me_iv_mail_2 = (View) view_02.findViewById(R.id.home_view_me_iv_mail_2);
		home_view_me_iv_mail_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both mail views log the same event name, so their taps are counted together.
				TCAgent.onEvent(homeActivity, "APP3_HS_SiteSms_Click", "APP3_HS_SiteSms_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myMsgClick();
			}
		});

		// Toggles the "more" drop-down menu
		home_me_iv_23.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_Click", "APP3_HS_More_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					// Only GONE counts as closed. A menu left INVISIBLE is treated as open and
					// gets hidden.
					if (home_me_rt_25.getVisibility() == View.GONE) {
						home_me_rt_25.setVisibility(View.VISIBLE);
					} else {
						home_me_rt_25.setVisibility(View.GONE);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_me_rt_27.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_Scan_Click", "APP3_HS_More_Scan_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					// The menu is closed before navigating, so it is not still open when the user
					// returns.
					home_me_rt_25.setVisibility(View.GONE);
					gotoMipcaActivityCapture();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_rt_28.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_CustomrService_Click", "APP3_HS_More_CustomrService_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					// The menu is closed first here too, before customer service opens.
					home_me_rt_25.setVisibility(View.GONE);
					myKefuClick();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		home_me_rt_29.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					TCAgent.onEvent(homeActivity, "APP3_HS_More_StoreNearby_Click", "APP3_HS_More_StoreNearby_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
					// The menu is hidden before AddressListActivity starts.
					home_me_rt_25.setVisibility(View.GONE);
					Intent intent = new Intent(homeActivity, AddressListActivity.class);
					startActivity(intent);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		home_me_rt_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_Order_Click", "APP3_HS_BottomBar_Order_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				myOrderClick();
			}
		});
		home_me_rt_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(homeActivity, "APP3_HS_BottomBar_My_Click", "APP3_HS_BottomBar_My_Click", HomeManager.getInstance().getTCMapUserCode(homeActivity));
				faceClick();
			}
		});

		// The pager is set up last, once every view above is bound. Its data is initialised before
		// its views.
		initData_2_pager();
		initView_2_pager();
	}

	// Count of consecutive downward moves at the top of the scroll view during the current
	// gesture.
	int touchCout = 0;
	// The y of the previous move event, or 0 right after ACTION_DOWN.
	float pointY = 0;
	// These stay null until assigned elsewhere. The floating-button handlers rely on the catch to
	// cover that case.
	DeliveryOrder deliveryOrder = null;
	PreorderOrder preorderOrder = null;
}
