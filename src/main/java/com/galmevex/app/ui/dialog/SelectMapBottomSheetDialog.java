/*
 * Presents a bottom sheet where the user picks one of two map apps to navigate to a named place.
 * The place name and coordinates are set through chained setters before the sheet is shown. Each
 * option's click handler passes them to MapNavigator, and show2 builds, fills and shows the sheet
 * under the tag "mapDialog".
 */
package com.galmevex.app.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galmevex.app.R;
import com.galmevex.app.base.BaseBottomSheetDialogFragment;

import unnamed.MapNavigator;

public class SelectMapBottomSheetDialog extends BaseBottomSheetDialogFragment{
    /**
     * All three are null until their setters run. The coordinates are kept as strings and passed
     * on to MapNavigator unchanged.
     */
    private String name, latitude, longitude;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_map_select;
    }

    @Override
    public void initView() {
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the sheet and opens nothing.
                dismiss();
            }
        });

        contentView.findViewById(R.id.baidu_map_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored name and coordinates to MapNavigator; the sheet is not
                // dismissed here.
                MapNavigator.Companion.openBaiduMap(getContext(), name, latitude, longitude);
            }
        });

        contentView.findViewById(R.id.tencent_map_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapNavigator.Companion.openTencentMap(getContext(),name, latitude, longitude);
            }
        });
    }

    /**
     * Each setter returns this so the calls can be chained, as show2 does.
     */
    public SelectMapBottomSheetDialog setName(String name) {
        this.name = name;
        return this;
    }

    public SelectMapBottomSheetDialog setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public SelectMapBottomSheetDialog setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * Builds a new sheet each call, fills all three values, then shows it through the activity's
     * support fragment manager under the tag "mapDialog".
     */
    public static void show2(FragmentActivity activity, String name, String latitude, String longitude){
        new SelectMapBottomSheetDialog()
                .setName(name)
                .setLatitude(latitude)
                .setLongitude(longitude)
                .show(activity.getSupportFragmentManager(), "mapDialog");
    }
}
