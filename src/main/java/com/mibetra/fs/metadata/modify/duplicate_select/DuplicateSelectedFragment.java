/*
 * Shows one level of options as a list, with a drill-down arrow on options that have children and
 * a checkbox on options that can be chosen. The options, the current selected id and the
 * level-selection flag come from the arguments bundle. Taps go back to the listener set by the
 * hosting activity: row taps as drill-down and checkbox taps as picks.
 */
package com.mibetra.fs.metadata.modify.duplicate_select;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.mibetra.fs.metadata.beans.fields.DuplicateOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级枚举项伪选点击详情弹出层
 */
public class DuplicateSelectedFragment extends ListFragment {

    private Activity activity;
    private ListSelectedAdapter adapter;
    private List<DuplicateOption> options;
    private Boolean selectByLevel;
    private String selectedId;
    private OnEnumDetailClickListener clickListener;

    /**
     * The String and Boolean are stored with putSerializable and read back with getString and
     * getBoolean, which works because the stored objects are of those types.
     */
    public static DuplicateSelectedFragment newInstance(ArrayList<DuplicateOption> list,String selectedId,boolean selectByLevel) {
        DuplicateSelectedFragment f = new DuplicateSelectedFragment();
        Bundle args = new Bundle();
        args.putSerializable("datas", list);
        args.putSerializable("selected_id", selectedId);
        args.putSerializable("select_by_level", selectByLevel);
        f.setArguments(args);
        return f;
    }

    public interface OnEnumDetailClickListener{
        void onOptionDrillDown(DuplicateOption option);

        void onOptionPicked(DuplicateOption option);
    }

    public void setClickListener(OnEnumDetailClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is subclassed here so that it reads labels, values and children from each
        // option.
        adapter=new ListSelectedAdapter(activity) {
            @Override
            protected void onItemClicked(Object item, int position) {
                super.onItemClicked(item, position);
                if (item instanceof DuplicateOption){
                    clickListener.onOptionPicked((DuplicateOption)item);
                }
            }

            @Override
            protected String getItemLabel(Object item, int position) {
                if (item instanceof DuplicateOption){
                    return ((DuplicateOption)item).getLabel();
                }
                return super.getItemLabel(item, position);
            }

            @Override
            protected boolean hasChildren(Object item, int position) {
                if (item instanceof DuplicateOption){
                    return ((DuplicateOption)item).getChildOptions()!=null
                            &&!((DuplicateOption)item).getChildOptions().isEmpty();
                }
                return super.hasChildren(item, position);
            }

            @Override
            protected boolean isCheckable(Object item, int position) {
                // With level selection on, every option is checkable; otherwise only options
                // without children are, so parent options show just the arrow.
                if (item instanceof DuplicateOption){
                    if (selectByLevel){
                        return true;
                    }
                    return ((DuplicateOption)item).getChildOptions()==null||((DuplicateOption)item).getChildOptions().isEmpty();
                }
                return super.isCheckable(item, position);
            }

            @Override
            protected String getItemValue(Object item, int position) {
                if (item instanceof DuplicateOption){
                    return ((DuplicateOption)item).getValue();
                }
                return super.getItemValue(item, position);
            }
        };
        // The arguments are read after the adapter is built; this works because the adapter's
        // overrides read selectByLevel only when rows are drawn.
        if (getArguments()!=null){
            options =(ArrayList<DuplicateOption>)getArguments().getSerializable("datas");
            selectedId=getArguments().getString("selected_id");
            selectByLevel=getArguments().getBoolean("select_by_level",false);
        }
        setListAdapter(adapter);
        adapter.setData(options, selectedId);
        // A transparent one-pixel divider on a white background spaces the rows without a visible
        // line.
        getListView().setDivider(new ColorDrawable(0));
        getListView().setDividerHeight(1);
        getListView().setBackgroundColor(0xFFFFFFFF);
    }



    @Override
    public void onListItemClick(ListView l, final View v, int position, long id) {
        // Row taps always go to onOptionDrillDown, which in the activity either opens the children
        // or selects a leaf; without a listener the tap does nothing.
        Object itemVal=l.getItemAtPosition(position);
        if (itemVal != null) {
            if (itemVal instanceof DuplicateOption){
                DuplicateOption deInfo=(DuplicateOption)itemVal;
                if(clickListener!=null){
                    clickListener.onOptionDrillDown(deInfo);
                }
            }
        }
    }

    /**
     * Redraws the rows so the checkbox marks follow the new selection, and clears them when the id
     * is null.
     */
    public void setSelectedId(String mSelectedId) {
        this.selectedId = mSelectedId;
        adapter.setSelectedValue(selectedId);
    }
}
