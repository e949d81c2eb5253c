/*
 * Gathers device, hardware and SIM properties into a PhoneFingerprint bean and posts its string
 * form to a server, or reads a fingerprint saved earlier, and reports the outcome to a
 * caller-supplied Handler. generateUniqueId is the remote path: PostUtils sends the request on its
 * own thread and returns the response to the private handler, which parses it into a Finger, saves
 * the fingerprint to the private file "fingerData" and forwards a Bundle. getUniqueId is the local
 * path: it reads that file on a new thread. Both paths start the shared SensorUtils first, then
 * append live network, BSSID, accelerometer and emulator values through PhoneNoFingerprint before
 * replying.
 */
package com.welbetra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhoneInfo {
    private String SDK_VER = "1.2.0";
    /**
     * Caller's result handler, replaced by each generateUniqueId or getUniqueId call; if two calls
     * overlap, both results go to whichever handler was set last.
     */
    private Handler handlerFingerprint = null;

    private TelephonyManager tm;
    private Context cxt;
    /**
     * Shared by both entry points: started at the start of each, and stopped by sensor() after a
     * read or directly on each failure branch.
     */
    private SensorUtils sensor;
    /**
     * Last server response parsed in the handler; it is written only there and read right after
     * the parse.
     */
    private Finger finger;


    public PhoneInfo(Context context) {
        cxt = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sensor = new SensorUtils(cxt);
    }

    /**
     * Properties are gathered synchronously on the calling thread. The sensor starts first so the
     * accelerometer has time to deliver a reading before sensor() polls it once the response
     * arrives.
     */
    public void generateUniqueId(String url, Handler fingerprint) {
        sensor.onStartSensor();
        handlerFingerprint = fingerprint;

        PhoneFingerprint bean = new PhoneFingerprint();

        bean.setSdkVersion(sdkVersion());
        bean.setDeviceid(deviceid());
        bean.setTotalSpace(totalSpace());
        bean.setMemory(memory());
        bean.setBaseBandVersion("");
        bean.setCpuHardware(cpuHardware());
        bean.setCpuSerial(cpuSerial());
        bean.setCpuSpeed(cpuSpeed());
        bean.setCpuType(cpuType());
        bean.setFirmVersion(firmVersion());
        // The bean stores the root check as the text "true" or "false", not as a boolean.
        bean.setIsROOT(isROOT() ? "true" : "false");
        bean.setLangueage(langueage());
        bean.setMcc(mcc());
        bean.setMnc(mnc());
        bean.setRoDevice(roDevice());
        bean.setRoModel(roModel());
        bean.setRoName(roName());
        bean.setScreenResX(screenWidth());
        bean.setScreenResY(screenHeight());
        bean.setDeviceModel(deviceModel());
        bean.setPlatform(platform());
        bean.setManufacturer(manufacturer());
        bean.setOs(os());
        bean.setTimestamp(timestamp());

        // The bean's toString output is the request body; PostUtils sends it with a JSON content
        // type.
        String json = bean.toString();
        PostUtils post = new PostUtils(url);
        // The private handler is passed here, not the caller's, so the caller only hears back
        // after the response has been parsed and combined with the live values.
        post.sendPostMessage(json, handler);

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PhoneInfo, so that
     * thread needs a Looper, and PostUtils' worker-thread messages are handled on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        //回调处理消息
        public void handleMessage(Message msg) {
            //发送消息到外部
            Message msg_f = new Message();
            Bundle b_f = new Bundle();
            // Type 1 tells the caller that the fingerprint came from the server; getUniqueId sends
            // 0 for a saved one.
            b_f.putInt("type", 1); //1 -remote

            Bundle b = msg.getData();
            int responseCode = b.getInt("responseCode");
            String responseData = b.getString("responseData");

            // The body is parsed only for HTTP 200; a JsonParseException clears finger, so the
            // check below treats a bad body as failure.
            if (responseCode == 200) {
                Gson gson = new Gson();
                try {
                    finger = gson.fromJson(responseData, Finger.class);
                } catch (JsonParseException e) {
                    finger = null;
                }
            }

            // Success needs all three: status 200, a parsed object and the server's own success
            // flag.
            if (responseCode == 200 && finger != null && finger.isSuccess()) {
                // Saving the fingerprint lets a later getUniqueId answer from the file without a
                // network call.
                save(finger.getFingerprint());

                b_f.putInt("success", 1);

                PhoneNoFingerprint noFingerprint = new PhoneNoFingerprint(cxt);
                noFingerprint.setNetworkType(networkType());
                noFingerprint.setBssid(bssid());
                noFingerprint.setSensor(sensor());
                noFingerprint.setVirtual(virtual());
                noFingerprint.setEmulator(emulator());
                String fingerprint = noFingerprint.toString(finger.getFingerprint());
                b_f.putString("fingerprint", fingerprint);

            } else {
                // sensor() is not called on this branch, so the sensor is stopped here instead;
                // otherwise the listener would stay registered.
                sensor.onStopSensor();
                b_f.putInt("success", 0);
            }

            msg_f.setData(b_f);
            // With no handler set, the result is built but dropped.
            if (handlerFingerprint != null)
                handlerFingerprint.sendMessage(msg_f);
        }

    };

    /**
     * Runs on a new thread so the file read and the sensor polling in sensor(), up to 1.5 seconds
     * of sleeps, stay off the caller's thread.
     */
    public void getUniqueId(Handler fingerprint) {

        sensor.onStartSensor();

        handlerFingerprint = fingerprint;

        //发送消息到外部
        new Thread() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                Message msg_f = new Message();
                Bundle b_f = new Bundle();
                b_f.putInt("type", 0); //0 -local

                String fingerData = load();
                // load() returns "" when the file is missing or unreadable, so an empty result
                // means nothing was saved and is reported as success 0.
                if (fingerData == null || fingerData.isEmpty()) {
                    sensor.onStopSensor();
                    b_f.putInt("success", 0);
                } else {
                    b_f.putInt("success", 1);

                    PhoneNoFingerprint noFingerprint = new PhoneNoFingerprint(cxt);
                    noFingerprint.setNetworkType(networkType());
                    noFingerprint.setBssid(bssid());
                    noFingerprint.setSensor(sensor());
                    noFingerprint.setVirtual(virtual());
                    noFingerprint.setEmulator(emulator());
                    String fingerprint = noFingerprint.toString(fingerData);
                    b_f.putString("fingerprint", fingerprint);
                }
                msg_f.setData(b_f);
                if (handlerFingerprint != null)
                    handlerFingerprint.sendMessage(msg_f);

            }
        }.start();
    }

    /**
     * 保存数据
     */
    private void save(String data) {
        // Null or empty data is not written, so an earlier saved fingerprint stays in place;
        // openFileOutput in private mode replaces the file's contents, and write errors are
        // ignored.
        if (data == null || data.length() <= 0) {
            return;
        }
        BufferedWriter writer = null;
        try {
            FileOutputStream out = cxt.openFileOutput("fingerData", cxt.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(data);
        } catch (IOException e) {
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Lines are joined with no separator, and any failure returns whatever was read so far, which
     * is "" when the file does not exist.
     */
    private String load() {
        BufferedReader reader = null;
        StringBuilder content = new StringBuilder();
        try {
            FileInputStream in = cxt.openFileInput("fingerData");
            reader = new BufferedReader(new InputStreamReader(in));

            String line = "";
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return content.toString();
    }


    private String sdkVersion() {
        return SDK_VER;
    }

    private String deviceid() {
        String s = "";
        try {
            s = tm.getDeviceId();
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * Total size of the data partition in bytes, block size times block count, for example 4096 ×
     * 1,000,000 = 4,096,000,000.0; it stays 0.0 on any exception.
     */
    private Double totalSpace() {
        Double d = 0.0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();

            d = (double) (blockSize * totalBlocks);
        } catch (Exception e) {

        }
        return d;
    }

    /**
     * 系统内存大小
     */
    private Double memory() {
        Double d = 0.0;
        String dir = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            br.close();
            d = Double.parseDouble(subMemoryLine.replaceAll("\\D+", ""));
        } catch (IOException e) {

        }
        return d;

    }


    /**
     * Scans at most 99 lines of cat /proc/cpuinfo and returns the trimmed text after the first
     * colon of the first line containing name, for example "BogoMIPS\t: 38.40" gives "38.40". The
     * match is a case-sensitive substring test, and the result is "" if no line matches.
     */
    private String getCpuInfo(String name) {
        String result = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String str;
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf(name) > -1) {
                        result = str.substring(str.indexOf(":") + 1, str.length()).trim();
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;

    }

    private String cpuHardware() {
        return getCpuInfo("Hardware");
    }

    private String cpuSerial() {
        return getCpuInfo("Serial");
    }

    private String cpuSpeed() {
        return getCpuInfo("BogoMIPS");
    }

    private String cpuType() {
        return getCpuInfo("Processor");
    }

    private String firmVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Only these two su paths are checked; a file at either one counts as root.
     */
    private boolean isROOT() {
        try {
            if ((new File("/system/bin/su")).exists()
                    || (new File("/system/xbin/su")).exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The result is the full fixed-size list of ISO language codes from Locale.getISOLanguages,
     * the same on every device whatever locale is configured; an empty list replaces it on an
     * exception.
     */
    private List<String> langueage() {
        List<String> result = null;

        String[] languages = null;
        try {
            Locale locale = cxt.getResources().getConfiguration().locale;
            languages = Locale.getISOLanguages();
            result = Arrays.asList(languages);
        } catch (Exception e) {
            result = new ArrayList<String>();
        }

        return result;
    }

    /**
     * The first three digits of the IMSI, for example "310" from "310260123456789"; it stays "" if
     * the IMSI is shorter or cannot be read.
     */
    private String mcc() {
        String s = "";
        try {
            String imsi = tm.getSubscriberId();
            if(imsi != null && imsi.length() >= 3)
                s = imsi.substring(0,3);
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * Always takes exactly two digits, positions 3 and 4 of the IMSI, so "310260123456789" gives
     * "26"; a third MNC digit is not included.
     */
    private String mnc() {
        String s = "";
        try {
            String imsi = tm.getSubscriberId();
            if(imsi != null && imsi.length() >= 5)
                s = imsi.substring(3,5);
        } catch (Exception e) {
        }

        return s;
    }

    private String roDevice() {
        return android.os.Build.DEVICE;
    }

    private String roModel() {
        return android.os.Build.MODEL;
    }

    private String roName() {
        return android.os.Build.PRODUCT;
    }

    /**
     * Width of the default display in pixels; 0 if the window service or display cannot be read.
     */
    private int screenWidth() {
        int i = 0;

        try {
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            i = wm.getDefaultDisplay().getWidth();
        } catch (Exception e) {
        }
        return i;
    }

    private int screenHeight() {
        int i = 0;

        try {
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            i = wm.getDefaultDisplay().getHeight();
        } catch (Exception e) {
        }
        return i;
    }

    private String deviceModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Screen size classes of large or above are reported as "平板" (tablet); smaller ones are
     * reported as "手机" (phone).
     */
    private String platform() {
        String s = "";
        try{
            //获取手机分辨率大小（pad，手机）
            s = (cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "平板" : "手机";
        }catch(Exception e){
            s = "";
        }
        return s;
    }

    private String manufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    private String os() {
        return android.os.Build.VERSION.RELEASE;
    }

    private String timestamp() {
        // Uses the device's default time zone and locale, with seconds precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    //获取设备网络类型
    private String networkType()
    {
        String netType = "";
        int netSubType;
        int nType;
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        try {
            netType =  "nono_connect";
            connectivityManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if(null != networkInfo)
            {
                nType =  networkInfo.getType();
                if(nType ==  ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                }else if(nType ==  ConnectivityManager.TYPE_MOBILE) {
                    netSubType =  networkInfo.getSubtype();
                    TelephonyManager telephonyManager =  (TelephonyManager)cxt.getSystemService(Context.TELEPHONY_SERVICE);
                    // LTE and EVDO_0 count as 4G or 3G only when not roaming; roaming on them, and
                    // every subtype not listed, falls through to "2G".
                    if(netSubType ==  TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                        netType =  "4G";
                    }else if(netSubType == TelephonyManager.NETWORK_TYPE_UMTS || netSubType == TelephonyManager.NETWORK_TYPE_HSDPA || (netSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()) ) {
                        netType =  "3G";
                    }else if(netSubType == TelephonyManager.NETWORK_TYPE_GPRS || netSubType == TelephonyManager.NETWORK_TYPE_EDGE || (netSubType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming())) {
                        netType =  "2G";
                    }else {
                        netType =  "2G";
                    }
                }
            }
        } catch (Exception e) {
            netType =   "";
        }
        return netType;
    }


    /**
     * "" when Wi-Fi reports no BSSID or the Wi-Fi service throws.
     */
    private String bssid() {
        String bssid = "";
        try {
            WifiManager wifi = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            bssid = info.getBSSID();
            if(bssid == null) bssid = "";
        } catch (Exception e) {
            bssid = "";
        }

        return bssid;
    }

    //get sensor data for one time.
    private String sensor() {
        String strSensor = "";
        try {
            strSensor = sensor.getSensor();
            int count = 3;
            while(strSensor.isEmpty() && count > 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                strSensor = sensor.getSensor();
                count--;
            }

            sensor.onStopSensor();

        } catch (Exception e) {
            strSensor = "";
        }

        return strSensor;
    }

    /**
     * Always reports "false".
     */
    private String virtual() {

        return "false";
    }

    /**
     * 检测代码:
     */
    private String emulator() {
        String emu = "false";
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {

            return "true";
        }
        return  emu;
    }

}
