package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.smart.sdk.android.graphics.BitmapUtils;
import com.smart.sdk.android.lang.StringUtils;
import com.smart.sdk.android.storage.SmartStorageManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.CouponCity;
import com.bellelor.android.superkfc.vo.CrmTagOrdered;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.Home;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.HomeFirst;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
import com.bellelor.android.superkfc.vo.WifiAppauth;
import com.bellelor.android.superkfc.widget.VerticalViewPager;
import com.bellelor.android.superkfc.widget.marquee.MarqueeView;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeActivity extends FragmentActivity
{
    private boolean isPress = true;
    public class GalleryPagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = getDetailView(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount()
        {
            return getFloatbarCount();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View each = (View) object;
            container.removeView(each);
        }
    }

    private class GridViewHolder {
        public TextView home_item_text;
        public ImageView home_item_image;
        public int position;
    }
    private GalleryPagerAdapter galleryPagerAdapter;
    private LinearLayout flGalleryContainer;
    public static HomeActivity homeActivity = null;
    public static SysContainerBaseActivity sysContainerActivity = null;
    public boolean isActive = false;
    private UserLogin userLogin;
	private ViewPager viewPager;// android-support-v4中的滑动组件
    private VerticalViewPager pager;
	private View view_02;
	private View view_01;
	ImageView home_main_iv_delivery;
	ImageView home_view_me_iv_delivery,home_view_me_iv_delivery_2;
	ImageView home_main_iv_hamburg;
	ImageView home_view_me_iv_hamburg,home_view_me_iv_hamburg_2;

	private ImageView home_main_iv_portrait;
	private ImageView home_view_me_iv_portrait;
	public static int birthType = 0;
	private ImageView home_view_me_iv_hongbao;
    private View home_view_me_tips;
	View home_view_me_iv_ai;
	View home_view_me_iv_mail, home_view_me_iv_mail_2;
	TextView home_view_me_tv_ricehouse_2;
	TextView home_view_me_tv_send_2;
    Button home_view_me_ib_send_1, home_view_me_ib_send_2;
	TextView home_view_me_tv_login_2;
	TextView home_view_me_tv_login, home_view_me_tv_login_1;
	TextView home_view_me_tv_username;
	TextView home_view_me_tv_shopname_1, home_view_me_tv_shopname_2;
	TextView home_view_me_tv_balance;
	TextView home_view_me_tv_kgold;

	MarqueeView home_me_tv_marqueeView;
	ImageView home_me_arrow_down;

	RelativeLayout home_me_vmall_rt;
	private Home home;
	HomeFirst home_first;

	LinearLayout home_view_me_birthContainer;

	private ImageView home_main_iv_arrow_up;
	int mScreenWidth = 1080;
	int mScreenHeight = 1920;
	int mscreenWidthDip = 300;
    private LinearLayout home_ll_send, home_ll_10;
    ImageView home_me_iv_5;
    LinearLayout home_me_rt_2;
    RelativeLayout home_me_rt_3;
    RelativeLayout home_me_rt_4;
    RelativeLayout home_me_rt_7;
    RelativeLayout home_me_rt_8;
    ImageView home_me_iv_37;
    RelativeLayout home_me_rt_9;
    ImageView home_me_iv_13;
    TextView home_me_tv_11;
    RelativeLayout home_me_rt_12;
    ImageView home_me_iv_12;
    RelativeLayout home_me_rt_13;
    ImageView home_me_iv_14;
    RelativeLayout home_me_rt_14;
    ImageView home_me_iv_15;
    TextView home_me_tv_16;
    RelativeLayout home_me_rt_1;
    ImageView home_me_iv_17;
    ImageView home_me_iv_31;
    TextView home_me_tv_9;
    RelativeLayout home_me_rt_18;
    ImageView home_me_iv_18;
    RelativeLayout home_me_rt_19;
    ImageView home_me_iv_19;
    RelativeLayout home_me_rt_20;
    RelativeLayout home_me_rt_21;
    ImageView home_me_iv_21;
    RelativeLayout home_me_rt_23;
    ImageView home_me_iv_23;
    ImageView home_me_iv_24;
	ImageView home_me_iv_k_banner;
    ImageView home_me_iv_32;

	ScrollView home_me_sv_1;

	View home_me_v_2;
	View home_me_v_3;

	RelativeLayout home_me_rt_26;

	TextView home_me_tv_8;

	TextView home_view_main_tv_1;
	ImageView home_view1_iv_1;
	LinearLayout home_me_rt_24;
	ImageView home_me_iv_33;
	RelativeLayout home_me_rt_25;
	ImageView home_me_iv_34;

    RelativeLayout home_me_rt_27;
    LinearLayout home_me_rt_30;
	RelativeLayout home_me_rt_34;
	RelativeLayout home_me_rt_35;

	RelativeLayout home_me_rt_28;
	RelativeLayout home_me_rt_29;
	ImageView home_me_vmall_iv_4;
	// vmall
	ImageView home_me_vmall_iv_2, home_me_vmall_iv_3, home_me_vmall_iv_5;

	RelativeLayout home_me_delicious_rt;
	ImageView home_me_delicious_iv_2, home_me_delicious_iv_3, home_me_delicious_iv_4;

	RelativeLayout home_view_me_rl1, home_view_me_rl3;
	TextView home_view_me_tv_1;
	private TextView home_view_me_tv_city;

	WebView wifi_activity_wb1;
	private Map<Integer, Bitmap> bitmapMap;

	GridImageAdapter gridImageAdapter;
	
	String nearShop;

	public static Store nearStore;
	List<Store> stores;
	CouponCity couponCity;
	DynamicadTrac dynamicadTrac;
	HomeApp homeApp;
	
	AlertDialog.Builder builder;
	AlertDialog.Builder aMapAlertDialog;
	AlertDialog.Builder upgradeApkDialog2024Builder;
	AlertDialog.Builder upgradeApkDialog2025Builder;
	

	HomeADDialog homeADDialog;
	HomeEvaluateDialog homeEvaluateDialog;
	HomeEvaluateDialog2 homeEvaluateDialog2;
	HomeDowngiftDialog homeDowngiftDialog;
	HomeDowngiftDialog homeOppogiftDialog;
	HomeDynameTrackDialog homeDynameTrackDialog;
	HomeMsgDialog homeMsgDialog;

	boolean isContinueSplash;

	BroadcastReceiver mCommandReceiver;

	private List<PageIconsPh> pageIconsPhs;
	
	 private IUIManager uiManager;
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		/** 触摸，上一次的坐标X */
		int lastX;
		/** 触摸，上一次的坐标Y */
		int lastY;
		int left = 0, top = 0, right = 0, bottom = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			isPress = true;
			int ea = event.getAction();
			switch (ea) {

			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				left = v.getLeft() + dx;
				top = v.getTop() + dy;
				right = v.getRight() + dx;
				bottom = v.getBottom() + dy;

				// dragging above the touched view switches to the second page
				if (event.getY() < 0)
				{
					setPagerCurrentItem(1);
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				break;

			case MotionEvent.ACTION_UP:

				break;
			}
			return false;
		}
	};

	CommonSelectDialog commonSelectDialog;
	

	boolean isInitRN = false;
	String rn_pageiconsph_param = null;


	public JSONObject vpayPushMsg = null;
	
	private Handler userPhotoHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			if (isActive){
				switch (msg.what) {

				case 1:
					BaseImageObj imageObj = (BaseImageObj) msg.obj;
					if (imageObj.getBitmap() != null
							&& !imageObj.getBitmap().isRecycled()) {
						setUserFace(imageObj.getBitmap());
					}
					break;
				default:
					break;

				}
			}
		}
	};

	// ▼滚动控件
	private Handler handler_home_me_sv_1_up = new Handler() {
		public void handleMessage(Message msg) {
			try {
				int scrollY = home_me_sv_1.getScrollY();
				setView2HeadAlpha(scrollY);
			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	int touchCout = 0;
	float pointY = 0f;

	private Handler common_lawHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					break;
			}
		}
	};

	int wifiConnectCout = 1;
	private Handler wifi_wifi_register = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 0:
					if (wifiConnectCout > 0) {
						wifi_appauth();
						wifiConnectCout--;
					}

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler wifi_appauthHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 0:

					String html = (String) msg.obj;
					WifiAppauth wifiRegister = HomeManager.getInstance()
							.getWifiAppauth(html);
					String url = "http://portal.example/YUM_INTERFACE/appauth.html?phoneno="
							+ wifiRegister.getPhoneno()
							+ "&pwd="
							+ wifiRegister.getPwd();

					wifi_activity_wb1.loadUrl(url);
					Toast.makeText(HomeActivity.homeActivity, "已经连接上KFC FREE WIFI",
							Toast.LENGTH_SHORT).show();
					break;

				case 1:
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getPhone())) {
						wifi_register(userLogin.getPhone(), true);
					}
					break;
				case 2:
					if (userLogin != null
							&& StringUtils.isNotEmpty(userLogin.getPhone())) {
						wifi_register(userLogin.getPhone(), true);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private AlertDialog pushDialog;


	private Handler crm_tagOrderedHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
				case 0:
					
					CrmTagOrdered crmTagOrdered = (CrmTagOrdered) msg.obj;
					
					if (crmTagOrdered != null && crmTagOrdered.isSuccess()) {
						home_view_me_iv_hongbao.setVisibility(View.VISIBLE);
						userLogin = LoginManager.getInstance()
								.geUserLogin(
										HomeActivity.homeActivity);
						if (userLogin != null) {
							SmartStorageManager.setProperty(
									"KEY_DELIVERY_HONGBAO"
											+ userLogin.getPhone(),
									String.valueOf(crmTagOrdered
											.isSuccess()),
									HomeActivity.homeActivity);
						
						}
						
					}else{
						home_view_me_iv_hongbao.setVisibility(View.GONE);
						userLogin = LoginManager.getInstance()
								.geUserLogin(
										HomeActivity.homeActivity);
						if (userLogin != null) {
							SmartStorageManager.setProperty(
									"KEY_DELIVERY_HONGBAO"
											+ userLogin.getPhone(),
									String.valueOf(crmTagOrdered
											.isSuccess()),
									HomeActivity.homeActivity);
						
						}
					}
					
					
					
					break;
				default:
					break;

			}
		}
	};


	WorkoutDao workoutDao = null;
	private Handler krun_workoutHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			

				case 0:
					if (workoutDao == null) {
						SMSQLiteOpenHelper dbHelper = BeldeRia
								.singleton().getSMSQLiteOpenHelper();
						workoutDao = new WorkoutDao(dbHelper);
					}
					
					String id = (String) msg.obj;
					
					workoutDao.delete(id);

					break;

			}
		}
	};

	private Handler user_token_validHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (isFistTokenExtend()) {
					user_token_extend(userLogin.getToken());
				}
				break;
			case 400001:

				user_token_validAlertDialog();

				break;
			}
		}
	};

	List<UserMsg> userMsgsAll;
	private Handler user_msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (userLogin != null
						&& StringUtils.isNotEmpty(userLogin
								.getPhone())) {
					String[] items = HomeManager.getInstance()
							.getUserMsgJsonByPhone(
									HomeActivity.homeActivity,
									userLogin.getPhone());
					if (StringUtils.isNotEmpty(items[1])) {
						List<UserMsg> userMsgs = HomeManager
								.getInstance().getUserMsgs(
										HomeActivity.homeActivity,
										items[1]);

						userMsgsAll = HomeManager.getInstance()
								.getLastList(
										HomeActivity.homeActivity,
										userMsgsAll, userMsgs);
					}

					HomeManager.getInstance().saveUserMsgList(
							HomeActivity.homeActivity,
							userMsgsAll, userLogin.getPhone());
					if (userMsgsAll != null) {

						int userMsgCout = HomeManager
								.getInstance()
								.getUserMsgUnReadCount(userMsgsAll);
						if (userMsgCout > 0) {
							home_view_me_iv_mail
									.setVisibility(View.GONE);
							home_view_me_iv_mail_2
									.setVisibility(View.VISIBLE);
						} else {
							home_view_me_iv_mail
									.setVisibility(View.VISIBLE);
							home_view_me_iv_mail_2
									.setVisibility(View.GONE);
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public IDownloadManager downloadMgr = null;
	
	 private Integer nowfirstViewY = 0;
	 private Integer nowLastViewY = 0;

	private GridView home_view_me_gridview1;

	private int[] grid_images = { 2130838438 };

	private Handler gridViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive) {
				switch (msg.what) {

				case 1:
					try {
						BaseImageObj imageObj = (BaseImageObj) msg.obj;
						// find the grid cell that belongs to the loaded image
						for (int i = 0; i < home_view_me_gridview1.getChildCount(); i++) {
							View convertView = home_view_me_gridview1.getChildAt(i);
							if (convertView.getTag() != null) {
								GridViewHolder holder = (GridViewHolder) convertView.getTag();
								if (holder.position == imageObj.getPosition().intValue()) {
									ImageView imageView = holder.home_item_image;
									if (imageView != null && imageObj.getBitmap() != null
											&& !imageObj.getBitmap().isRecycled()) {
										imageView.setImageBitmap(imageObj.getBitmap());
										if (pageIconsPhs != null
												&& pageIconsPhs.get(holder.position) != null
												&& !pageIconsPhs.get(holder.position).isEnable()) {
											// disabled icons are shown in grey
											Bitmap bitmap_gray = BitmapUtils.getGreyBitmap(imageObj.getBitmap());
											if (bitmap_gray != null && !bitmap_gray.isRecycled()) {
												imageView.setImageBitmap(bitmap_gray);
											}
										} else if (imageObj.getBitmap() != null
												&& !imageObj.getBitmap().isRecycled()) {
											imageView.setImageBitmap(imageObj.getBitmap());
										}
									}
									break;
								}
							}
						}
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

	private Handler homeHandler = new Handler() {
		public void handleMessage(Message msg) {
			HomeManager.getInstance().home = home;
			switch (msg.what) {
				default:
					break;
			}
		}
	};

    HomeMerger homeMerger;

	
	private Handler home_merger_v_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					home_merger_json();
					break;
			}
		}
	};

}
