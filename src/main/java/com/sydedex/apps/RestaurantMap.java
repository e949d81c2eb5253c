/*
 * Shows restaurants and the user's position on a map configured by a JSON "option" extra, and
 * finishes with an action code when a button is pressed. onCreate schedules a delayed start task
 * and builds the map. loadOptions then reads the title, coordinates and icon paths and adds the
 * restaurant and location overlays. initServices restores a recently stored position and creates
 * the locator and its listener. That order matters: initServices uses locationOverlay from
 * loadOptions, and onResume and onPause use the locator from initServices. Address lookups run on
 * worker threads.
 */
package com.sydedex.apps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.AppService;
import com.hp.belderia.service.ResourceService;
import com.hp.belderia.service.StorageService;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapActivity;
import com.sydedex.mapapi.map.MapView;
import com.yek.android.kfc.activitys.R;
import com.bellelor.brandkfc.Session;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMap extends MapActivity {
	/**
	 * Cleared once the map is centered or a recent stored location is applied; centerOnLocation
	 * leaves it set when given null.
	 */
	boolean centerPending = true;
	private String title = "";
	private String userIconPath = "";
	private String overlaysIconPath = "";
	double lng = 0; // 经度
	double lat = 0; // 纬度
	LocationOverlay locationOverlay;

	private String backIconPath = "";
	Handler handler = new MapHandler(this);
    
	TextView infoView;

	Context context;
	com.sydedex.mapapi.a.a_2 geocoder;

	List<Address> addresses;

	private MapView mapView;
	com.sydedex.mapapi.map.g mapController;
	private Drawable iconMarkA;
	/**
	 * iconMarkA is handed to RestaurantOverlay and iconMarkB to LocationOverlay; both start as
	 * bundled drawables and are replaced only when the configured icon files decode.
	 */
	private Drawable iconMarkB;

	private MapLocationListener locationListener;
	MapLocator locator;
	private Handler uiHandler;

	/**
	 * Resolved once from the user's data directory, then reused as the prefix for every icon path.
	 */
	private String basePath = null;
	
    public GeoPoint startPoint;
    public GeoPoint endPoint;
    
    public Location lastLocation;

    private View popupView;
    
    public boolean ready = false;
    public boolean enabled =  true;
    boolean created = false;
    

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, but the task runs no sooner than two seconds later, on the
		// thread that created the Handler.
		postDelayedInit();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sydedex_activity_overlay);
		this.context = RestaurantMap.this;
		
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(false);
		mapController = mapView.getController();
		mapView.setMapGestureRotate(false);
		mapView.setOnTouchListener(new MapTouchListener(this));
		
		iconMarkA = this.getResources().getDrawable(R.drawable.icon_marka);
		iconMarkB = this.getResources().getDrawable(R.drawable.icon_markb);
		Bundle extras = getIntent().getExtras();
		// The "option" extra is required.
		loadOptions(extras.getString("option"));

		initServices();
		created = true;
	}

	public void loadOptions(String str) {
		JSONArray overlays = null;
		try {
			JSONObject obj = new JSONObject(str);
			
			title = obj.optString("title");
			userIconPath = obj.optString("userIconPath");
			overlaysIconPath = obj.optString("overlaysIconPath");
			backIconPath = obj.optString("backIconPath");
			
			// Coordinates are read only when "lat" is present and non-empty, otherwise both stay
			// 0; in that branch a missing "lng" yields NaN from optDouble.
			if (obj.opt("lat") != null && !obj.optString("lat").equals("")) {
				lng = obj.optDouble("lng");
				lat = obj.optDouble("lat");
			} 
			if (basePath == null) {
				basePath = getBasePath() + "/";
			}
			// Icon paths in the options are relative to basePath.
			userIconPath = basePath + userIconPath;
			overlaysIconPath = basePath + overlaysIconPath;
			backIconPath = basePath + backIconPath;
			
			// getJSONArray throws when "overlays" is missing. That skips the info view and custom
			// icons below and leaves overlays null for RestaurantOverlay.
			overlays = obj.getJSONArray("overlays");
			
			infoView = (TextView) findViewById(R.id.restaurant_tv1);
			infoView.getBackground().setAlpha(200);
			
			Bitmap bitmap = BitmapFactory.decodeFile(userIconPath, new BitmapFactory.Options());
			// decodeFile returns null for a missing or unreadable file, so the bundled marker is
			// kept.
			if (bitmap != null) {
				iconMarkB = new BitmapDrawable(getResources(), bitmap);
			}
			Bitmap bitmap2 = BitmapFactory.decodeFile(overlaysIconPath, new BitmapFactory.Options());
			if (bitmap2 != null) {
				iconMarkA = new BitmapDrawable(getResources(), bitmap2);
			}
			
			Button changeView = (Button) findViewById(R.id.changeBt);
			Bitmap bitmap3 = BitmapFactory.decodeFile(backIconPath, new BitmapFactory.Options());
			if (bitmap3 != null) {
				changeView.setBackground(new BitmapDrawable(getResources(), bitmap3));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        popupView = this.getLayoutInflater().inflate(R.layout.sydedex_restaurant_popup, null);
        mapView.addView(popupView, new com.sydedex.mapapi.map.k(-2, -2,
                null, 81));
        
        // The popup starts hidden and is shared by both overlays.
        popupView.setVisibility(View.GONE);
        
        Button button = (Button) findViewById(R.id.restaurant_bt1);
        button.setText(title);
        
        
		mapView.getOverlays().add(
				new RestaurantOverlay(this, iconMarkA, popupView, lng, mapView, this, overlays));
		mapController.c(14);
		
        // Built here so that initServices can place a restored location on it.
        locationOverlay = new LocationOverlay(this, iconMarkB, popupView, mapView);
        mapView.getOverlays().add(locationOverlay);
        
	}

	private String getBasePath() {
		// The directory comes from APP_SERVICE for the current session's user id.
		String userId = Session.getInstance().getUserId();
		return ((AppService) BeldeRia.singleton().getServiceLocator().lookupService("APP_SERVICE")).getDataDir(userId).getPath();		
	}

	public void centerOnLocation(Location origin) {
		if (origin != null) {
			// A known end point takes priority over the given location.
			if (endPoint != null) {
				mapController.b(endPoint);				
			} else {
				// Degrees are scaled to integer microdegrees with truncation, so latitude 31.2304
				// becomes 31230400.
				GeoPoint myPoint = new GeoPoint((int) (origin.getLatitude() * 1e6), (int) (origin.getLongitude() * 1e6));
				mapController.b(myPoint);
			}
			centerPending = false;
		}
	}
	
	public void backMain(View v) {
		Intent intent = new Intent();
		// Each button finishes with RESULT_OK and a result string whose action code identifies it:
		// 0 here, 3 for seachRestaurant, 2 for changeView.
		intent.putExtra("result", "{action:0,id:''}");
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	public void seachRestaurant(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", "{action:3,id:''}");
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	public void changeView(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", "{action:2,id:''}");
		this.setResult(RESULT_OK, intent);
		finish();
	}

	private void postDelayedInit() {
		
		Handler h = new Handler();
		h.postDelayed(
			new DelayedStartTask(this), 2 * 1000);
		
		
	}

	@Override
    protected void onDestroy() {
        if (mapView != null && mapView.getOverlays() != null) {
            mapView.getOverlays().clear();
        }
        if (locator != null) {
			// Stopping the locator runs on its own thread, so onDestroy does not wait for it.
			new Thread(new StopLocatorTask(this)).start();
        }	
        super.onDestroy();
    }

	@Override
	protected void onPause() {
		// Pairs with the start in onResume; both rely on initServices having created locator
		// during onCreate.
		locator.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		 locator.start(locationListener, null);
		super.onResume();
	}

	
	public void initServices() {
		uiHandler = new UiHandler(this);

		StorageService storage = (StorageService) BeldeRia.singleton().getServiceLocator()
				.lookupService("STORAGE_SERVICE");
		String lat2 = storage.getValue("KEY_MAP__LAT");
		String lon2 = storage.getValue("KEY_MAP__LON");
		String time = storage.getValue("KEY_MAP__EXPIRES_IN");
		if (time != null) {
			long current = System.currentTimeMillis();
			// Whole minutes since the stored timestamp, rounded down: 59 minutes 59 seconds counts
			// as 59 and is accepted, while 61 minutes is not.
			long minutes = (current - Long.valueOf(time))/(60 * 1000);
			// the stored position is used for at most an hour
			if (60 >= minutes) {
				// A recent timestamp lets the location held by RESOURCE_SERVICE be shown at once;
				// a null location changes nothing.
				Location location = ((ResourceService) BeldeRia.singleton().getServiceLocator()
						.lookupService("RESOURCE_SERVICE")).getLocation();
				if (location != null) {
					
					locationOverlay.setLocation(location);
					lastLocation = location;
					centerPending = false;
					
				}

				
				if (infoView != null) {
					// The address is looked up for the stored coordinates, not for the
					// RESOURCE_SERVICE location.
					searchAddressAt(Double.valueOf(lat2), Double.valueOf(lon2),this.context);
				}
				if (startPoint == null) {
				}
			}
		}

		// Created last so that onResume, which follows onCreate, can start it with this listener.
		locator = new MapLocator(
				this);

		locationListener = new MapLocationListener(
				this, uiHandler, new LocationResultCallback(this));

	}

	final void searchAddressAt(final double lat, final double lon,
			final Context context) {
		// The object in geocoder is built once with the maps_api_key resource and then reused,
		// while each call starts a new search thread.
		if (geocoder == null) {
			this.geocoder = new com.sydedex.mapapi.a.a_2(context, context
					.getString(R.string.maps_api_key));
		}
		final Thread search = new Thread(new AddressSearchTask(this,lat,lon));
		search.start();
	}

}
