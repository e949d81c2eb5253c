/*
 * Checks the stored city when constructed and refreshes its record from the server when the city
 * has a name but no usable id_new. It first requests the common city list. If the first field of
 * the parsed response is 0, it posts the city name to a Handler. The Handler runs on the looper of
 * the thread that created the presenter. There it looks the city up by name and saves the JSON
 * through HomeManager. Exceptions in the initial check and in the lookup are caught and printed,
 * so a failure only skips the save.
 */
package com.bellelor.android.superkfc.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.vo.City;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.log.LogUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class UpdateGbCityIdPresenter {

    private Activity mActivity;

    /**
     * Message 0 carries the city name in obj. Other what values are ignored.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String city = (String) msg.obj;
                        JSONObject cityJson = HomeManager.getInstance().getCityByName(mActivity, city);
                        HomeManager.getInstance().saveCity(mActivity, cityJson.toString());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };


    public UpdateGbCityIdPresenter(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        try {
            City city;
            city = HomeManager.getInstance().getCity(mActivity, null, 1);

            if (city != null && StringUtils.isNotEmpty(city.getName())) {
                // Refresh only when id_new is null or 0. A non-zero id_new leaves the stored city
                // untouched.
                if (city.getId_new() != null) {
                    if (city.getId_new() == 0) {
                        common_cities(city.getName());
                    }
                } else {
                    common_cities(city.getName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void common_cities(final String cityName) {
        HomeManager.getInstance().common_citiesV2(mActivity, new IHttpRep() {
            @Override
            public void onError(String[] str) {
                LogUtils.i("applog", "common_cities------onError," + str[1]);
            }

            @Override
            public void onComplete(String str) {
                LogUtils.i("applog", "common_cities------------onComplete," + str);
                // The third argument 2 is passed through to the parser as it is. The save happens
                // only when element 0 parses to 0, for example ["0", ...]. It is handed to
                // cityHandler rather than done in this callback.
                String[] responseJson = HomeManager.getInstance().getCommonCitiesJson(mActivity, str, 2);

                LogUtils.i("applog", "common_cities------------onComplete-2," + Arrays.toString(responseJson));
                if (Integer.valueOf(responseJson[0]) == 0) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = cityName;
                    cityHandler.sendMessage(message);
                }

            }
        });
    }
}
