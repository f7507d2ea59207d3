/*
 * Refreshable list fragment that loads every related object type for one core object type and lets
 * the user toggle any number of them. objectType and the starting selection come from the
 * newInstance arguments, or from saved state after recreation. onRefresh fetches relation names
 * and converts them to CoreObjType rows; the adapter's CheckedPicker and the click handler share
 * the selectedTypes list, and each click reports it to the registered listener.
 */
package com.sybefen.plugin.crm.selectobjecttype;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectAllRelationObjectListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SelectObjTypeFrag extends XListFragment {

    public static final String ARGS_OBJECT_TYPE = "object_type";
    public static final String ARGS_BACK_DATA = "back_data";
    private CoreObjType objectType;
    /**
     * Starting selection; when non-null, selectedTypes becomes this same list object, so later
     * toggles also change it and it is saved with the fragment state.
     */
    private ArrayList<CoreObjType> backData;

    //返回参数
    private ArrayList<CoreObjType> selectedTypes = new ArrayList<>();
    //列表Adapter
    private SelectObjTypeAdapter adapter;
    //选择监听
    private OnSelectChangedListener selectChangedListener;

    public static SelectObjTypeFrag newInstance(CoreObjType type, ArrayList<CoreObjType> backData) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_OBJECT_TYPE, type);
        args.putSerializable(ARGS_BACK_DATA, backData);
        SelectObjTypeFrag selectObjTypeFrag = new SelectObjTypeFrag();
        selectObjTypeFrag.setArguments(args);
        return selectObjTypeFrag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (savedInstanceState != null) {
            objectType = (CoreObjType) savedInstanceState.getSerializable(ARGS_OBJECT_TYPE);
            backData = (ArrayList<CoreObjType>) savedInstanceState.getSerializable(ARGS_BACK_DATA);
        } else if (getArguments() != null) {
            objectType = (CoreObjType) getArguments().getSerializable(ARGS_OBJECT_TYPE);
            backData = (ArrayList<CoreObjType>) getArguments().getSerializable(ARGS_BACK_DATA);
        }
        if (backData != null)
            selectedTypes = backData;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        //列表初始化
        adapter = new SelectObjTypeAdapter(fragmentActivity);
        // isPicked checks membership in selectedTypes at bind time, so notifyDataSetChanged is
        // enough to redraw the checkboxes after the list changes; onlyChooseOne returning false
        // marks multi-select.
        adapter.setCheckedPicker(new BaseObjListAdapter.CheckedPicker<CoreObjType>() {
            @Override
            public boolean isPicked(CoreObjType o) {
                return isPickedType(o);
            }

            private boolean isPickedType(CoreObjType objectType) {
                return selectedTypes != null && selectedTypes.contains(objectType);
            }

            @Override
            public boolean onlyChooseOne() {
                return false;
            }
        });
        setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Object bean = adapterView.getItemAtPosition(i);
                toggleSelection(bean);
                adapter.notifyDataSetChanged();
                if (selectChangedListener != null) {
                    // The listener gets the live selectedTypes list itself, not a copy, after the
                    // checkboxes are redrawn.
                    selectChangedListener.onSelectChanged(selectedTypes);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARGS_OBJECT_TYPE, objectType);
        // backData is saved, not selectedTypes; they are the same list only when backData started
        // non-null, so a selection built from a null start is not part of saved state.
        outState.putSerializable(ARGS_BACK_DATA, backData);
    }

    @Override
    public void onRefresh() {
        // Without network the refresh stops at once with a toast and sends no request.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopRefresh(false);
        } else {
            ObjRelationService.loadAllRelationObjects(objectType, new WebApiExecutionCallbackWrapper<GetObjectAllRelationObjectListResult>(GetObjectAllRelationObjectListResult.class) {
                @Override
                public void handleResult(GetObjectAllRelationObjectListResult getObjectAllRelationObjectListResult) {
                    // A null result ends the refresh without touching items; a non-null one
                    // replaces the whole list with the converted types.
                    if (getObjectAllRelationObjectListResult == null) {
                        stopRefresh();
                    } else {
                        stopRefresh(true);
                        adapter.updateItems(convertToObjTypes(getObjectAllRelationObjectListResult.getRelationObjectList()));
                    }
                }

                @Override
                public void showToast(String msg) {
                    super.showToast(msg);
                    stopRefresh();
                }
            });
        }
    }

    /**
     * With isEmpty, canLoadMore and onLoadMore fixed, the list never pages: one request supplies
     * every row.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    private void toggleSelection(Object bean) {
        if (bean instanceof CoreObjType) {
            CoreObjType objectType = (CoreObjType) bean;
            // contains and remove use equals, so clicking the same type twice adds it and then
            // removes it; items that are not CoreObjType are ignored.
            if (selectedTypes.contains(objectType))
                selectedTypes.remove(objectType);
            else
                selectedTypes.add(objectType);
        }
    }

    public ArrayList<CoreObjType> getSelectedTypes() {
        // Returns the live list; callers that keep it see later toggles.
        return selectedTypes;
    }

    public void setSelectedTypes(ArrayList<CoreObjType> selectObjectTypes) {
        if (selectObjectTypes != null) {
            // Null is ignored; otherwise the passed list replaces selectedTypes by reference and
            // the adapter redraws, which needs onListReady to have created the adapter.
            selectedTypes = selectObjectTypes;
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    private List<CoreObjType> convertToObjTypes(List<String> objTypes) {
        List<CoreObjType> data = new ArrayList<>();
        if (objTypes != null) {
            for (String item : objTypes) {
                // Names that valueOfApiName cannot map are dropped, so two names with one unknown
                // give a one-element list, and null input gives an empty list.
                CoreObjType object = CoreObjType.valueOfApiName(item);
                if (object != null) {
                    data.add(object);
                }
            }
        }
        return data;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(List<CoreObjType> selectItemList);
    }
}
