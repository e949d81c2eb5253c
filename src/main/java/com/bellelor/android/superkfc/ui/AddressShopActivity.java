/*
 * Shows the details of one store, passed in as a JSON string under the "store" extra: its name,
 * address, walking info, business hours and a grid of store attributes, each with an icon and a
 * label. onCreate looks up the download service and sets isActive, then initView binds the header
 * views and the back button before initDate parses the store and fills the screen. Grid cells ask
 * CouponManager for their icons. A bitmap returned at once is shown directly; otherwise
 * catViewHandler later gets a message and matches it to a visible cell by position. isActive is
 * cleared in onDestroy; it is also passed to the loader and gates the handler.
 */
package com.bellelor.android.superkfc.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.CouponManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.BaseViewHolder;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.StoreAttr;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class AddressShopActivity extends BaseActivity {
	
	/**
	 * Self reference, used as the Context by the adapter, the inflater parent and the icon size
	 * helpers.
	 */
	AddressShopActivity addressShopActivity;
	IDownloadManager downloadMgr = null;
	/**
	 * True from onCreate until onDestroy; catViewHandler drops image messages once it is false.
	 */
	private boolean isActive = false;
	GridView address_main_gridview;
	LinearLayout address_main_ll_1;
	TextView address_main_tv_2;
	TextView address_main_tv_3;
	Store store;
	JSONObject wmosaction;
	LinearLayout address_main_ll_5;
	/**
	 * Cached icon size in pixels; null or 0 means it has not been computed yet.
	 */
	private Integer catIconWidth;
	private Integer catIconHeight;
	/**
	 * Store code passed as the last ActionParam argument of the actions started from this screen;
	 * filled from the parsed store.
	 */
	String storeCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_shop);
		// 初始化activity
		addressShopActivity = this;
		// Looked up before initDate, because the grid cells built from initDate's adapter pass
		// downloadMgr to the image loader.
		downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		isActive = true;
		//初始化布局
		initView();
		//初始化数据
		initDate();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		address_main_tv_2 = (TextView) findViewById(R.id.address_main_tv_2);
		address_main_tv_3 = (TextView) findViewById(R.id.address_main_tv_3);
		address_main_ll_1 = (LinearLayout) findViewById(R.id.address_main_ll_1);
				
		findViewById(R.id.address_main_layout_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddressShopActivity.this.finish();
			}
		});
		
	}
	
	
	private void initDate() {
		try{
			wmosaction=null;
			// Any exception while reading the extra, parsing the JSON or filling the views is
			// caught at the end of this method, so the views not yet filled keep their layout
			// defaults.
			Bundle getbundle=getIntent().getExtras();
			String storebean=getbundle.getString("store");
			store= AddressManager.getInstance().getStore(new JSONObject(storebean));
			TextView  address_main_tv_4_title=(TextView)findViewById(R.id.address_main_tv_0);
			TextView  address_main_tv_4_title_addr=(TextView)findViewById(R.id.address_main_tv_1);
			TextView  address_main_tv_4_title_addrinfo=(TextView)findViewById(R.id.address_main_tv_1_1);
			TextView  address_main_tv_4_title_addrinfo2=(TextView)findViewById(R.id.address_main_tv_1_2);
			TextView  address_main_tv_2_title=(TextView)findViewById(2131296327);
			address_main_ll_5=(LinearLayout)findViewById(R.id.address_main_ll_5);
			address_main_gridview=(GridView)findViewById(R.id.address_main_gridview);
			address_main_tv_4_title.setText(store.getName());
			address_main_tv_4_title_addr.setText(store.getAddr());
			address_main_tv_4_title_addrinfo.setText(AddressManager.getInstance().getWalkinfo(store));
			address_main_tv_4_title_addrinfo2.setText(AddressManager.getInstance().getWalkinfo3(store));
			address_main_tv_2_title.setText(AddressManager.getInstance().getBusinessHours(store));
			List<StoreAttr> storeAttrs=AddressManager.getInstance().getStoreAttrs(store);
			storeCode=store.getCode();
			address_main_gridview.setAdapter(new AddressShopActivity.GridImageAdapter(storeAttrs));
			address_main_tv_2.setText(AddressManager.getInstance().getAddresstime());
			// With an action present, the row and its text are shown and a tap runs the action
			// with ActionParam(false, "详情", 2, storeCode); otherwise both are set INVISIBLE, which
			// keeps their space in the layout.
			if(wmosaction!=null){
				address_main_ll_1.setVisibility(View.VISIBLE);
				address_main_tv_3.setVisibility(View.VISIBLE);
				address_main_ll_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try{
							HomeManager.getInstance().sysAction(baseActivity, wmosaction, new ActionParam(false,"详情", Integer.valueOf(2),storeCode));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}else{
				address_main_tv_3.setVisibility(View.INVISIBLE);
				address_main_ll_1.setVisibility(View.INVISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adapter over the store's attributes; cells are identified only by position, so getItem
	 * returns null and getItemId returns 0.
	 */
	private class GridImageAdapter extends BaseAdapter {
		List<StoreAttr> storeAttrs;
	
		public  GridImageAdapter(List<StoreAttr> storeAttrs){
			this.storeAttrs=storeAttrs;
		}
		public int getCount() {
			return storeAttrs.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=convertView;
			try{
				final StoreAttr storeAttr= storeAttrs.get(position);
				// A new view is inflated on every call instead of reusing convertView, so each
				// cell gets its own holder; the throwaway LinearLayout only supplies layout
				// params, and the view is not attached to it.
				view = getLayoutInflater().inflate(R.layout.listview_item_main_categorys, new LinearLayout(addressShopActivity), false);
				ImageView iv = (ImageView) view.findViewById(R.id.listview_item_main_categorys_iv_1);
				TextView tv=(TextView)view.findViewById(R.id.listview_item_main_categorys_tv_2);
				BaseViewHolder baseViewHolder=new BaseViewHolder(); 
				baseViewHolder.imageView = iv;
				baseViewHolder.textView = tv;
				// catViewHandler matches an incoming image to a cell through this stored position.
				baseViewHolder.position = position;
				
				tv.setText(storeAttr.getName());
				
				view.setTag(baseViewHolder);//设置图片和设置文字
				//开始下载图片
				Bitmap pic= CouponManager.getInstance().loadDownImage(addressShopActivity, 
						downloadMgr, isActive, 
						getCatIconWidth(), 
						getCatIconHeight(),
						storeAttr.getIcon(), 
						baseViewHolder.position, 
						null, catViewHandler);
				// A non-null result means the bitmap was ready at once; otherwise the loader was
				// given this position and catViewHandler, and the image arrives later as a what ==
				// 1 message.
				if (pic != null)	baseViewHolder.imageView.setImageBitmap(pic);				
				
				// For an attribute whose name contains "点餐", storeCode is read again from the
				// store; a failure there is caught on its own so the cell is still built.
				if(StringUtils.isNotEmpty(storeAttr.getName())&&storeAttr.getName().contains("点餐")){
					try{
						storeCode=store.getCode();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				view.findViewById(R.id.listview_item_main_categorys_layout_1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						try{
							// Same name test as above: such a cell opens the preorder page, and
							// any other cell runs the attribute's own action with
							// ActionParam(true, name, 2, storeCode).
							if(StringUtils.isNotEmpty(storeAttr.getName())&&storeAttr.getName().contains("点餐")){
								HomeManager.getInstance().openPreorderNew(baseActivity);//进入预定页面
							}else{
								HomeManager.getInstance().sysAction(baseActivity, storeAttr.getTpaction(), new ActionParam(true,storeAttr.getName(), Integer.valueOf(2),storeCode));
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
				});
				
			}catch(Exception e){
				e.printStackTrace();
			}
			// If an exception occurs, whatever view was built so far is returned; if inflation
			// itself failed, this is the original convertView.
			return view;
		}
	}
		
	//初始化加载图片后执行逻辑的handler
		private Handler catViewHandler = new Handler() {
			// Handles only what == 1 while the activity is alive. It scans the grid's current
			// children for a holder with the message's position. Only cells on screen are
			// children, so an image for a cell that has scrolled away finds no match and is
			// dropped, and a null bitmap leaves the icon unchanged.
			public void handleMessage(Message msg) {
				if (isActive == true) {
					if (msg.what == 1) {
						try {
							BaseImageObj iboj = (BaseImageObj) msg.obj;
							View view = null;
							ImageView iv = null;
							if (address_main_gridview != null) {
								for (int i = 0; i < address_main_gridview.getChildCount(); i++) {
									view = address_main_gridview.getChildAt(i);
									BaseViewHolder tag = (BaseViewHolder) view.getTag();
									// Children without a holder tag give a null tag and are
									// skipped.
									if (tag != null
											&& tag.position == iboj.getPosition()) {
										iv = tag.imageView;
										break;
									}
								}
							}
							if (iv != null) {
								if (iboj.getBitmap() != null)
									iv.setImageBitmap(iboj.getBitmap());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		
		/**
		 * Computed once from Utils.getWidthratePX(30, ...) and then cached. The height getter uses
		 * the same call, so every cell asks the loader for a square icon.
		 */
		public Integer getCatIconWidth() {
			if(this.catIconWidth==null||this.catIconWidth.intValue()==0){
				this.catIconWidth=	Utils.getWidthratePX(30, addressShopActivity);
				}
			return catIconWidth;
		}

		public Integer getCatIconHeight() {
			if(this.catIconHeight==null||this.catIconHeight.intValue()==0){
				this.catIconHeight=	Utils.getWidthratePX(30, addressShopActivity);
				}
			return catIconHeight;
		}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/** 
	 * activity 销毁
	 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// From here on, catViewHandler ignores late image messages, and later getView calls pass
		// false to the loader.
		isActive = false;
	}

}
