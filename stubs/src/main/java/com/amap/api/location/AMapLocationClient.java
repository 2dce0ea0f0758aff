// Stands in for AMap's location SDK, which needs AMap's servers: the position is the device's
// newest last known fix (LocationManager), the address fields those of the nearest place in the
// POI data file (found with PoiSearch). Results reach the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocationListener target = listener;
            if (target == null) return;
            AMapLocation location = locate();
            if (!option.isOnceLocation()) handler.postDelayed(this, option.getInterval());
            target.onLocationChanged(location);
        }
    };

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** Like AMap's, refuses to start before the privacy notice was shown and agreed to. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先调用 updatePrivacyShow 和 updatePrivacyAgree 完成隐私合规");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void onDestroy() {
        handler.removeCallbacks(locate);
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : PROVIDERS) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
            }
        } catch (SecurityException e) {
            return failure(12, "缺少定位权限");
        }
        if (newest == null) return failure(13, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
        // The coordinates are the device fix's as they stand, in the WGS-84 system that
        // LocationManager reports, whereas AMap's client returns GCJ-02 coordinates inside
        // mainland China, so the positions here differ from those AMap would give.
        AMapLocation location = new AMapLocation(newest);
        if (option.isNeedAddress()) {
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            query.setPageSize(1);
            PoiSearch search = new PoiSearch(context, query);
            search.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(newest.getLatitude(), newest.getLongitude()), Integer.MAX_VALUE, true));
            List<PoiItem> nearest = search.searchPOI().getPois();
            if (!nearest.isEmpty()) {
                PoiItem place = nearest.get(0);
                location.province = place.getProvinceName();
                location.city = place.getCityName();
                location.cityCode = place.getCityCode();
                location.adCode = place.getAdCode();
                location.poiName = place.getTitle();
                location.address = place.getProvinceName()
                        + (place.getCityName().equals(place.getProvinceName()) ? "" : place.getCityName())
                        + place.getAdName() + place.getSnippet();
            }
        }
        return location;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }
}
