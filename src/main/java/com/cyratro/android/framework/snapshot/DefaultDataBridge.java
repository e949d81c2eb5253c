/*
 * Supplies named values for snapshots by mapping string keys to Getter callbacks that run only
 * when get is called, so each read yields a fresh value. The constructor registers a default set
 * of getters (device identifier, a random string, free memory, a CPU figure, network type, package
 * name, timestamp and fixed placeholders) and then calls the onSetup hook so a subclass can add or
 * replace keys. Getters that need Android services reach the Context through a weak reference and
 * fall back to empty strings when it is gone or a permission is not granted. Memory and CPU
 * figures are parsed from /proc/meminfo, /proc/stat or the output of top, with the source chosen
 * by API level.
 */
package com.cyratro.android.framework.snapshot;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DefaultDataBridge implements SnapshotDataBridge {

    private static final String LOG = "Snapshot::DataBridge";
    private static final int API_LEVEL_Q = 29;
    private static final int API_LEVEL_OREO = 26;

    /**
     * Only a weak reference is held, so the Context can be garbage-collected; every helper
     * re-reads it and treats a cleared reference as "no data".
     */
    protected WeakReference<Context> mContext;
    /**
     * Keyed by the string passed to set; one getter per key, so a later set with replace true
     * overwrites the earlier one.
     */
    protected Map<String, Getter<?>> mGetterMap = new HashMap<>();

    /**
     * Callback evaluated lazily on every get, never cached by the bridge.
     */
    public interface Getter<T> {
        T get();
    }

    /**
     * setup runs inside the constructor, so getters registered there exist before any caller can
     * reach get.
     */
    public DefaultDataBridge(Context context) {
        mContext = new WeakReference<>(context);
        setup();
    }

    /**
     * Returns null both when no reference was stored and when the Context has already been
     * collected.
     */
    public Context getContext() {
        return null == mContext ? null : mContext.get();
    }

    public <T> void  set(@NonNull String key, Getter<T> getter) {
        set(key, getter, true);
    }

    /**
     * A null key or getter is ignored silently; with replace false an existing key keeps its
     * current getter, which lets callers register defaults without clobbering overrides.
     */
    public <T> void set(@NonNull String key, Getter<T> getter, boolean replace) {
        if (null != key && null != getter &&
                (false == mGetterMap.containsKey(key) || true == replace)) {
            mGetterMap.put(key, getter);
        }
    }

    @Override
    public <T> T get(@NonNull String key, Class<T> cls) {
        // The cast is unchecked and cls is not consulted, so a getter producing another type only
        // fails with ClassCastException where the caller uses the result; an unknown key yields
        // null.
        Getter<T> getter = (Getter<T>) mGetterMap.get(key);
        T value = null;
        if (null != getter) {
            value = getter.get();
        }

        return value;
    }

    /**
     * Defaults are registered with replace true, so they overwrite anything already in the map;
     * onSetup runs last so its set calls win.
     */
    private void setup() {
        set("sessionId", new Getter<String>() {
            @Override
            public String get() {
                // Always null here, so get("sessionId", ...) returns null unless a subclass
                // registers its own getter.
                return null;
            }
        });
        set("deviceId", new Getter<String>() {
            @Override
            public String get() {
                return getDeviceId();
            }
        });
        set("sid", new Getter<String>() {
            @Override
            public String get() {
                // A new random UUID with the current millisecond time appended, produced again on
                // each get, so two reads never share the value unless they collide.
                return UUID.randomUUID().toString() + System.currentTimeMillis();
            }
        });
        set("n", new Getter<Float>() {
            @Override
            public Float get() {
                return getMemFree();
            }
        });
        set("cpu", new Getter<Float>() {
            @Override
            public Float get() {
                return getCpuIdle();
            }
        });
        set("net", new Getter<String>() {
            @Override
            public String get() {
                return getAPNType();
            }
        });
        set("bundle.appId", new Getter<String>() {
            @Override
            public String get() {
                return getAppId();
            }
        });
        set("bundle.page", new Getter<String>() {
            @Override
            public String get() {
                // Empty-string placeholders; these keys carry data only if a subclass replaces the
                // getter.
                return "";
            }
        });
        set("uc", new Getter<String>() {
            @Override
            public String get() {
                return "";
            }
        });
        set("imageUrl", new Getter<String>() {
            @Override
            public String get() {
                return "";
            }
        });
        set("ts", new Getter<Long>() {
            @Override
            public Long get() {
                return System.currentTimeMillis();
            }
        });
        set("entry", new Getter<Integer>() {
            @Override
            public Integer get() {
                return 0;
            }
        });
        // Runs during superclass construction, so a subclass override sees its own instance fields
        // before their initializers have run.
        onSetup();
    }

    /**
     * Falls through four guards (no Context, permission denied, API level 29 or above, no
     * TelephonyManager), each returning "" rather than null.
     */
    @RequiresPermission(value = Manifest.permission.READ_PHONE_STATE)
    private String getDeviceId() {
        if (null == mContext || null == mContext.get()) {
            return "";
        }
        int res = ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.READ_PHONE_STATE);
        if (PackageManager.PERMISSION_GRANTED != res) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= API_LEVEL_Q) {
            return "";
        }
        TelephonyManager tm = getTelephonyManager();
        if (null == tm) {
            return "";
        }
        // getDeviceId may return null or empty; TextUtils.isEmpty covers both, so the fallbacks
        // below run in either case.
        String deviceId = tm.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            // getImei and getMeid are only called from API level 26 up; below that an empty id
            // becomes "" directly, so the method never returns null.
            if (Build.VERSION.SDK_INT >= API_LEVEL_OREO) {
                deviceId = tm.getImei();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = tm.getMeid();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = "";
                    }
                }
            } else {
                deviceId = "";
            }
        }
        return deviceId;
    }

    /**
     * Returns null when the Context is gone or the service lookup yields nothing; callers must
     * check.
     */
    private TelephonyManager getTelephonyManager() {
        TelephonyManager tm = null;
        if (null != mContext && null != mContext.get()) {
            tm = (TelephonyManager) mContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return tm;
    }

    /**
     * The package name of the application, or "" when the Context or its ApplicationInfo is
     * unavailable.
     */
    private String getAppId() {
        String appId = "";
        if (null != mContext && null != mContext.get()) {
            ApplicationInfo appInfo = mContext.get().getApplicationInfo();
            if (null != appInfo) {
                appId = appInfo.packageName;
            }
        }

        return appId;
    }

    /**
     * Non-mobile networks report the platform type name unchanged, while mobile networks are
     * bucketed into "5G", "4G" or "3G/2G"; any missing permission, service or active network gives
     * "".
     */
    @RequiresPermission(value = Manifest.permission.ACCESS_NETWORK_STATE)
    private String getAPNType() {
        if (null == mContext || null == mContext.get()) {
            return "";
        }
        int res = ContextCompat.checkSelfPermission(mContext.get(), Manifest.permission.ACCESS_NETWORK_STATE);
        if (PackageManager.PERMISSION_GRANTED != res) {
            return "";
        }
        ConnectivityManager connManager = (ConnectivityManager) mContext.get().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connManager) {
            return "";
        }
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return "";
        }
        int nwType = networkInfo.getType();
        String apnType = networkInfo.getTypeName();
        if (ConnectivityManager.TYPE_MOBILE == nwType) {
            // The TelephonyManager is fetched only as a guard; its absence returns "" even though
            // the subtype comes from networkInfo.
            TelephonyManager tm = (TelephonyManager) mContext.get().getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tm) {
                return "";
            }
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    apnType = "3G/2G";
                    break;
                default:
                    // Any subtype not listed above and neither NR nor LTE, including unknown ones,
                    // is reported as "3G/2G".
                    if (TelephonyManager.NETWORK_TYPE_NR == networkInfo.getSubtype()) {
                        apnType = "5G";
                    } else if (TelephonyManager.NETWORK_TYPE_LTE == networkInfo.getSubtype()) {
                        apnType = "4G";
                    } else {
                        apnType = "3G/2G";
                    }

                    break;
            }
        }

        return apnType;
    }

    /**
     * Below API level 26 the figure comes from /proc/stat, otherwise from a top run; the initial
     * 1.0f is always overwritten by one of the two.
     */
    private float getCpuIdle() {
        float cpuIdle = 1.0f;
        if (Build.VERSION.SDK_INT < API_LEVEL_OREO) {
            cpuIdle = getCpuIdleFromProcStat();
        } else {
            cpuIdle = getCpuUsePercentFromTop();
        }

        return cpuIdle;
    }

    /**
     * Returns 1.0f when the file cannot be opened, read, or has no aggregate line.
     */
    private float getCpuIdleFromProcStat() {
        float cpuIdle = 1.0f;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream("/proc/stat");
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = "";
            while (null != (line = br.readLine())) {
                // The trailing space matches only the aggregate "cpu " line and skips per-core
                // lines such as "cpu0".
                if (line.startsWith("cpu ")) {
                    cpuIdle = parseCpuIdleFromProcStatLine(line);
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG, e.getMessage(), e);
        }  catch (IOException e) {
            Log.e(LOG, e.getMessage(), e);
        } finally {
            // Readers are closed outermost first and each close is wrapped separately so one
            // failure does not stop the others.
            if (null != br) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != isr) {
                try {
                    isr.close();
                    isr = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
        }
        return cpuIdle;
    }

    /**
     * Sums every numeric field and takes the fourth as idle. Example: "cpu  100 20 30 400 10 0 5"
     * gives total 565, idle 400, result (565-400)/565*100 ≈ 29.2.
     */
    private float parseCpuIdleFromProcStatLine(String inputLine) {
        float cpuIdle = 1.0f;
        // Removes the label; the remaining text is split on single spaces, and runs of spaces are
        // skipped because empty tokens are never parsed.
        inputLine = inputLine.replace("cpu", "");
        inputLine = inputLine.trim();
        char[] inputChars = inputLine.toCharArray();
        StringBuilder builder = new StringBuilder();
        int itemCount = 0;
        long idleTime = 0;
        long totalTime = 0;
        for (char inputChar : inputChars) {
            if (inputChar == ' ') {
                if(builder.length() > 0) {
                    String token = builder.toString();
                    builder.delete(0, token.length());
                    long val = 0;
                    try {
                        // An unparsable field counts as 0 in both the total and the field
                        // position.
                        val = Long.parseLong(token);
                    } catch (NumberFormatException e) {
                        Log.e(LOG, e.getMessage(), e);
                    }
                    totalTime += val;
                    itemCount++;
                    // the fourth value of the "cpu" line is the idle time
                    if (itemCount == 4) {
                        idleTime = val;
                    }
                }
            } else {
                builder.append(inputChar);
            }
        }
        // The last field has no trailing space, so it is added here; it is never the fourth field
        // unless the line has exactly four.
        if (builder.length() > 0) {
            try {
                totalTime += Long.parseLong(builder.toString());
            } catch (NumberFormatException e) {
                Log.e(LOG, e.getMessage(), e);
            }
        }
        cpuIdle = (totalTime - idleTime)* 1.0f / totalTime * 100;
        return cpuIdle;
    }

    /**
     * Spawns a shell running "top -n 1" and parses the first output line containing "%cpu" in any
     * case; returns 1.0f if no such line appears or the process cannot be read.
     */
    private float getCpuUsePercentFromTop() {
        float cpuIdle = 1.0f;
        InputStream fis = null;
        Process process = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            String[] cmd = new String[]{"sh", "-c", "top -n 1"};
            process = Runtime.getRuntime().exec(cmd);
            fis = process.getInputStream();
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = "";
            while (null != (line = br.readLine())) {
                String lowerCaseLine = line.toLowerCase();
                if (lowerCaseLine.contains("%cpu")) {
                    cpuIdle = parseCpuUsePercentFromTopLine(line);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(LOG, e.getMessage(), e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != isr) {
                try {
                    isr.close();
                    isr = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            // The process is destroyed after reading the first matching line, so top is not left
            // running.
            if (null != process) {
                process.destroy();
                process = null;
            }
        }
        return cpuIdle;
    }

    /**
     * Tokens are split on spaces and only those ending before a space are examined. Example:
     * "800%cpu 12%user 20%sys 760%idle " gives total 800, idle 760, result (800-760)/800*100 =
     * 5.0.
     */
    private float parseCpuUsePercentFromTopLine(String inputLine) {
        float cpuIdle = 1.0f;
        char[] inputChars = inputLine.toCharArray();
        StringBuilder builder = new StringBuilder();
        int idlePercent = 1;
        int totalPercent = 1;
        for (char inputChar : inputChars) {
            if (inputChar == ' ') {
                if (builder.length() > 0) {
                    String token = builder.toString();
                    builder.delete(0, builder.length());
                    String lowerCaseToken = token.toLowerCase();
                    // "idle" is tested before "cpu", and the number is the text before the first
                    // '%'; tokens without '%' leave the defaults of 1, so an unmatched line yields
                    // (1-1)/1*100 = 0.
                    if (lowerCaseToken.contains("idle")) {
                        String[] tokens= token.split("%");
                        if (tokens.length > 1) {
                            try {
                                idlePercent = Integer.parseInt(tokens[0]);
                            } catch (NumberFormatException e) {
                                Log.e(LOG, e.getMessage(), e);
                            }
                        }
                    } else if (lowerCaseToken.contains("cpu")) {
                        String[] tokens= token.split("%");
                        if (tokens.length > 1) {
                            try {
                                totalPercent = Integer.parseInt(tokens[0]);
                            } catch (NumberFormatException e) {
                                Log.e(LOG, e.getMessage(), e);
                            }
                        }
                    }
                }
            } else {
                builder.append(inputChar);
            }
        }
        cpuIdle = (totalPercent - idlePercent) * 1.0f / totalPercent * 100;
        return cpuIdle;
    }

    /**
     * Result is in megabytes: parseMemFree returns bytes and the two divisions by 1024 convert
     * them, so 0.0f means no matching line or a read failure.
     */
    private float getMemFree() {
        float memFreeSize = 0.0f;

        InputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream("/proc/meminfo");
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = "";
            while (null != (line = br.readLine())) {
                String lowerCaseLine = line.toLowerCase();
                // Picks the first line containing both "mem" and "free" in any case, such as the
                // "MemFree:" entry.
                if (lowerCaseLine.contains("mem") && lowerCaseLine.contains("free")) {
                    memFreeSize = parseMemFree(line);
                    memFreeSize = memFreeSize / 1024 / 1024;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(LOG, e.getMessage(), e);
        } catch (IOException e) {
            Log.e(LOG, e.getMessage(), e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != isr) {
                try {
                    isr.close();
                    isr = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
            if (null != fis) {
                try {
                    fis.close();
                    fis = null;
                } catch (IOException e) {
                    Log.e(LOG, e.getMessage(), e);
                }
            }
        }

        return memFreeSize;
    }

    /**
     * Concatenates every digit on the line and scales by the unit letter. Example: "MemFree:
     * 123456 kB" gives 123456 * 1024 = 126418944 bytes.
     */
    private long parseMemFree(String inputLine) {
        long memFree = 0;
        char[] inputChars = inputLine.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean needCalculate = false;
        boolean isKb = false;
        boolean isMb = false;
        boolean isGb = false;
        for (char inputChar : inputChars) {
            // Digits are collected from anywhere in the line, so separate numbers would run
            // together into one value.
            if (inputChar >= '0' && inputChar <= '9') {
                builder.append(inputChar);
                if (false == needCalculate) {
                    needCalculate = true;
                }
            }
            // unit letters only count once a digit has been seen
            if (needCalculate) {
                if (inputChar == 'k' || inputChar == 'K') {
                    isKb = true;
                } else if (inputChar == 'm' || inputChar == 'M') {
                    isMb = true;
                } else if (inputChar == 'g' || inputChar == 'G') {
                    isGb = true;
                }
            }
        }
        if (builder.length() > 0) {
            try {
                memFree = Long.parseLong(builder.toString());
            } catch (NumberFormatException e) {
                Log.e(LOG, e.getMessage(), e);
                return memFree;
            }
            // Gigabytes take priority over megabytes, and megabytes over kilobytes, if more than
            // one unit letter follows the number.
            if (isGb) {
                memFree = memFree * 1024 * 1024 * 1024;
            } else if (isMb) {
                memFree = memFree * 1024 * 1024;
            } else if (isKb) {
                memFree = memFree * 1024;
            }
        }

        return memFree;
    }

    /**
     * Hook for subclasses, called once at the end of construction; set calls made here override
     * the defaults.
     */
    protected void onSetup() {

    }
}
