/*
 * Binds a flat list of TableListItemArg rows into TableItemMVGroup views, grouped by runs of equal
 * recordType. Each row compares its recordType with its neighbours to decide whether it shows the
 * group header and whether it is the only row of its group. Placeholder rows, marked isFakeItem,
 * show only an add-object prompt. editMode chooses which listener callbacks clicks reach, and
 * rightVisible controls the right-hand container.
 */
package com.mibetra.fs.metadata.modify.modelviews.table;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.adapter.basic.BaseMViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TableListAdapter extends BaseMViewListAdapter<TableListItemArg> {

    /**
     * Click handlers call this with no null check, so setEditListener must be called before any
     * row is clicked.
     */
    protected DetailItemEditListener listener;
    protected boolean editMode;
    protected boolean rightVisible = true;

    public TableListAdapter(Context context, boolean editMode){
        super(context);
        this.editMode = editMode;
    }

    public void setEditListener(DetailItemEditListener listener){
        this.listener = listener;
    }

    public void setRightVisible(boolean rightVisible){
        this.rightVisible = rightVisible;
    }

    /**
     * The returned list is a new ArrayList, so changing it never touches the adapter's data; it is
     * empty when no data is set.
     */
    public List<TableListItemArg> getDataList(){
        return mDataList == null ? new ArrayList<TableListItemArg>() :
                new ArrayList<TableListItemArg>(mDataList);
    }

    @Override
    public void updateModelView(ModelView modelView, final int position, final TableListItemArg arg) {
        if(modelView instanceof TableItemMVGroup){
            final TableItemMVGroup v = (TableItemMVGroup) modelView;
            // Views are reused across positions, so old children are cleared before rebinding.
            v.getViewContainer().removeAllViews();
            // The first row gets no top padding; every later row gets 12dp, spacing the rows
            // apart.
            v.getFirstLayout().setPadding(0, position == 0 ? 0 : FSScreen.dip2px(12), 0, 0);
            boolean showRecordTypeLayout = true;
            boolean nextInTheSameGroup = false;
            // Groups are runs of adjacent equal recordType values. For types A, A, B: position 0
            // shows the header and has a same-group neighbour, position 1 hides the header, and
            // position 2 shows the header as its group's only row.
            if(position != 0){
                if(TextUtils.equals(getItem(position).recordType, getItem(position-1).recordType)){
                    showRecordTypeLayout = false;
                }
            }

            if((position + 1) != getCount()){
                if(TextUtils.equals(getItem(position).recordType, getItem(position+1).recordType)){
                    nextInTheSameGroup = true;
                }
            }

            v.setFirstLayoutVisible(showRecordTypeLayout);

            if(showRecordTypeLayout && !nextInTheSameGroup){
                // 是某个分组下唯一的一项
                v.getContentLayout().setVisibility(View.VISIBLE);
                // A placeholder row that is alone in its group shows the object's display name as
                // an add prompt in place of fields, and hides the whole content block when
                // rightVisible is false.
                if(arg.isFakeItem){
                    if(!rightVisible){
                        v.getContentLayout().setVisibility(View.GONE);
                    }
                    v.getAddObjText().setText(arg.objectDescribe.getDisplayName());
                    v.setAddObjTextVisible(rightVisible);
                    v.getFieldContainer().setVisibility(View.GONE);
                    v.setNameVisible(false);
                    v.setArrowVisible(false);
                    v.setRightContainerVisible(false);
                }else{
                    v.setRightContainerVisible(rightVisible);
                    v.getFieldContainer().setVisibility(View.VISIBLE);
                    v.setAddObjTextVisible(false);
                    v.setNameVisible(true);
                    v.setArrowVisible(true);
                }
            }else{
                // A placeholder inside a group that also holds real rows hides its content,
                // leaving only the real rows visible.
                if(arg.isFakeItem){
                    v.getContentLayout().setVisibility(View.GONE);
                }else{
                    v.getContentLayout().setVisibility(View.VISIBLE);
                    v.getFieldContainer().setVisibility(View.VISIBLE);
                    v.setAddObjTextVisible(false);
                    v.setNameVisible(true);
                    v.setArrowVisible(true);
                }
                v.setRightContainerVisible(rightVisible);
            }



            // Only the very last row of the whole list shows the bottom divider, not the last row
            // of each group.
            boolean isLastItem = (position + 1) == getCount();

            boolean end = isLastItem;

            v.setBottomDividerVisible(end);

            // Edit mode hides the arrow here, after the branches above may have shown it.
            if(editMode){
                v.setArrowVisible(false);
            }
            v.setRecordType(arg.recordTypeLable);
            if(arg.isFakeItem){
                // Listeners are cleared on placeholder rows because a reused view may still hold a
                // real row's handlers.
                v.getContentLayout().setOnClickListener(null);
                v.getContentLayout().setOnLongClickListener(null);
            }else{
                v.bindItem(arg.objectDescribe, arg.layout, arg.objectData);
                v.getContentLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // editMode is read at click time, so edit mode sends the click to
                        // onItemEditClick and view mode sends it to onItemClick.
                        if(editMode){
                            listener.onItemEditClick(arg);
                        }else{
                            listener.onItemClick(arg);
                        }
                    }
                });

                if(editMode){
                    v.getContentLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View view) {
                            // A long press opens a list dialog with one entry, and any selection
                            // calls onItemDelete; this needs mContext to be a FragmentActivity.
                            DialogFragmentWrapper.showListDialog((FragmentActivity) mContext, "\u64cd\u4f5c", new CharSequence[]{"\u5220\u9664"},
                                    new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(final MaterialDialog dialog, View view, int which, CharSequence text) {
                                    listener.onItemDelete(arg);
                                }
                            });
                            // Returning true consumes the long press, so the ordinary click does
                            // not fire as well.
                            return true;
                        }
                    });
                }
            }


            // The edit listener is set only in edit mode; outside edit mode the edit view's
            // existing listener is left in place.
            if(editMode){
                v.setEditClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEditClick(arg.recordType);
                    }
                });
            }

            // Add clicks are wired in both modes and report the row's recordType.
            v.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddClick(arg.recordType);
                }
            });

        }
    }


    @Override
    public ModelView createModelView(Context context, int viewType, TableListItemArg arg) {
        // The adapter's editMode becomes the row's editable flag, which decides whether the edit
        // control exists.
        return new TableItemMVGroup(context, editMode);
    }
}
