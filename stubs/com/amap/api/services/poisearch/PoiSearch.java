// Stand-in for AMap's POI keyword search, working on the stand-in's POI data file (see
// core.PoiData). A point matches when its name or address contains the keyword, or the keyword
// contains its name. Results come back on the main looper, 1000 meaning success.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    /** AMap's code for an invalid request parameter, here an empty keyword. */
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString, category, city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /** An empty city searches the whole country. */
        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            // The category is stored but search never reads it, so no type filter applies, whereas
            // AMap's search narrows hits to the given POI types.
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search runs synchronously on the calling thread and only the callback is posted,
        // whereas AMap's searchPOIAsyn does the search off the calling thread.
        final PoiResult result = search();
        final int code = result == null ? CODE_INVALID_PARAMETER : 1000;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.queryString == null ? "" : query.queryString.trim();
        if (keyword.isEmpty()) {
            return null;
        }
        String city = cityKey(query.city);
        List<PoiItem> inCity = new ArrayList<>();
        List<PoiItem> elsewhere = new ArrayList<>();
        for (PoiItem item : PoiData.all()) {
            if (matches(item, keyword)) {
                (city.isEmpty() || cityKey(item.getCityName()).equals(city) ? inCity : elsewhere).add(item);
            }
        }
        List<PoiItem> hits = new ArrayList<>(inCity);
        if (!query.cityLimit) {
            hits.addAll(elsewhere);
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = query.pageNum * query.pageSize;
        for (int i = Math.max(from, 0); i < hits.size() && i < from + query.pageSize; i++) {
            page.add(hits.get(i));
        }
        Map<String, SuggestionCity> suggestions = new LinkedHashMap<>();
        if (hits.isEmpty()) {
            for (PoiItem item : elsewhere) {
                String adCode = item.getAdCode().substring(0, 4) + "00";
                suggestions.put(item.getCityName(), new SuggestionCity(item.getCityName(), item.getCityCode(), adCode));
            }
        }
        return new PoiResult(query, page, new ArrayList<>(suggestions.values()));
    }

    private static boolean matches(PoiItem item, String keyword) {
        return item.getTitle().contains(keyword) || keyword.contains(item.getTitle())
                || item.getFullAddress().contains(keyword) || (item.getAdName() + item.getSnippet()).contains(keyword);
    }

    // "北京" and "北京市" name the same city.
    private static String cityKey(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
