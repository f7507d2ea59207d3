// Stand-in for the AMap keyword place search: searches the place list in the JSON file named by system property
// crm.places (default stubs/data/places.json) and answers through its listener.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String query, category, city;
        private int pageSize = 20, pageNum;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, search()), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** The places whose title or address holds the keyword, within the query's city if it names one, one page of them. */
    private ArrayList<PoiItem> search() {
        String path = System.getProperty("crm.places", "stubs/data/places.json");
        JSONArray places;
        try {
            places = JSON.parseArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w("PoiSearch", "places not read from " + path + ": " + e);
            places = new JSONArray();
        }
        ArrayList<PoiItem> found = new ArrayList<>();
        int skip = query.pageNum * query.pageSize;
        for (int i = 0; i < places.size() && found.size() < query.pageSize; i++) {
            JSONObject p = places.getJSONObject(i);
            String title = p.getString("title"), address = p.getString("address");
            boolean hit = title != null && title.contains(query.query) || address != null && address.contains(query.query);
            // The query's category is never used as a filter here, unlike AMap, which limits
            // results to the given place types.
            boolean inCity = TextUtils.isEmpty(query.city) || query.city.equals(p.getString("cityCode")) || query.city.equals(p.getString("city"));
            if (!hit || !inCity || skip-- > 0) continue;
            found.add(new PoiItem(new LatLonPoint(p.getDoubleValue("latitude"), p.getDoubleValue("longitude")), title, address,
                    p.getString("province"), p.getString("city"), p.getString("cityCode"), p.getString("district")));
        }
        return found;
    }
}
