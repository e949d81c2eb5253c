/*
 * Collects device and environment properties through setters, then signs and serializes them.
 * toString first runs Signature, which joins the timestamp, a fixed constant and each other
 * field's name followed by its value into one string and replaces it with the Utils.stringToMD5
 * result. Gson then serializes the whole object, the computed signature included, to JSON, which
 * is printed and returned. memory and totalSpace must be set before toString, because Signature
 * unboxes them.
 */
package com.welbetra;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.List;

public class PhoneFingerprint {
        private String baseBandVersion;
        private String cpuHardware;
        private String cpuSerial;
        private String cpuSpeed;
        private String cpuType;
        private String firmVersion;
        private String isROOT;
        private List<String> langueage;
        private String mcc;
        private String mnc;
        private String roDevice;
        private String roModel;
        private String roName;
        private int screenResX;
        private int screenResY;
        private String sdkVersion;
        private String deviceModel;
        private String deviceid;
        private String manufacturer;
        private String platform;
        private String os;
        /**
         * Boxed so they can be unset, but Signature converts both with new BigDecimal, which
         * throws NullPointerException on null.
         */
        private Double memory;
        private Double totalSpace;

        /**
         * Null until Signature runs; afterwards it holds the digest of the other fields.
         */
        private String signature;

        private String timestamp;

        /**
         * ["en","fr"] gives ["en","fr"]; an empty list gives [""], one quoted empty element;
         * elements are not escaped, and a null list returns null, which the concatenation in
         * Signature writes as "null".
         */
        public static String listToString(List<String> stringList) {
            if (stringList == null) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            result.append("[\"");
            boolean flag = false;
            for (String string : stringList) {
                if (flag) {
                    result.append("\",\"");
                } else {
                    flag = true;
                }
                result.append(string);
            }
            result.append("\"]");
            return result.toString();
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setTotalSpace(Double totalSpace) {
            this.totalSpace = totalSpace;
        }

        public void setMemory(Double memory) {
            this.memory = memory;
        }

        public void setBaseBandVersion(String baseBandVersion) {
            this.baseBandVersion = baseBandVersion;
        }

        public void setCpuHardware(String cpuHardware) {
            this.cpuHardware = cpuHardware;
        }

        public void setCpuSerial(String cpuSerial) {
            this.cpuSerial = cpuSerial;
        }

        public void setCpuSpeed(String cpuSpeed) {
            this.cpuSpeed = cpuSpeed;
        }

        public void setCpuType(String cpuType) {
            this.cpuType = cpuType;
        }

        public void setFirmVersion(String firmVersion) {
            this.firmVersion = firmVersion;
        }

        public void setIsROOT(String isROOT) {
            this.isROOT = isROOT;
        }

        public void setLangueage(List<String> langueage) {
            this.langueage = langueage;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setMnc(String mnc) {
            this.mnc = mnc;
        }

        public void setRoDevice(String roDevice) {
            this.roDevice = roDevice;
        }

        public void setRoModel(String roModel) {
            this.roModel = roModel;
        }

        public void setRoName(String roName) {
            this.roName = roName;
        }

        public void setScreenResX(int screenResX) {
            this.screenResX = screenResX;
        }

        public void setScreenResY(int screenResY) {
            this.screenResY = screenResY;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Names and values are joined with no separators, and a null String field appears as the
         * text null; after the timestamp part the keys follow the ASCII order of their names, so
         * adding or reordering a field changes the digest.
         */
        public void Signature() {
            this.signature = "";
            this.signature += "timestamp" + this.timestamp + "SIGNATURE_SALT_PLACEHOLDER";
            this.signature += "baseBandVersion" + this.baseBandVersion;
            this.signature += "cpuHardware" + this.cpuHardware;
            this.signature += "cpuSerial" + this.cpuSerial;
            this.signature += "cpuSpeed" + this.cpuSpeed;
            this.signature += "cpuType" + this.cpuType;
            this.signature += "deviceModel" + this.deviceModel;
            this.signature += "deviceid" + this.deviceid;
            this.signature += "firmVersion" + this.firmVersion;
            this.signature += "isROOT" + this.isROOT;
            this.signature += "langueage" + listToString(this.langueage);
            this.signature += "manufacturer" + this.manufacturer;
            this.signature += "mcc" + this.mcc;
            // new BigDecimal(double) prints the exact binary value: 3.0 gives "3", 2.5 gives
            // "2.5", but 0.1 gives a long expansion rather than "0.1".
            this.signature += "memory" + (new BigDecimal(this.memory)).toString();
            this.signature += "mnc" + this.mnc;
            this.signature += "os" + this.os;
            this.signature += "platform" + this.platform;
            this.signature += "roDevice" + this.roDevice;
            this.signature += "roModel" + this.roModel;
            this.signature += "roName" + this.roName;
            // Ints are appended as decimal text, e.g. screenResX1080.
            this.signature += "screenResX" + this.screenResX;
            this.signature += "screenResY" + this.screenResY;
            this.signature += "sdkVersion" + this.sdkVersion;
            this.signature += "totalSpace" + (new BigDecimal(this.totalSpace)).toString();
            // From here on the field holds the Utils.stringToMD5 result rather than the concatenated
            // text.
            this.signature = com.hp.belderia.Utils.stringToMD5(this.signature);
        }

        @Override
        public String toString() {

            // Recomputes the signature on every call, so it reflects the current field values;
            // calling toString changes the object's state.
            this.Signature();



            Gson gson = new Gson();
            // Default Gson omits null fields and writes the signature alongside the raw values.
            String json = gson.toJson(this);
            System.out.println(json);
            return json;
        }


}
