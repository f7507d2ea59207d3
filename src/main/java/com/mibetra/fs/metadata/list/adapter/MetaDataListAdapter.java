/*
 * Binds ListItemArg rows to ListItemMViewGroup views and, in check mode, shows a checkbox per row.
 * A row's checked state is read from a CheckedPicker when one is set, otherwise from a
 * MultiObjectPicker.
 */
package com.mibetra.fs.metadata.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.list.beans.ListItemArg;
import com.mibetra.fs.metadata.list.modelviews.ListItemMViewGroup;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.adapter.basic.BaseMViewListAdapter;

public class MetaDataListAdapter extends BaseMViewListAdapter<ListItemArg> {


    private MultiObjectPicker objectPicker;
    private CheckedPicker checkedPicker;

    /**
     * Toggled by setCheckMode, which redraws all rows so the checkboxes appear or vanish at once.
     */
    private boolean checkMode = false;

    public MetaDataListAdapter(Context context, boolean checkMode, MultiObjectPicker objectPicker) {
        super(context);
        this.objectPicker = objectPicker;
        this.checkMode = checkMode;
    }

    public MetaDataListAdapter(Context context) {
        this(context, false, null);
    }

    public void setCheckedPicker(CheckedPicker checkedPicker) {
        this.checkedPicker = checkedPicker;
    }

    public void setObjectPicker(MultiObjectPicker personPicker) {
        this.objectPicker = personPicker;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    @Override
    public void updateModelView(ModelView mr, int position, ListItemArg item) {
        if (mr instanceof ListItemMViewGroup) {
            ListItemMViewGroup mViewGroup = (ListItemMViewGroup) mr;
            mViewGroup.bindItem(item.objectDescribe, item.layout, item.objectData);
            ImageView imageView = mViewGroup.getSelectView();
            if (checkMode) {
                imageView.setVisibility(View.VISIBLE);
                // The checkbox image is reset on every bind, so reused views never keep a previous
                // row's state.
                if (isPicked(item)) {
                    imageView.setImageResource(R.drawable.common_checkbox_selected);
                } else {
                    imageView.setImageResource(R.drawable.common_checkbox_normal);
                }
            } else {
                mViewGroup.getSelectView().setVisibility(View.GONE);
            }

            // Hides the divider on the last row only: with 5 rows, position 3 gives 4 > 3 and
            // shows it, position 4 gives 4 > 4 and hides it.
            mViewGroup.setDividerVisible(getCount() - 1 > position);
        }
    }

    private boolean isPicked(ListItemArg item) {
        // checkedPicker takes precedence over objectPicker; with neither set, no row is checked.
        if (checkedPicker != null) {
            return checkedPicker.isChecked(item.objectData);
        }
        if (objectPicker != null) {
            return objectPicker.isPicked(item.objectData);
        }
        return false;
    }

    @Override
    public ModelView createModelView(Context context, int viewType, ListItemArg data) {
        return new ListItemMViewGroup(context);
    }

    /**
     * Lets a caller decide checked state per record without a MultiObjectPicker.
     */
    public interface CheckedPicker {
        boolean isChecked(ObjectData objectData);
    }

}
