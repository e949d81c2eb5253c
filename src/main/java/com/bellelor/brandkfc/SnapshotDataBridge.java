/*
 * Adds named values to a snapshot data bridge: onSetup registers one Getter per key, and each
 * Getter works out its value when get() is called. The values come from the session and device
 * info, the navigation recorder, the logged-in user's tpsu JSON, a fresh random id, and CPU and
 * memory figures for this app. Each of the last two starts its own run of the shell command top,
 * looks for the first output line that contains the package name, and passes that line to a parser
 * that reads column 3 for CPU or column 7 for memory.
 */
package com.bellelor.brandkfc;

import android.content.Context;
import android.util.Log;

import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.services.NavigateRecorder;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.x23lib.X23Lib;
import com.cyratro.android.framework.snapshot.DefaultDataBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotDataBridge extends DefaultDataBridge {

    private static final String TAG = "SnapshotDataBridge";

    public SnapshotDataBridge(Context context) {
        super(context);
    }

    @Override
    protected void onSetup() {
        // Calls the base setup first, so the keys that DefaultDataBridge registers are set up
        // before these are added.
        super.onSetup();
        set("sessionId", new Getter<Object>() {
            @Override
            public String get() {
                return X23Lib.getSessionid();
            }
        });
        set("deviceId", new Getter<String>() {
            @Override
            public String get() {
                return X23Lib.getDeviceInfo().getDeviceId();
            }
        });
        set("sid", new Getter<String>() {
            @Override
            public String get() {
                // A new value on every call: a random UUID string followed by the current time in
                // milliseconds.
                return UUID.randomUUID().toString() + System.currentTimeMillis();
            }
        });
        set("bundle.appId", new Getter<String>() {
            @Override
            public String get() {
                // The app id and the page come from two separate getCurrentAppIdAndPage() calls,
                // one per key.
                return NavigateRecorder.getInstance().getCurrentAppIdAndPage()[0];
            }
        });
        set("bundle.page", new Getter<String>() {
            @Override
            public String get() {
                return NavigateRecorder.getInstance().getCurrentAppIdAndPage()[1];
            }
        });
        set("uc", new Getter<String>() {
            @Override
            public String get() {
                // Returns an empty string when there is no context, no login, no tpsu object, or
                // no userCode (getString throws JSONException, which is logged).
                Context context = getContext();
                if (context != null) {
                    UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
                    if (userLogin != null) {
                        JSONObject tpsu = userLogin.getTpsu();
                        if (tpsu != null) {
                            try {
                                return tpsu.getString("userCode");
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }
                }
                return "";
            }
        });

        set("cpu", new Getter<Float>() {

            @Override
            public Float get() {
                // Each read starts a new top process, so this value costs a process launch every
                // time.
                return getCpuUsePercentFromTop();
            }
        });
        set("n", new Getter<Float>() {
            @Override
            public Float get() {
                return getMemUseMFromTop();
            }
        });
    }

    /**
     * 获取当前应用的CPU使用率（取自top输出），未找到或出错时返回1
     */
    private float getCpuUsePercentFromTop() {
        String packageName = getContext().getApplicationContext().getPackageName();
        Process process = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // Runs top through sh -c; with -n 1 top prints one pass and exits, so readLine reaches
            // end of stream.
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "top -n 1"});
            is = process.getInputStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Each line is lowercased before the contains test, and only the first matching
                // line is parsed.
                if (line.toLowerCase().contains(packageName)) {
                    return parseCpuUsePercentFromTopLine(line);
                }
            }
            // Returns 1 when no line names the package; the finally block still closes the reader
            // and streams and destroys the process.
            return 1f;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached only after an IOException, which is logged before the finally block runs.
        return 1f;
    }

    /**
     * 取top输出行的第3列，去掉末尾一个字符（如%）后解析为数值
     */
    private float parseCpuUsePercentFromTopLine(final String line) {
        // Splits on single spaces by hand: index starts at 1 for the first token and goes up at
        // the first non-space after a gap. Example: "1234 u0_a1 12% S" reaches index 3 at "12%",
        // copies it, and stops at the next space.
        char[] data = line.trim().toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean startWrite = false;
        boolean readSpace = false;
        int index = 1;
        for (char aData : data) {
            if (aData == ' ') {
                if (sb.length() > 0) {
                    break;
                }
                else {
                    readSpace = true;
                }
            }
            else if (startWrite) {
                sb.append(aData);
            }
            else if (readSpace) {
                index++;
                if (index == 3) {
                    startWrite = true;
                    sb.append(aData);
                }
                readSpace = false;
            }

        }
        if (sb.length() > 0) {
            // Always drops one trailing character, so "12%" becomes "12" and gives 12.0.
            sb.deleteCharAt(sb.length() - 1);
            try {
                return Float.parseFloat(sb.toString());
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        // Gives 0 when the line has fewer than three columns or the text is not a number.
        return 0f;
    }

    /**
     * 获取当前应用内存占用，不是当前设备内存全局使用量
     *
     * @return 单位：M
     */
    private float getMemUseMFromTop() {
        // Returns 0 with no context, while a missing process line gives 1, so the two cases can be
        // told apart.
        if (getContext() == null) {
            return 0;
        }
        String packageName = getContext().getApplicationContext().getPackageName();
        Process process = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // Same process handling as the CPU reader, with a separate top run.
            process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "top -n 1"});
            is = process.getInputStream();
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().contains(packageName)) {
                    return parseMemUseMFromTopLine(line);
                }
            }
            return 1f;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return 1f;
    }

    /**
     * 取top输出行的第7列（内存大小，末尾字符为单位g/k/m，否则按byte），换算为M
     *
     * @return 单位：M
     */
    private float parseMemUseMFromTopLine(final String line) {
        char[] data = line.trim().toCharArray();
        StringBuilder sb = new StringBuilder();
        boolean startWrite = false;
        boolean readSpace = false;
        // Same column walk as the CPU parser, but copying starts when index reaches 7.
        int index = 1;
        for (char aData : data) {
            if (aData == ' ') {
                if (sb.length() > 0) {
                    break;
                }
                else {
                    readSpace = true;
                }
            }
            else if (startWrite) {
                sb.append(aData);
            }
            else if (readSpace) {
                index++;
                if (index == 7) {
                    startWrite = true;
                    sb.append(aData);
                }
                readSpace = false;
            }

        }
        if (sb.length() > 0) {
            String result = sb.toString().toLowerCase();
            // The last character is treated as the unit and the rest is parsed as a whole number,
            // so a value with a decimal point fails parseLong and gives 0.
            char sign = result.charAt(result.length() - 1);
            String normal = result.substring(0, result.length() - 1);
            long longResult;
            try {
                longResult = Long.parseLong(normal);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage(), e);
                return 0f;
            }
            // Worked example: "204800k" gives 204800 / 1024 = 200, and "2g" gives 2 * 1024 = 2048.
            float mResult = longResult * 1f;
            switch (sign) {
                case 'g':
                    mResult *= 1024;
                    break;
                case 'k':
                    mResult /= 1024;
                    break;
                case 'm':
                    break;
                default:
                    mResult = mResult /(1024*1024);//默认为byte，转为M为单位
                    break;
            }
            return mResult;
        }
        return 0f;
    }
}
