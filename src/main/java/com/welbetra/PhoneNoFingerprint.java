/*
 * Builds the final signed fingerprint string. It joins a base fingerprint with live network,
 * BSSID, sensor, virtual and emulator values, and records whether the sensor reading differs from
 * the one saved in the private file "sensorData". The joined text is scrambled by swapping
 * 8-character blocks, then returned as Base64 plus a hash of the scrambled text.
 */
package com.welbetra;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PhoneNoFingerprint {
  private Context cxt;

  private String networkType;

  private String bssid;

  private String sensor;

  private String virtual;

  private String emulator;


  public PhoneNoFingerprint(Context cxt) {
    this.cxt = cxt;
  }

  public void setNetworkType(String networkType) {
    this.networkType = networkType;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public void setSensor(String sensor) {
    this.sensor = sensor;
  }

  public void setVirtual(String virtual) {
    this.virtual = virtual;
  }

  public void setEmulator(String emulator) {
    this.emulator = emulator;
  }


  /**
   * 保存数据
   */
  private void save(String data) {
    // An empty reading is never saved, so a missing file and an empty reading both compare as "".
    if (data == null || data.length() <= 0) {
      return;
    }
    BufferedWriter writer = null;
    try {
      FileOutputStream out = cxt.openFileOutput("sensorData", cxt.MODE_PRIVATE);
      writer = new BufferedWriter(new OutputStreamWriter(out));
      writer.write(data);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (writer != null) {
          writer.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  private String load() {
    BufferedReader reader = null;
    StringBuilder content = new StringBuilder();
    try {
      FileInputStream in = cxt.openFileInput("sensorData");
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
          e.printStackTrace();
        }
      }
    }
    return content.toString();
  }


  public static String encoderA(String fingerpinrt) {

    char[] t_by = fingerpinrt.toCharArray();
    int len = t_by.length;
    int fixLen = fixLength(len);
    char[] dest = new char[len + fixLen];
    for (char c : dest) {

    }
    char[] target = new char[len + fixLen];
    System.arraycopy(dest, 0, target, 0, len + fixLen);
    System.arraycopy(t_by, 0, target, 0, len);
    int fills = (len + fixLen) / 8;
    boolean isEven = fills % 2 == 0 ? true : false;
    if (isEven) {
      // 都是偶数次
      for (int i = 0; i < fills / 2; i++) {
        int m = (2 * i + 1) * 8;
        int n = (i * 8) * 2;
        // swap each pair of 8-char blocks
        System.arraycopy(target, m, dest, n, 8);
        System.arraycopy(target, m - 8, dest, n + 8, 8);
      }
    } else {
      for (int i = 0; i < fills / 2; i++) {
        int m = (2 * i + 1) * 8;
        int n = (i * 8) * 2;
        // swap each pair of 8-char blocks
        System.arraycopy(target, m, dest, n, 8);
        System.arraycopy(target, m - 8, dest, n + 8, 8);
      }
      // the unpaired last block is copied unchanged
      System.arraycopy(target, len + fixLen - 8, dest, len + fixLen - 8, 8 - fixLen);
    }
    String fs = new String(dest);
    return fs;
  }

  /**
   * Number of characters needed to reach the next multiple of 8, for example 20 gives 4 and 16
   * gives 0.
   */
  public static int fixLength(int len) {
    if (len % 8 == 0) {
      return 0;
    }
    return 8 - (len % 8);
  }


  /**
   * A sensor reading equal to the saved one gets "|false"; a changed reading is saved and gets
   * "|true". This assumes the sensor setter has already been called.
   */
  public String toString(String fingerprint) {
    String localSensor = load();
    if (localSensor.equals(sensor)){
      sensor += "|false";
    }else {
      save(sensor);
      sensor += "|true";
    }

    String data = fingerprint + "," +
            networkType + "," +
            bssid + "," +
            sensor + "," +
            virtual + "," +
            emulator;

    String encodeData = encoderA(data);
    // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; getBytes uses the platform
    // default charset.
    String base64 = Base64.encodeToString(encodeData.getBytes(), 2);
    // The hash covers the scrambled text, not the Base64, with a constant suffix appended, so a
    // verifier needs the same scrambling and suffix.
    String md5 = com.hp.belderia.Utils.stringToMD5(encodeData + "SIGNING_SALT_PLACEHOLDER");
    return base64 + "," + md5;
  }

}
