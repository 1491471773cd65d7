// Stand-in for AMap search's PoiItem: one point of interest from the stand-in's data file.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, adName, adCode, cityName, cityCode, provinceName;
    private final LatLonPoint point;

    PoiItem(String title, String snippet, String adName, String adCode, String cityName, String cityCode,
            String provinceName, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.adCode = adCode;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.provinceName = provinceName;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** Province (once for a municipality), city and district, e.g. 北京市朝阳区. */
    public String getRegion() {
        return (provinceName.equals(cityName) ? cityName : provinceName + cityName) + adName;
    }

    /** The region and the street address, e.g. 北京市朝阳区朝阳北路101号. */
    public String getFullAddress() {
        return getRegion() + snippet;
    }
}
