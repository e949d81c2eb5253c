/*
 * React Native bridge module that hands recorded screenshot data to JavaScript and clears it, both
 * through the snapshot framework's static API. getScreenShotData answers through a Promise, while
 * clearScreenShotData returns nothing to the caller.
 */
package com.reactlibrary;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.cyratro.android.framework.snapshot.API;
import com.cyratro.android.framework.snapshot.SnapShot;
import com.cyratro.android.framework.snapshot.format.SnapshotFormatV1;

import java.util.List;

public class RNYumcAdviceSupportModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNYumcAdviceSupport";

    private final ReactApplicationContext reactContext;

    public RNYumcAdviceSupportModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // The name JavaScript uses to look up this module in NativeModules.
        return TAG;
    }

    @ReactMethod
    public void getScreenShotData(Promise promise) {
        //获取截屏记录
        WritableMap realDataMap = Arguments.createMap();
        WritableArray contentArr = Arguments.createArray();
        // A null list produces {content: []} rather than an error.
        final List<SnapShot> snapShots = API.getScreenShotData(getReactApplicationContext());
        if (snapShots != null) {
            for (SnapShot snapShot : snapShots) {
                WritableMap imageMap = Arguments.createMap();
                // Entries whose content is not SnapshotFormatV1 still push an empty map, so the
                // array length equals the list size.
                if (snapShot.content instanceof SnapshotFormatV1) {
                    SnapshotFormatV1 snapshotFormatV1 = (SnapshotFormatV1) snapShot.content;
                    imageMap.putString("sid", snapshotFormatV1.sid);
                    imageMap.putString("imageUrl", "file:///" + snapShot.screenshot);
                }
                contentArr.pushMap(imageMap);
            }
        }
        realDataMap.putArray("content", contentArr);
        promise.resolve(realDataMap);
    }


    /**
     * Exposed to JavaScript without a callback or promise, so the caller gets no signal of
     * completion or failure.
     */
    @ReactMethod
    public void clearScreenShotData() {
        //清除截屏记录
        API.clearScreenShotData(getReactApplicationContext());
    }
}
