/*
 * A compound view that inflates a map-and-list layout into itself and exposes its map, list,
 * progress bar and search icon, so callers can drive loading and results from outside. Both
 * constructors run initView, so the fields are filled before any getter can be called.
 */
package com.sybefen.plugin.crm.customer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.FSScreen;

public class MapSelectedController extends LinearLayout {
    MapView mapView;
    ListView listView;
    ProgressBar progressBar;
    ImageView searchView;
    RelativeLayout mapContainer;
    private View rootView;

    public MapSelectedController(Context context) {
        super(context);
        initView();
    }

    public MapSelectedController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_map_selected, null);
        this.addView(rootView);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        this.listView = (ListView) rootView.findViewById(R.id.lv_showLocras);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loadMore);
        // The list takes full width and half the screen height; on a 1920 px tall screen it gets
        // 960 px. RelativeLayout params are used, so the list must sit inside a RelativeLayout in
        // the inflated layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, FSScreen.getScreenHeight(this.getContext()) / 2);
        listView.setLayoutParams(lp);
        mapContainer = (RelativeLayout) rootView.findViewById(R.id.mapContainer);
        searchView = (ImageView) rootView.findViewById(R.id.iv_search);
    }

    public ListView getListView() {
        return listView;
    }

    public MapView getMapView() {
        return mapView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Fetching the search icon also makes it visible, so every caller that asks for it shows it as
     * a side effect.
     */
    public ImageView getSearchView() {
        searchView.setVisibility(VISIBLE);
        return searchView;
    }

    /**
     * Hiding uses GONE, so the container gives up its layout space until showMapContainer makes it
     * visible again.
     */
    public void hideMapContainer() {
        mapContainer.setVisibility(GONE);
    }

    public void showMapContainer() {
        mapContainer.setVisibility(VISIBLE);
    }
}
