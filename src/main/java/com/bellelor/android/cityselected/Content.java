package com.bellelor.android.cityselected;

/**
 * The place picked in CitySelectedActivity: province, city and district, each with its name and
 * code. It goes back to the caller as JSON under "CITYSELECTED".
 */
public class Content {
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;

    public void setProvince(String province, String provinceCode) {
        this.province = province;
        this.provinceCode = provinceCode;
    }

    public void setCity(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public void setDistrict(String district, String districtCode) {
        this.district = district;
        this.districtCode = districtCode;
    }
}
