// Stands in for AMap's POI search, which needs AMap's servers: searches the places of the POI
// data file (resources /com/amap/api/pois.json) by keyword and type, within a city (name, citycode
// or adcode) and, with a bound, within a radius of a point; distances are from the bound's center,
// else from the query's location. Answers through onPoiSearched on the
// main thread with AMap's success code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearch {
    private static final int SUCCESS = 1000;
    private static JSONArray places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort;
        private LatLonPoint location;
        private String extensions = "base";

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1; 0 also means the first page. */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        /** Kept only: every place already carries all its fields. */
        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        /** Whether the two queries ask the same, the page number aside. */
        public boolean queryEquals(Query other) {
            return other != null && keyword.equals(other.keyword) && type.equals(other.type)
                    && city.equals(other.city) && pageSize == other.pageSize
                    && distanceSort == other.distanceSort && Objects.equals(extensions, other.extensions);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search runs at once on the calling thread and only the answer is posted, always with
        // code 1000; AMap's searchPOIAsyn queries its servers off the calling thread and reports
        // failures through other rCode values, while here an unreadable data file throws
        // IllegalStateException straight to the caller.
        final PoiResult result = searchPOI();
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, SUCCESS);
        });
    }

    /** The requested page of the matching places, nearest first when the bound or query asks so. */
    public PoiResult searchPOI() {
        JSONArray all = places();
        LatLonPoint center = bound != null ? bound.center : query.location;
        ArrayList<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            String type = p.optString("type");
            if (!containsAny(p.optString("title") + " " + p.optString("snippet") + " " + type, query.keyword)
                    || !containsAny(type, query.type) || !inCity(p, query.city)) continue;
            LatLonPoint point = new LatLonPoint(p.optDouble("lat"), p.optDouble("lon"));
            PoiItem item = new PoiItem(p.optString("id"), point, p.optString("title"), p.optString("snippet"));
            if (center != null) {
                float distance = AMapUtils.calculateLineDistance(
                        new LatLng(center.getLatitude(), center.getLongitude()),
                        new LatLng(point.getLatitude(), point.getLongitude()));
                if (bound != null && distance > bound.radiusInMeters) continue;
                item.setDistance(Math.round(distance));
            }
            item.setProvinceName(p.optString("province"));
            item.setCityName(p.optString("city"));
            item.setAdName(p.optString("district"));
            item.setCityCode(p.optString("citycode"));
            item.setAdCode(p.optString("adcode"));
            found.add(item);
        }
        if (center != null && (bound != null && bound.distanceSort || query.distanceSort)) {
            Collections.sort(found, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        }
        int from = Math.min((Math.max(query.pageNum, 1) - 1) * query.pageSize, found.size());
        int to = Math.min(from + query.pageSize, found.size());
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)));
    }

    /** Whether text holds one of the "|"-separated words; an empty word matches all. */
    private static boolean containsAny(String text, String words) {
        for (String word : words.toLowerCase(Locale.ROOT).split("\\|")) {
            if (text.toLowerCase(Locale.ROOT).contains(word.trim())) return true;
        }
        return false;
    }

    /** The city as name ("杭州" or "杭州市"), citycode, or adcode of city or district; "" is all. */
    private static boolean inCity(JSONObject p, String city) {
        if (city.isEmpty() || city.equals(p.optString("citycode"))) return true;
        if (city.matches("\\d{6}")) {
            String prefix = city;
            while (prefix.endsWith("00")) prefix = prefix.substring(0, prefix.length() - 2);
            return p.optString("adcode").startsWith(prefix);
        }
        return p.optString("city").replaceFirst("市$", "").equals(city.replaceFirst("市$", ""));
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("/com/amap/api/pois.json")) {
                places = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("pois");
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("POI data file unreadable", e);
            }
        }
        return places;
    }
}
