// Stand-in for Baidu location's BDLocation: one fix, with its address when the option asked for it.
package com.baidu.location;

public class BDLocation {
    private final String province, city, district;

    BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
