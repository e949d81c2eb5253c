/*
 * Holds process-wide state for the elder home screen: registration values, the nearest store and
 * its coordinates, city and user info kept as raw JSON text, the home merger, and an
 * ElderHomeService supplied from outside. The store, user and city setters push each change into
 * the current ElderHomeView. getElderHomeView replaces that view on every call. City and user JSON
 * is parsed again on each read and comes back as null when it is empty or malformed. Methods that
 * parse, refresh the view or call out catch exceptions and print them, then return a default.
 */
package com.pelverix.kfc.android.elder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.elder.interfaces.ElderHomeService;
import com.pelverix.kfc.android.elder.model.ElderHomeMerger;
import com.pelverix.kfc.android.elder.ui.ElderHomeView;
import com.pelverix.kfc.android.homeprovider.switchconfig.AppSwitchConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ElderManager {
    /**
     * Set together by registElder and overwritten on each call; only misUAT and mrcsdcid are
     * exposed by getters here.
     */
    private boolean misUAT;
    private String mjpushid;
    private String mhttpAgent;
    private String mrcsdcid;
    private double mLatitude;
    private double mLongitude;
    private String mNearStoreName;
    private String mNearStoreCode;
    /**
     * Read by ElderLoganManager.pushHome to log the exposures of the home slots.
     */
    private ElderHomeMerger elderHomeMerger;
    private ElderHomeService elderHomeService;
    /**
     * Both are stored as JSON text and parsed only when getCityInfo or getUserInfo is called.
     */
    private String cityInfo;
    private String userInfo;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed instance
     * that another thread published.
     */
    private volatile static ElderManager elderManager;

    private ElderManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static ElderManager getInstance() {
        if (elderManager == null) {
            synchronized (ElderManager.class) {
                if (elderManager == null) {
                    elderManager = new ElderManager();
                }
            }
        }
        return elderManager;
    }

    public void registElder(String jpushid, boolean isUAT, String httpAgent, String rcsdcid) {
        LogUtils.i("applog", "---elder---registElder,isUAT，" + isUAT);
        LogUtils.i("applog", "---elder---registElder,httpAgent，" + httpAgent);
        LogUtils.i("applog", "---elder---registElder,rcsdcid，" + rcsdcid);
        LogUtils.i("applog", "---elder---registElder,jpushid，" + jpushid);
        this.misUAT = isUAT;
        this.mjpushid = jpushid;
        this.mhttpAgent = httpAgent;
        this.mrcsdcid = rcsdcid;
    }

    /**
     * The fields are updated first, so even if the view refresh throws, later readers still see
     * the new store and coordinates.
     */
    public void setNearStoreAndLatLot(String nearStoreName, String nearStoreCode, double latitude, double longitude) {
        LogUtils.i("applog", "---elder---setNearStore,nearStoreName，" + nearStoreName);
        LogUtils.i("applog", "---elder---setNearStore,nearStoreCode，" + nearStoreCode);
        LogUtils.i("applog", "---elder---setNearStore,latitude，" + latitude);
        LogUtils.i("applog", "---elder---setNearStore,longitude，" + longitude);
        this.mNearStoreName = nearStoreName;
        this.mNearStoreCode = nearStoreCode;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        try {
            if (elderHomeView != null) {
                elderHomeView.refreshNraeStore();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The single view that the setters refresh; it is null until getElderHomeView runs and again
     * after onDestroy.
     */
    ElderHomeView elderHomeView;

    /**
     * Drops the previous view reference, then builds a new view with the given width and fills it
     * with setData before returning it.
     */
    public View getElderHomeView(Activity activity, int width) {
        this.onDestroy();
        elderHomeView = new ElderHomeView(activity, width);
        elderHomeView.setData();
        return elderHomeView;
    }


    public ElderHomeService getElderHomeService() {
        return elderHomeService;
    }

    public void setElderHomeService(ElderHomeService elderHomeService) {
        this.elderHomeService = elderHomeService;
    }

    public boolean isUAT() {
        return misUAT;
    }

    public ElderHomeMerger getHomeMerger() {
        return elderHomeMerger;
    }

    public void setHomeMerger(ElderHomeMerger elderHomeMerger) {
        this.elderHomeMerger = elderHomeMerger;
    }


    /**
     * Builds a new JSONObject on each call; callers that read it twice parse the text twice.
     */
    public JSONObject getUserInfo() {
        try {
            if (userInfo != null && userInfo.length() > 0) {
                return new JSONObject(userInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        try {
            if (elderHomeView != null) {
                elderHomeView.refreshUser();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads su.userCode from the user info. If su or userCode is missing, the JSON exception is
     * caught and an empty map is returned.
     */
    public Map getTCMapUserCodeNew(final Context context) {
        Map map = new HashMap();
        try {
            if (getUserInfo() != null) {
                map.put("usercode", getUserInfo().getJSONObject("su").getString("userCode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The product entry is added only when both values are non-empty; for example "101" and
     * "Burger" give "101_Burger". If reading the user code throws, the product entry is skipped as
     * well.
     */
    public Map getTCMapUserCodeProduct(final Context context, final String productid,
            final String productname) {
        Map map = new HashMap();
        try {
            if (getUserInfo() != null) {
                map.put("usercode", getUserInfo().getJSONObject("su").getString("userCode"));
            }
            if (StringUtils.isNotEmpty(productid) && StringUtils.isNotEmpty(productname)) {
                map.put("product", productid + "_" + productname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public JSONObject getCityInfo() {
        try {
            if (cityInfo != null && cityInfo.length() > 0) {
                return new JSONObject(cityInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A city change runs a full setData on the view, not a partial refresh.
     */
    public void setCityInfo(String cityInfo) {
        this.cityInfo = cityInfo;
        try {
            if (elderHomeView != null) {
                elderHomeView.setData();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns id_new as text, for example 310 becomes "310". It stays "0" when there is no city
     * info or when id_new is absent or not an int.
     */
    public String gityCityId() {
        String id = "0";
        try {
            if (getCityInfo() != null) {
                id = "" + getCityInfo().getInt("id_new");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Returns true only when the property under KEY_ELDER_HOME_TIPS is empty, and false when
     * reading it throws.
     */
    public boolean showElderTips(Context context) {
        boolean isShow = false;
        try {
            String isShowValue = SmartStorageManager.getProperty(ElderServiceConfig.KEY_ELDER_HOME_TIPS, context);
            isShow = StringUtils.isEmpty(isShowValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isShow;
    }

    public String getMrcsdcid() {
        return mrcsdcid;
    }

    public String getmNearStoreName() {
        return mNearStoreName;
    }

    public String getmNearStoreCode() {
        return mNearStoreCode;
    }


    /**
     * Sends a fixed delivery scheme URL through the registered service. If no service has been
     * set, the null dereference is caught and only printed.
     */
    public void openDeliveryNew_Default(Context mcontext) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("url", "kfcapplinkurl://t1/kfc-ordering-delivery/default");
            ElderManager.getInstance().getElderHomeService().sysSchemeAction(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "msg_order" switch from the app switch configuration map; it stays false if the
     * lookup throws.
     */
    public boolean isUseOrderOh(Context activity) {
        boolean msg_order = false;
        try {
            msg_order = AppSwitchConfigManager.getInstance().getAppConfigKeyValue3(activity,
                    AppSwitchConfigManager.getInstance().getAppConfigSwitchMap(activity), "msg_order");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg_order;
    }

    public void onResume() {
        try {
            if (elderHomeView != null) {
                elderHomeView.onResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only clears the reference; nothing is called on the view itself.
     */
    public void onDestroy() {
        try {
            if (elderHomeView != null) {
                elderHomeView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
