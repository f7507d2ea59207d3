/*
 * Lists FilterScene labels with a check mark on the one selected scene. The selection starts as
 * the first scene of a non-empty list, can be replaced but not cleared, and survives setScenes
 * when one already exists. getView recycles rows through a ViewHolder stored as the view tag, and
 * hides the bottom line on the last row.
 */
package com.mibetra.fs.metadata.list.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FilterScene;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private List<FilterScene> scenes;
    private LayoutInflater inflater;
    private Context        context;
    /**
     * Compared by reference in getView, so it must be the very instance held in scenes to show as
     * checked.
     */
    private FilterScene    selectedScene;

    public FilterAdapter(Context c, List<FilterScene> scenes) {
        this.scenes = scenes;

        if (this.scenes != null && !this.scenes.isEmpty()) {
            this.selectedScene = this.scenes.get(0);
        }

        this.context = c;

        inflater = LayoutInflater.from(context);
    }

    public void setSelectedScene(FilterScene selectedScene) {
        // Null is ignored, leaving the previous selection in place with no refresh.
        if (selectedScene != null) {
            this.selectedScene = selectedScene;
        } else {
            return;
        }
        this.notifyDataSetChanged();
    }

    public FilterScene getSelectedScene() {
        return selectedScene;
    }

    public void setScenes(List<FilterScene> scenes) {
        this.scenes = scenes;
        // An existing selection is kept even if it is not in the new list; the first scene is
        // chosen only when nothing was selected.
        if (this.selectedScene == null && this.scenes != null && !this.scenes.isEmpty()) {
            this.selectedScene = this.scenes.get(0);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return getScene(position);
    }

    public FilterScene getScene(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        public View     checkedIcon;
        public TextView nameText;
        public View     bottomLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; storing the holder as the tag
        // lets recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_leads_filter, parent, false);

            holder = new ViewHolder();
            holder.checkedIcon = convertView.findViewById(R.id.iv_leads_filter_checked);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_leads_filter_name);
            holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilterScene scene = scenes.get(position);

        if (selectedScene == scene) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so labels stay aligned.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(scene.label);

        // With 3 scenes, only position 2 hides its bottom line.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
