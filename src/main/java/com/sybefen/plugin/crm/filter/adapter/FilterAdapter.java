/*
 * Adapter for the list of filter scenes. It keeps the scenes and one selected scene, and inflates
 * each row from a layout. A check is shown on the row whose FilterMainID equals the selected
 * scene's, and the bottom line is hidden on the last row. Changing the scenes or the selection
 * redraws the list.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter scenes of a list, the selected one checked; scenes match by FilterMainID.
 */
public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private List<FilterMainInfo> scenes;
    /**
     * Matched by id rather than by object, so a scene reloaded from the server still shows as
     * checked. Null checks no row.
     */
    private FilterMainInfo selectedScene;

    public FilterAdapter(Context context, List<FilterMainInfo> scenes) {
        this.context = context;
        setScenes(scenes);
    }

    public void setScenes(List<FilterMainInfo> scenes) {
        this.scenes = scenes == null ? new ArrayList<FilterMainInfo>() : scenes;
        notifyDataSetChanged();
    }

    public void setSelectedScene(FilterMainInfo scene) {
        selectedScene = scene;
        notifyDataSetChanged();
    }

    public FilterMainInfo getSelectedScene() {
        return selectedScene;
    }

    public FilterMainInfo getSceneAt(int position) {
        return scenes.get(position);
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return getSceneAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then recycled; every view in them is set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.crm2_item_leads_filter, parent, false);
        }
        FilterMainInfo scene = scenes.get(position);
        // Two scenes whose ids are both null count as a match.
        boolean selected = selectedScene != null && TextUtils.equals(scene.FilterMainID, selectedScene.FilterMainID);
        // INVISIBLE rather than GONE keeps the check's space, so names line up whether or not
        // their row is checked.
        convertView.findViewById(R.id.iv_leads_filter_checked).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_leads_filter_name)).setText(scene.FilterName);
        // Only the last row drops its bottom line.
        convertView.findViewById(R.id.iv_bottom_line).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
