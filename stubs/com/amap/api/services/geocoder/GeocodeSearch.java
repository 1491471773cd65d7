// Stand-in for AMap's GeocodeSearch (reverse geocoding), working on the stand-in's POI data file
// (see core.PoiData). The point takes the province, city and district of the nearest known point;
// when that point lies within the query's radius, the formatted address is its street address
// and name, otherwise only the region. Results come back on the main looper, 1000 meaning success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The listener set by the time the main looper runs the answer gets it. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem item : PoiData.all()) {
            double d = item.getLatLonPoint().distanceTo(query.getPoint());
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        String format = best <= query.getRadius()
                ? nearest.getFullAddress() + nearest.getTitle()
                : nearest.getRegion();
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(format,
                nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always 1000 here, while AMap can also report network or key errors.
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
