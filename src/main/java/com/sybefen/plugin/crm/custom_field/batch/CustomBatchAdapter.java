/*
 * Supplies an AdapterView with one CustomBatchView per entry of a UDBatchCollection. getView
 * creates or reuses a view, wires its callbacks through bindHolder, and then binds the entry's
 * data. The views write field edits back into the collection's data lists through a change
 * listener. Each view is also recorded by position, so that a new location, or an activity result
 * for the last touched field, can be forwarded to it.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchCollection;
import com.sybefen.plugin.crm.custom_field.batch.beans.UDBatchData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomBatchAdapter extends BaseAdapter {

    private static final String TAG = CustomBatchAdapter.class.getSimpleName();
    protected Context context;
    protected UDBatchCollection collection;
    protected FsLocationResult location;
    protected CustomBatchView.IUploaderCallback uploaderCallback;

    /**
     * Stays -1 until a view reports a touch, so dispatchActivityResult does nothing before then.
     * Together with touchFieldName it names the field that should receive the next activity
     * result.
     */
    protected int touchPosition = -1;
    protected String touchFieldName;
    /**
     * Entries are added or overwritten in getView and never removed, so a recycled view can stay
     * mapped under earlier positions as well as its current one.
     */
    protected Map<Integer, CustomBatchView> batchViews = new HashMap<>();

    public CustomBatchAdapter(Context context, UDBatchCollection collection, CustomBatchView.IUploaderCallback uploaderCallback) {
        this.context = context;
        this.collection = collection;
        this.uploaderCallback = uploaderCallback;
    }

    @Override
    public int getCount() {
        return collection.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataInfos(position);
    }

    public List<UserDefineFieldDataInfo> getDataInfos(int position) {
        return collection.getData(position).mDataInfos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup ignoredParent) {
        CrmLog.d(TAG, "getView position " + position);
        UDBatchData data = collection.getData(position);
        Holder holder = null;
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        }

        // A new view is built when there is nothing to recycle or the collection holds several
        // templates. A view's model views are built once, from the field infos of the entry it was
        // created for, and setData only refreshes their values.
        if (convertView == null || holder.batchView == null || collection.isMultiTemplate()) {
            holder = new Holder();
            holder.batchView = createBatchView(position);
            bindHolder(holder);
            convertView = holder.batchView;
            convertView.setTag(holder);
        }
        batchViews.put(position, holder.batchView);
        holder.batchView.setData(position, data);
        return convertView;
    }

    @NonNull
    protected CustomBatchView createBatchView(int position) {
        return new CustomBatchView(context, position, collection.getObjType(position), collection.isEdit(position), collection.getData(position));
    }

    protected void bindHolder(Holder holder) {
        holder.batchView.setIUploaderCallback(uploaderCallback);
        holder.batchView.setModelResultChangeListener(new CustomBatchView.IOnModelResultChangeListener() {
            @Override
            public void updateFieldDataInfo(int position, String fieldName, UserDefineFieldDataInfo fieldDataInfo) {
                if (position < 0 || position >= getCount() || fieldDataInfo == null) {
                    return;
                }
                UDBatchData batchData = collection.getData(position);
                if (batchData.mDataInfos != null) {
                    boolean flag = false;
                    // Replaces the entry whose mFieldname matches, or else appends. With infos for
                    // fields a and b, an update for b replaces index 1, while one for c grows the
                    // list to three entries. TextUtils.equals treats two nulls as equal.
                    for (int i = 0; i < batchData.mDataInfos.size(); i++) {
                        if (TextUtils.equals(batchData.mDataInfos.get(i).mFieldname, fieldName)) {
                            flag = true;
                            batchData.mDataInfos.set(i, fieldDataInfo);
                            break;
                        }
                    }
                    if (!flag) {
                        batchData.mDataInfos.add(fieldDataInfo);
                    }
                } else {
                    // When the entry has no data list, the update is only logged and then dropped.
                    CrmLog.d(TAG, "UDBatchData is null, position = " + position);
                }
            }
        });
        holder.batchView.setOnItemTouchListener(new CustomBatchView.IOnItemTouchListener() {
            @Override
            public void setTouchPosition(int position, String fieldName) {
                if (position < 0 || position >= getCount()) {
                    return;
                }
                touchPosition = position;
                touchFieldName = fieldName;
            }
        });
        holder.batchView.setLocation(location);
    }

    public void setLocation(FsLocationResult location) {
        this.location = location;
        // Keeps the location for views created later in bindHolder, and pushes it to every view
        // recorded so far.
        for (Integer key : batchViews.keySet()) {
            batchViews.get(key).setLocation(location);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the view last recorded for touchPosition, and only to its model views
        // tagged with the last touched field name.
        if (batchViews.get(touchPosition) != null) {
            CustomBatchView batchView = batchViews.get(touchPosition);
            if (batchView.fieldModelViews != null) {
                for (CustomFieldModelView modelView : batchView.fieldModelViews) {
                    if (modelView.getTag() != null
                            && modelView.getTag().mFieldname.equals(touchFieldName)) {
                        modelView.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }


    /**
     * Stored as the row view's tag, so a recycled convertView yields its CustomBatchView.
     */
    class Holder {
        CustomBatchView batchView;

    }
}
