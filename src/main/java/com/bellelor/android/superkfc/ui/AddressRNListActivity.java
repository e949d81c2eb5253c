/*
 * Shows a pull-to-refresh list of stores near the device or in a chosen city, and returns the row
 * the user taps as a "store" JSON extra with RESULT_OK. A load starts in aMapLocation or a search
 * action, which reads the position from LocationNetworkManager and calls stores_amap. stores_amap
 * asks AddressManager for stores within radius ir and falls back to a locally stored list when the
 * response or the request fails. The callback posts the outcome to storesHandler, which replaces
 * the static stores list and signals listViewHandler to redraw the adapter and end the pull
 * animations. The isFrashing flag blocks a second request while one runs, and each load-more
 * widens the radius by mx.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.AddressManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LocationNetworkManager;
import com.bellelor.android.superkfc.vo.City;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.widget.PullDownAddrView;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;
import com.pelverix.toast.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressRNListActivity extends BaseActivity {

	private ListView mListView_1;
	private PullDownAddrView pullDownAddrView;
	/**
	 * Static, so the last loaded list is shared by every instance of this activity and kept after
	 * it finishes; it stays null until the first successful load, which the adapter counts as zero
	 * rows.
	 */
	public static List<Store> stores = null;
	/**
	 * Stays true until aMapLocationHandler's first pass; while it is true, aMapLocation skips its
	 * direct position read, and that pass compares the located city with the stored one.
	 */
	private boolean isFirst;
	/**
	 * Metres added to ir on each load-more; with ir at 10000, one pull-up searches 13000 and the
	 * next 16000.
	 */
	public static final Double mx = 3000d;
	/**
	 * Radius used whenever ir is 0, that is on the first load and after a pull-down refresh.
	 */
	public static final Double init_ir = 10000d;
	
	/**
	 * Reference to the activity for use inside the anonymous listeners and handlers, where this
	 * names the inner object.
	 */
	AddressRNListActivity addressListActivity = this;

	private boolean isActive = false;

	IDownloadManager downloadMgr = null;

	private IUIManager uiManager;

	/**
	 * Re-entry guard: aMapLocation and stores_amap return at once while it is set. storesHandler
	 * clears it when a result arrives, and search actions clear it before starting their own
	 * request.
	 */
	private boolean isFrashing = false;
	RelativeLayout address_list_rt_1,address_list_rt_2;
	EditText address_list_tv_12;
	TextView address_list_tv_11;
	/**
	 * Null means no position has been taken in the current pass; aMapLocation resets both so that
	 * aMapLocationHandler can tell whether a search was already started.
	 */
	private Double latLocal,lonLocal;
	/**
	 * 1 searches around the current position; 2, set after a city is picked, makes stores_amap
	 * read the keyword from the box and send the picked city's name.
	 */
	private int searchType = 1;
	private City searchCity = null;
	/**
	 * ikeywords holds the text typed in the search box; ifilter comes from the "keywords" key of
	 * the launching intent's option JSON and is passed to the store query as its filter.
	 */
	String ikeywords=null,ifilter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list_rn);

		// Services are looked up before the views are wired, because the search handlers and
		// storesHandler call uiManager.
		downloadMgr = (IDownloadManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");

		uiManager = (IUIManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");

		isActive = true;
		
		isFirst = true;
		searchType = 1;
		searchCity = null;

		initView();

		// Must run before initData, since initData starts a load whose result handlers use
		// bannerListAdapter and pullDownAddrView.
		initView_1();

		initData();

	}

	private void initView() {
		address_list_tv_12 = (EditText) this.findViewById(R.id.address_list_tv_12);
		address_list_tv_11 = (TextView) this.findViewById(R.id.address_list_tv_11);
		address_list_rt_1 = 	(RelativeLayout)this.findViewById(R.id.address_list_rt_1);
		address_list_rt_2 = 	(RelativeLayout)this.findViewById(R.id.address_list_rt_2);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back returns RESULT_CANCELED with no data.
				setResult(Activity.RESULT_CANCELED, null);
				finish();
			}
		});
		
		findViewById(R.id.btn_tomap).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map screen's answer comes back through onActivityResult under request code
				// 1002.
				Intent intent = new Intent(addressListActivity,
						AddressRNMainActivity.class);
				startActivityForResult(intent, 1002);
			}
		});
		findViewById(R.id.address_list_btn_11).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				common_cities();
			}
		});

		findViewById(R.id.address_list_btn_12).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A keyword search restarts at the initial radius and drops the intent filter,
				// using a position read right here. If the position status is non-zero, nothing is
				// searched and no message is shown.
				ikeywords = address_list_tv_12.getText().toString();
				if (StringUtils.isNotEmpty(ikeywords)) {
					String[] localResult = LocationNetworkManager.getInstance().getAMapLocation(
							addressListActivity,null,1);
					if (Integer.valueOf(localResult[0]) == 0) {
						// Cleared so that stores_amap is not blocked by a list load that is still
						// marked as running.
						isFrashing = false;
						latLocal = Double.valueOf(localResult[1]);
						lonLocal = Double.valueOf(localResult[2]);

						// Click handlers run on the main thread, where runOnUiThread executes at
						// once, so the busy dialog is up before the request starts; storesHandler
						// or the empty-keyword path in stores_amap stops it.
						addressListActivity.runOnUiThread(new Runnable()  {
				        @Override
						public void run() {
									uiManager.showBusyDialog(
											addressListActivity, "数据加载中...", null);
				        }
						});
						
						ir = 10000d;
						ifilter = null;
						stores_amap(ikeywords, lonLocal, latLocal,ir, 1,HomeManager.getInstance().getCityName(addressListActivity,null,1),ifilter);
					}
				}else{
					Toast.makeText(addressListActivity, "请输入后再查询", android.widget.Toast.LENGTH_SHORT).show();
				}
			}
		});

		address_list_tv_12.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs the same search as the button from the keyboard's search action; true is
				// returned only for that action, so other editor actions keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					ikeywords = address_list_tv_12.getText().toString();
					if (StringUtils.isNotEmpty(ikeywords)) {
						String[] localResult = LocationNetworkManager.getInstance().getAMapLocation(
								addressListActivity,null,1);
						if (Integer.valueOf(localResult[0]) == 0) {
							isFrashing = false;
							latLocal = Double.valueOf(localResult[1]);
							lonLocal = Double.valueOf(localResult[2]);

							addressListActivity.runOnUiThread(new Runnable()  {
				        @Override
						public void run() {
								uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
				        }
						});
							ir = 10000d;
							ifilter = null;
							stores_amap(ikeywords, lonLocal, latLocal,ir,1,HomeManager.getInstance().getCityName(addressListActivity,null,1),ifilter);
						}
					}else {
						Toast.makeText(addressListActivity, "请输入后再查询", android.widget.Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				return false;
			}
		});
	}

	
	private void initData(){
		// Fills the city label from the stored city, then reads an optional filter from the
		// "option" extra. A malformed extra is only logged, and ifilter then keeps whatever was
		// read before the error.
		City localCity = HomeManager.getInstance().getCity(baseActivity,null,1);
		if(localCity !=null && localCity.getName()!=null){
			address_list_tv_11.setText(localCity.getName());
		}
		
		try{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("option")) {
					String strParams = extras.getString("option");
					if (StringUtils.isNotEmpty(strParams)) {
						JSONObject jolocation = new JSONObject(strParams);
						if ( JSONUtils.isJsonHasKey(jolocation, "keywords")) {
							ifilter = jolocation.getString("keywords");
						}
					}
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		// With isFirst still true, this only posts a message, so the location check runs in
		// aMapLocationHandler after onCreate returns.
		aMapLocation(1,ifilter);
	}
	private Handler listViewHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
        	// Codes: 0 ends a first load, 1 ends a pull-down refresh and 2 ends a load-more; each
        	// first tells the adapter that the static list changed.
        	switch(msg.what){
        	case 1:
        		bannerListAdapter.notifyDataSetChanged();  
        		pullDownAddrView.notifyDidRefresh();
        		break;
        	case 2:
        		bannerListAdapter.notifyDataSetChanged();  
        		pullDownAddrView.notifyDidMore();
        		break;
        	case 0:
        		bannerListAdapter.notifyDataSetChanged();  
        		pullDownAddrView.notifyDidLoad();
        		break;
        	}
        }
	};
	
	private PullDownAddrView.OnPullDownListener onPullDownListener = new PullDownAddrView.OnPullDownListener() {
        @Override
		public void onRefresh() {
				LogUtils.i("applog", "------onRefresh,");
				// A refresh clears the search box, the keyword and the filter, and sets ir to 0,
				// so the next load searches the initial 10000 m around a fresh position.
				address_list_tv_12.setText("");
				ikeywords = null;ifilter=null;ir=0d;
				aMapLocation(1,null);
        }

        @Override
		public void onMore() {
        	LogUtils.i("applog", "------onMore,");
        	// Load-more keeps the current filter; because ir is non-zero, aMapLocation adds mx to
        	// it.
        	aMapLocation(2,ifilter);
        }

        
	};
	private void initView_1() {
		pullDownAddrView = (PullDownAddrView) findViewById(R.id.address_list_plvStoreList);
		pullDownAddrView.setOnPullDownListener(onPullDownListener);

		mListView_1 = pullDownAddrView.getListView();

		// The list itself takes no clicks and its selector is transparent; row taps are handled by
		// the row layout's listener set in getView.
		pullDownAddrView.getListView().setClickable(false);
		pullDownAddrView.getListView().setSelector(new ColorDrawable(0));
		bannerListAdapter = new BannerListAdapter(this);
		mListView_1.setAdapter(bannerListAdapter);

		pullDownAddrView.enableAutoFetchMore(true, 1);
	}

	private BannerListAdapter bannerListAdapter;

	/**
	 * Reads the static stores list directly, so it shows whatever storesHandler stored last once
	 * listViewHandler calls notifyDataSetChanged.
	 */
	private class BannerListAdapter extends BaseAdapter {
        private Context mContext;
        public BannerListAdapter(Context context) {
            mContext = context;
        }
        
        @Override
		public int getCount() {
        	if(stores !=null){
            return stores.size();
        	}
        	return 0;
        }

        @Override
		public Object getItem(int position) {
                // Returns the position, not the Store; code needing the store must use
                // stores.get(position).
                return position;
        }

        @Override
		public long getItemId(int position) {
                return position;
        }
        
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
        	AddressViewHolder viewHolder; 
    		// The row's views are looked up once and cached in a holder in the tag; recycled rows
    		// reuse that holder.
    		if(convertView == null){ 
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.address_list_item_2, null); 
    			TextView address_list_tv_1 = (TextView) convertView.findViewById(R.id.address_list_tv_1);
    			TextView address_list_tv_2 = (TextView) convertView.findViewById(R.id.address_list_tv_2);
    			TextView address_list_tv_3 = (TextView) convertView.findViewById(R.id.address_list_tv_3);
    			TextView address_list_tv_4 = (TextView) convertView.findViewById(R.id.address_list_tv_4);
    			RelativeLayout address_list_ll_1 = (RelativeLayout) convertView.findViewById(R.id.address_list_ll_1);

    			viewHolder =  new AddressViewHolder(); 
    			viewHolder.address_list_tv_1 = address_list_tv_1;
    			viewHolder.address_list_tv_2 = address_list_tv_2;
    			viewHolder.address_list_tv_3 = address_list_tv_3;
    			viewHolder.address_list_tv_4 = address_list_tv_4;

    			viewHolder.address_list_ll_1 = address_list_ll_1;
    			convertView.setTag(viewHolder); 
    		} else { 
    			viewHolder = (AddressViewHolder) convertView.getTag(); 
    		} 
    		viewHolder.position = position;
        	
        	// Text is set only for a non-null entry, so a null entry would keep the text of the
        	// recycled row.
        	if(stores != null && stores.get(position) != null){
        		Store store=stores.get(position);
        		viewHolder.address_list_tv_1.setText(store.getName());
        		viewHolder.address_list_tv_2.setText(store.getAddr());
        		String[] distane = AddressManager.getInstance().getListDistance(store);
        		// a distance of "-1" means it is unknown, so it is hidden
        		if(!StringUtils.isNotEmpty(distane[0]) || !distane[0].equals("-1")){
        			viewHolder.address_list_tv_4.setText(distane[0]);
    			viewHolder.address_list_tv_3.setVisibility(View.VISIBLE);
        		viewHolder.address_list_tv_4.setVisibility(View.VISIBLE);
        		}else{
        			viewHolder.address_list_tv_3.setVisibility(View.INVISIBLE);
            		viewHolder.address_list_tv_4.setVisibility(View.INVISIBLE);
        		}
        	}
        	// The listener is replaced on each bind, so a recycled row picks the store at its
        	// current position; a tap returns that store's JSON as the result and closes the
        	// screen.
        	viewHolder.address_list_ll_1.setOnClickListener( new View.OnClickListener() {
            		@Override
    				public void onClick(View view) {
                		Intent intent = new Intent();  
          				intent.putExtra("store", AddressManager.getInstance().getStoreJson(stores.get(position)).toString());
    					setResult(Activity.RESULT_OK, intent);
    					finish();
            		}
            	});
            return convertView;
        }
}
	  public class AddressViewHolder{
      	public TextView address_list_tv_1,address_list_tv_2,address_list_tv_3,address_list_tv_4;
      	public int position;
      	RelativeLayout address_list_ll_1;
      }
	  public final class BannerViewHolder{
      }

	// search radius in metres
	Double ir =0d;
	/**
	 * Message payload used by both handlers: aMapLocationHandler reads WHAT_DID and filter, and
	 * storesHandler reads list. WHAT_DID is 1 from the first load, refresh and searches, and 2
	 * from load-more.
	 */
	private class AddressHolder{
		public   int WHAT_DID;
		public   AMapLocation location;
		public   String filter;
		public   List<Store> list;
	}
		
	 private Handler aMapLocationHandler = new Handler() {
	        @Override
			public void handleMessage(Message msg)
	        {
	        	// Cleared on arrival so that the stores_amap calls below are not blocked by the
	        	// flag that aMapLocation set.
	        	isFrashing = false;
	        	AddressHolder holder = (AddressHolder)msg.obj;
	        	switch(msg.what)
	        	{
	        	case 0:
	        	{
	        		String filters = holder.filter;
	        		try{
	        			String[] localResult = LocationNetworkManager.getInstance().getAMapLocation(
								addressListActivity,null,1);
	        			if(Integer.valueOf(localResult[0]) == 0){
	        			// On the first pass, the located city name at index 3 is matched to the
	        			// stored city by containment either way, so "Springfield" and "Springfield
	        			// City" count as the same city and the search starts at once.
	        			if(isFirst){
	        				City localCity = HomeManager.getInstance().getCity(baseActivity,null,1);
	        				if(localCity !=null && localCity.getName()!=null && localResult[3]!=null && (localCity.getName().contains(localResult[3]) ||localResult[3].contains(localCity.getName()))){
		        				// latLocal is null only if no search has started in this pass; a
		        				// value means aMapLocation already ran one.
		        				if(latLocal == null){
		        					latLocal =  Double.valueOf(localResult[1]);
	                				lonLocal = Double.valueOf(localResult[2]);
	                				if(ir == 0d){
	                					ir = init_ir;
	                				}else{
	                					ir = ir+mx;
	                				}
	                				stores_amap(ikeywords,
	                						lonLocal, latLocal, ir, holder.WHAT_DID,HomeManager.getInstance().getCityName(addressListActivity,null,1), filters);
	                				
		        				}	
	        				}else{
	        					// When the cities differ and the located name is a known city,
	        					// only the city label changes and no search is made; an unknown
	        					// name falls through to a nearby search.
	        					JSONObject city=null;
	        					if(localResult[3]!=null ){
	        						city =  HomeManager.getInstance().getCityByName(baseActivity, localResult[3]);
	        					}
	        					if(city != null){
	        						aMapLocationAlertDialog(localResult[3], localResult,city);
	        					}else{
			        				if(latLocal == null){
			        					latLocal =  Double.valueOf(localResult[1]);
		                				lonLocal = Double.valueOf(localResult[2]);
		                				if(ir == 0d){
		                					ir = init_ir;
		                				}else{
		                					ir = ir+mx;
		                				}
		                				stores_amap(ikeywords,
		                						lonLocal, latLocal, ir, holder.WHAT_DID,HomeManager.getInstance().getCityName(addressListActivity,null,1), filters);		                				
			        				}	
	        					}
	        				}
	        				// Cleared after the first pass, so later aMapLocation calls read the
	        				// position themselves.
	        				isFirst = false;
	        			}else{
		        			if(latLocal == null){
		        				latLocal =  Double.valueOf(localResult[1]);
		        				lonLocal = Double.valueOf(localResult[2]);
		        				if(ir == 0d){
		        					ir = init_ir;
		        				}else{
		        					ir = ir+mx;
		        				}
		        				stores_amap(ikeywords,
		        						lonLocal, latLocal, ir, holder.WHAT_DID,HomeManager.getInstance().getCityName(addressListActivity,null,1), filters);
		        			}	
	        			}
	        		}else{
    					// With no position, only the refresh indicator is ended; no search is made
    					// and stores keeps its previous contents.
    					listViewHandler.obtainMessage(1).sendToTarget();
	        		}
    			}catch(Exception e){
    				e.printStackTrace();
    			}
	        	}
	        		break;
	        	// Ends both pull animations and shows a location failure message.
	        	case 100000:
	        	{
	        		listViewHandler.obtainMessage(1).sendToTarget();
	        		listViewHandler.obtainMessage(2).sendToTarget(); 
                	Toast.makeText(addressListActivity, "定位失败，请确定网络数据是打开的！", android.widget.Toast.LENGTH_SHORT).show();
                	LogUtils.i("applog", "------aMapLocationHandler,定位失败:");
	        	}
	        	break;
	        	default:
	        		break;
	        	}
	        }
	 };
	 
	 /**
	  * Starts a location-based load unless one is running; WHAT_DID travels to the handlers and
	  * filter to the store query.
	  */
	 public void aMapLocation(final int WHAT_DID,final String filter) {
		 if(isFrashing)
			 return;
		 isFrashing=true;
			// Clearing the position lets aMapLocationHandler tell whether this call already
			// started a search.
			latLocal = null;lonLocal = null;
			// After the first pass, the position is read here. On success the flag is cleared so
			// stores_amap can set it and send the request, and the radius becomes 10000 after a
			// refresh or grows by 3000 otherwise.
			if(!isFirst){
			String[] localResult = LocationNetworkManager.getInstance().getAMapLocation(
					addressListActivity,null,1);
			if(Integer.valueOf(localResult[0]) == 0){
				isFrashing = false;
			latLocal = Double.valueOf(localResult[1]);
    		lonLocal = Double.valueOf(localResult[2]);
    		if(ir == 0d){
    			ir = init_ir;
    		}else{
    			ir = ir+mx;
    		}
    		stores_amap(ikeywords,
    				lonLocal, latLocal, ir, WHAT_DID,HomeManager.getInstance().getCityName(addressListActivity,null,1),filter);
			}}
			// Posted in every case. If a search already started above, latLocal is set and the
			// handler does nothing more; otherwise the handler retries the position read.
			Message msgToRegister = new Message();
			msgToRegister.what = 0;
			AddressHolder holder = new AddressHolder();
			holder.location = null;
			holder.WHAT_DID = WHAT_DID;
			holder.filter = filter;
			msgToRegister.obj = holder;
			aMapLocationHandler.sendMessage(msgToRegister);
		}
	 
	 private void aMapLocationAlertDialog(String tmpCity,final String[] location,final JSONObject city_json){
		 // Shows the located city name in the city label when it is not empty.
		 if(StringUtils.isNotEmpty(tmpCity)){
			 address_list_tv_11.setText(tmpCity);
		 }
	 }


	/**
	 * Sends one store query for radius r around lon and lat, and routes every outcome to
	 * storesHandler as code 0 with a list, or as 100000 on failure.
	 */
	public void stores_amap(String keywords,final Double lon,final Double lat,final Double r,final int WHAT_DID,final String city,final String filter) {
		if(isFrashing)
			 return;
		isFrashing=true;
		// rt_1 is shown and rt_2 hidden; only the empty-keyword city search below swaps them.
		address_list_rt_1.setVisibility(View.VISIBLE);
		address_list_rt_2.setVisibility(View.INVISIBLE);
		// In city search the keyword always comes from the box and overrides the argument. With an
		// empty box the list is emptied, both pull animations and the busy dialog end, and no
		// request is made.
		if(searchType==2){
			ikeywords = address_list_tv_12.getText().toString();
			if(StringUtils.isEmpty(ikeywords)){
			address_list_rt_1.setVisibility(View.INVISIBLE);
			address_list_rt_2.setVisibility(View.VISIBLE);
			stores = new ArrayList<Store>();
			uiManager.stopBusyDialog(addressListActivity);
			listViewHandler.obtainMessage(1).sendToTarget();
			listViewHandler.obtainMessage(2).sendToTarget();
			isFrashing=false;
			return;
			}
			keywords = ikeywords;
		}		
		String tcity =null;
		// The picked city's name is sent only in city search; otherwise tcity stays null.
		if(searchType==2 && searchCity !=null){
			tcity = searchCity.getName();
		}
 		// Results are handed to storesHandler as messages rather than applied in the callback, so
 		// the list and the views change on the main thread that created the handler.
 		AddressManager.getInstance().stores_amapV2(addressListActivity,tcity, lon, lat, keywords, 100, 1,filter,r,new IHttpRep(){
 			@Override
 			public void onComplete(String stringResponse) {
 				LogUtils.i("applog", "------------onComplete,stores_amap,"+stringResponse);
 				
 				String[] result = AddressManager.getInstance().getStoreJson_amap(addressListActivity,stringResponse,2);
				// Status "0" in result[0] means result[1] holds store data, which getStores_amap
				// narrows using the same position, radius and filter.
				if(Integer.valueOf(result[0]) == 0){
 				List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity,result[1],lat,lon,r,filter);
                if (list != null) {
                    Message msgToRegister = new Message();
                    msgToRegister.what = 0;
        			AddressHolder holder = new AddressHolder();
        			holder.WHAT_DID = WHAT_DID;
        			holder.list = list;
        			msgToRegister.obj = holder;
                    storesHandler.sendMessage(msgToRegister);
                } else {
                    Message msgToRegister = new Message();
                    msgToRegister.what = 100000;
        			AddressHolder holder = new AddressHolder();
        			holder.WHAT_DID = WHAT_DID;
        			msgToRegister.obj = holder;
                    storesHandler.sendMessage(msgToRegister);
                }} else{
                	// fall back to the locally stored store list
                	String[] result2 = AddressManager.getInstance().getStoreJson_amap(addressListActivity,null,1);
                	// If the fallback also fails, or yields no list, the outcome is reported as
                	// 100000.
                	if(Integer.valueOf(result2[0]) == 0){
         				List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity,result2[1],lat,lon,r,filter);
                        if (list != null) {
                            Message msgToRegister = new Message();
                            msgToRegister.what = 0;
                			AddressHolder holder = new AddressHolder();
                			holder.WHAT_DID = WHAT_DID;
                			holder.list = list;
                			msgToRegister.obj = holder;
                            storesHandler.sendMessage(msgToRegister);
                        } else {
                            Message msgToRegister = new Message();
                            msgToRegister.what = 100000;
                			AddressHolder holder = new AddressHolder();
                			holder.WHAT_DID = WHAT_DID;
                			msgToRegister.obj = holder;
                            storesHandler.sendMessage(msgToRegister);
                        }} else {
                            Message msgToRegister = new Message();
                            msgToRegister.what = 100000;
                			AddressHolder holder = new AddressHolder();
                			holder.WHAT_DID = WHAT_DID;
                			msgToRegister.obj = holder;
                            storesHandler.sendMessage(msgToRegister);
                        }
                }
 			}
 			  		
 			@Override
 			public void onError(String[] localResult) {
 				LogUtils.i("applog", "------onError,stores_amap,"+localResult[1]);
 				// A failed request takes the same local fallback as an unreadable response.
 				String[] result2 = AddressManager.getInstance().getStoreJson_amap(addressListActivity,null,1);
             	if(Integer.valueOf(result2[0]) == 0){
     				List<Store> list = AddressManager.getInstance().getStores_amap(addressListActivity,result2[1],lat,lon,r,filter);
                    if (list != null) {
                        Message msgToRegister = new Message();
                        msgToRegister.what = 0;
            			AddressHolder holder = new AddressHolder();
            			holder.WHAT_DID = WHAT_DID;
            			holder.list = list;
            			msgToRegister.obj = holder;
                        storesHandler.sendMessage(msgToRegister);
                    } else {
                        Message msgToRegister = new Message();
                        msgToRegister.what = 100000;
            			AddressHolder holder = new AddressHolder();
            			holder.WHAT_DID = WHAT_DID;
            			msgToRegister.obj = holder;
                        storesHandler.sendMessage(msgToRegister);
                    }} else {
                        Message msgToRegister = new Message();
                        msgToRegister.what = 100000;
            			AddressHolder holder = new AddressHolder();
            			holder.WHAT_DID = WHAT_DID;
            			msgToRegister.obj = holder;
                        storesHandler.sendMessage(msgToRegister);
                    }
 			}
 		});
	 }
	 
    /**
     * Final step of every query: code 0 replaces the static list, while 100000 keeps the old list
     * and shows an error. Either way both pull animations end, the busy dialog stops and the guard
     * is released.
     */
    private Handler storesHandler = new Handler() {
        @Override
		public void handleMessage(Message msg)
        {
        	AddressHolder holder = (AddressHolder)msg.obj;
        	switch(msg.what)
        	{
        	case 0:
        		stores = holder.list;
        		// The empty-result hint appears only in nearby mode and gives the radius in
        		// kilometres; because ir is a Double, 13000 shows as 13.0.
        		if(searchType == 1 && stores.size()==0)
        			Toast.makeText(addressListActivity, "您附近"+ir/1000+"公里内没有肯德基餐厅，您可以上拉扩大范围继续搜索", android.widget.Toast.LENGTH_LONG).show();
        		LogUtils.i("applog", "------stores.size(),"+stores.size());
        		break;
        	case 100000:
        		Toast.makeText(addressListActivity, "网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
        		break;
        	default:
        		break;
        	}
        	LogUtils.i("applog", "------WHAT_DID,"+holder.WHAT_DID);
       		// Both the refresh and the load-more endings are sent whatever WHAT_DID was, so the
       		// indicator of either gesture is stopped.
       		listViewHandler.obtainMessage(1).sendToTarget(); 
       		listViewHandler.obtainMessage(2).sendToTarget(); 
    		uiManager.stopBusyDialog(addressListActivity);
    		isFrashing=false;
        }
    };
    
    public void common_cities() {
			// Loads the common city list and hands it to cityHandler; a non-zero status sends
			// 100000 with no text, which shows the default error message.
			String[] result = HomeManager.getInstance().getCommonCitiesJson(baseActivity,null,1);
			LogUtils.i("applog", "common_cities------onError-2,"+ Arrays.toString(result));
			if(Integer.valueOf(result[0]) == 0){
				Message msgToRegister = new Message();
				msgToRegister.what = 0;
				msgToRegister.obj = result[1];
				cityHandler.sendMessage(msgToRegister);
			} else{
				 Message msgToRegister = new Message();
                 msgToRegister.what = 100000;
                 cityHandler.sendMessage(msgToRegister);
			}
	}
    
    private Handler cityHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
			// The busy dialog is stopped for every message code.
			uiManager.stopBusyDialog(baseActivity);
			switch (msg.what) {
			case 0:
			{
				String cities = (String)msg.obj;
				
                cities = HomeManager.getInstance().cityJson(baseActivity, cities);
				doOpenSearchList(cities);
				break;
			}
			case 100000:
				// Shows the attached text when there is some, else a default network error.
				String res_msg = msg.obj==null?null:(String)msg.obj;
				Toast.makeText(baseActivity,
					res_msg !=null && StringUtils.isNotEmpty(res_msg)? (String)msg.obj :"网络请求出错，请重试！", android.widget.Toast.LENGTH_SHORT).show();
				break;
            default:
            	break;
			}
		}
	};
    
    /**
     * Parses cities as one JSON object and opens the city search list with it as the "option"
     * extra; wrapping it in an array and reading index 0 gives back the same object. A parse error
     * is logged and returns false without opening anything.
     */
    public boolean doOpenSearchList(String cities) {
		try {
			JSONArray citiesMap = new JSONArray();
			citiesMap.put(new JSONObject(cities));
			JSONObject option = citiesMap.getJSONObject(0);
			Intent intent = new Intent(baseActivity, SearchListActivity.class);
			intent.putExtra("option", option.toString());
			baseActivity.startActivityForResult(intent, 1001);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 1001 :
		{
			// a city was picked from the search list
			if (Activity.RESULT_OK == resultCode) {
			// A picked city switches to city search at the initial radius. The position is
			// refreshed when available; otherwise the previous values, possibly null, are kept.
			try {
				String result = data.getExtras().getString("result");
				LogUtils.i("applog", "------onActivityResult,"+result);
				searchCity = HomeManager.getInstance().getCity(baseActivity,result,2);
				if(searchCity !=null && searchCity.getName()!=null){
				address_list_tv_11.setText(searchCity.getName());
				}
				String[] localResult = LocationNetworkManager.getInstance().getAMapLocation(
						addressListActivity,null,1);
				if(Integer.valueOf(localResult[0]) == 0){
				latLocal =  Double.valueOf(localResult[1]);
				lonLocal = Double.valueOf(localResult[2]);
				}
				isFrashing=false;
				ir =10000d;
				addressListActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uiManager.showBusyDialog(addressListActivity, "数据加载中...", null);
					}
				});
				
				// searchType stays 2 afterwards, so later keyword searches and load-more also
				// query the picked city; with an empty search box, stores_amap shows an empty list
				// instead of querying.
				searchType = 2;
				stores_amap(null, lonLocal, latLocal,ir,1,HomeManager.getInstance().getCityName(addressListActivity,null,1),null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			break;
		}
		case 1002:
		{
			// a store was picked on the map
			if (Activity.RESULT_OK == resultCode) {
			try {
				// The map's store string is passed on unchanged as this screen's result.
				String store = data.getExtras().getString("store");
				LogUtils.i("applog", "------onActivityResult,store,"+store);
				Intent intent = new Intent();
				intent.putExtra("store", store);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			break;
		}
		default:
			break;
		}
		// The superclass is called for every request code, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;

		// destroyLocation is called on every destroy, including when the screen closes after a
		// pick.
		LocationNetworkManager.getInstance().destroyLocation();

	}
}
