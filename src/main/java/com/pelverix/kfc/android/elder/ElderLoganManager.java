/*
 * Records ad exposure and click events as JSON log entries and suppresses repeat exposures for the
 * same ad and position. Each exposure is keyed as the id, or as id + "-positionId-" + positionId.
 * LoganTypeAdShowing checks that key with isAdShowing, stores it with pushAdId, then writes the
 * entry, so a pair is logged once while its key stays in adIds. Clicks are written every time.
 * pushHome walks the home merger held by ElderManager, and the floating-bar methods build an id
 * from rightType and ruleCode under the position "floatingbar".
 */
package com.pelverix.kfc.android.elder;

import android.content.Context;

import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.model.ElderHomeMerger;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.x23lib.X23Lib;
import com.pelverix.x23lib.model.X23Type;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ElderLoganManager {
    /**
     * Lazily created shared instance; getInstance is synchronized, so concurrent first calls build
     * only one.
     */
    private static ElderLoganManager loganManager;
    /**
     * Keys of exposures already logged. Entries must use the same format that isAdShowing builds,
     * or the duplicate check stops matching.
     */
    public List<String> adIds = new ArrayList<>();

    public static synchronized ElderLoganManager getInstance() {
        if (loganManager == null) {
            loganManager = new ElderLoganManager();
        }
        return loganManager;
    }

    /**
     * Builds the dedupe key. For example, id "12" with positionId "p3" gives "12-positionId-p3",
     * while id "12" with a null or empty position gives just "12", so those two cases share one
     * key.
     */
    public void pushAdId(String id, String positionId) {
        try {
            StringBuffer data = new StringBuffer();
            data.append(id);
            if (StringUtils.isNotEmpty(positionId)) {
                data.append("-positionId-").append(positionId);
            }
            adIds.add(data.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty id or "0" is ignored. The key is recorded before the entry is built, so a later
     * failure in this method still counts the ad as shown.
     */
    public void LoganTypeAdShowing(String id, String positionId, String abVersion) {

        try {
            if (StringUtils.isEmpty(id) || id.equals("0")) {
                return;
            }
            if (isAdShowing(id, positionId)) {
                return;
            }
            pushAdId(id, positionId);
            JSONObject obj = new JSONObject();
            // The sid is a random UUID with the current epoch milliseconds appended.
            obj.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis()); // 唯一标识
            obj.put("id", id); // 广告id
            // A missing positionId or abVersion is written as "", so both keys are always present
            // in the entry.
            if (StringUtils.isNotEmpty(positionId)) {
                obj.put("positionId", positionId);
            } else {
                obj.put("positionId", "");
            }
            if (StringUtils.isNotEmpty(abVersion)) {
                obj.put("abVersion", abVersion);
            } else {
                obj.put("abVersion", "");
            }
            X23Lib.writeLog(obj, X23Type.LoganTypeAdShowing);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for an empty id, which makes the showing method skip it, and returns false if
     * building the key throws.
     */
    public boolean isAdShowing(String id, String positionId) {
        try {
            if (StringUtils.isNotEmpty(id)) {
                StringBuffer data = new StringBuffer();
                data.append(id);
                if (StringUtils.isNotEmpty(positionId)) {
                    data.append("-positionId-").append(positionId);
                }
                return adIds.contains(data.toString());
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null info throws inside the try and is only printed; this overload passes no abVersion.
     */
    public void LoganTypeAdShowing(AdNewLaunch info) {
        try {
            LoganTypeAdShowing(info.getId(), info.getPositionId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void LoganTypeAdShowing(String id, String positionId) {
        try {
            LoganTypeAdShowing(id, positionId, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loganTypeAdClick(String id, String positionId) {
        try {
            loganTypeAdClick(id, positionId, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same id filter and fields as the exposure method, but with no duplicate check, so
     * every click is written.
     */
    public void loganTypeAdClick(String id, String positionId, String abVersion) {
        try {
            if (StringUtils.isEmpty(id) || id.equals("0")) {
                return;
            }
            JSONObject obj = new JSONObject();
            obj.put("sid", UUID.randomUUID().toString() + System.currentTimeMillis()); // 唯一标识
            obj.put("id", id); // 广告id
            if (StringUtils.isNotEmpty(positionId)) {
                obj.put("positionId", positionId);
            } else {
                obj.put("positionId", "");
            }
            if (StringUtils.isNotEmpty(abVersion)) {
                obj.put("abVersion", abVersion);
            } else {
                obj.put("abVersion", "");
            }
            X23Lib.writeLog(obj, X23Type.LoganTypeAdClick);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void pushHome(Context context) {
        try {
            LogUtils.i("applog", "---elder---pushHome,");
            ElderHomeMerger elderHomeMerger = ElderManager.getInstance().getHomeMerger();
            if (elderHomeMerger != null) {
                // Header2 is logged only when header1 exists and isCareShow is true; the top, take
                // and delivery slots are checked on their own.
                if (elderHomeMerger.getHeader1() != null && elderHomeMerger.getHeader1().isCareShow()) {
                    LoganTypeAdShowing(elderHomeMerger.getHeader1());
                    if (elderHomeMerger.getHeader2() != null) {
                        LoganTypeAdShowing(elderHomeMerger.getHeader2());
                    }
                }
                if (elderHomeMerger.getTop1() != null) {
                    LoganTypeAdShowing(elderHomeMerger.getTop1());
                }
                if (elderHomeMerger.getTop2() != null) {
                    LoganTypeAdShowing(elderHomeMerger.getTop2());
                }
                if (elderHomeMerger.getTop3() != null) {
                    LoganTypeAdShowing(elderHomeMerger.getTop3());
                }
                if (elderHomeMerger.getCareTake() != null) {
                    LoganTypeAdShowing(elderHomeMerger.getCareTake());
                }
                if (elderHomeMerger.getCareDelivery() != null) {
                    LoganTypeAdShowing(elderHomeMerger.getCareDelivery());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins rightType and ruleCode with "_". For example, "coupon" and "R1" give "coupon_R1", an
     * empty rightType with "R1" gives "_R1", and both empty give "", which the showing method
     * drops.
     */
    public void pushFloatingMessage(String rightType, String ruleCode) {
        try {
            if (!StringUtils.isNotEmpty(rightType)) {
                rightType = "";
            }
            if (StringUtils.isNotEmpty(ruleCode)) {
                rightType = rightType + "_" + ruleCode;
            }
            LoganTypeAdShowing(rightType, "floatingbar");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the id the same way as pushFloatingMessage and logs it as a click at position
     * "floatingbar".
     */
    public void clickFloatingMessage(String rightType, String ruleCode) {
        try {
            if (!StringUtils.isNotEmpty(rightType)) {
                rightType = "";
            }
            if (StringUtils.isNotEmpty(ruleCode)) {
                rightType = rightType + "_" + ruleCode;
            }
            loganTypeAdClick(rightType, "floatingbar");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
