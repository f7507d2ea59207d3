/*
 * Shows the smart forms for apiName in a pull-to-refresh list. Tapping one asks SmartFormService
 * for a form card bound to the target object. The card's isShowFormDirectly flag picks the next
 * screen: the edit activity, started for a result, or the info activity, started at once. When the
 * edit activity returns RESULT_OK with a SmartFormVO, the info activity opens with its last flag
 * true, using the item remembered at tap time. The three identifiers arrive as newInstance
 * arguments and survive recreation through onSaveInstanceState.
 */
package com.mibetra.fs.metadata.smartform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.api.SmartFormService;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;

import java.util.List;

/**
 * 智能表单列表
 */

public class SmartFormListFrag extends XListFragment {

    /**
     * Packs the three identifiers under the same keys that initContent reads on first creation and
     * that onSaveInstanceState writes.
     */
    public static SmartFormListFrag newInstance(String apiName, String targetApiName, String objId) {
        SmartFormListFrag fragment = new SmartFormListFrag();
        Bundle bundle = createArguments(true);
        bundle.putString("api_name_key", apiName);
        bundle.putString("target_obj_data_id_key", objId);
        bundle.putString("target_obj_api_name_key", targetApiName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String apiName;
    private String targetApiName;
    private String targetDataId;

    /**
     * Request code passed with the edit activity launch in generateForm.
     */
    final private int editRequestCode = 1;

    private SmartFormListAdapter adapter8;
    private RefreshInfosManager<SmartFormListItemInfo> refreshManager;
    /**
     * The item last tapped, kept so that onActivityResult can pass it to the info activity,
     * because the result intent carries only the SmartFormVO.
     */
    private SmartFormListItemInfo selectedItem;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // A null state means first creation, so the identifiers come from the newInstance
        // arguments; after recreation they come from the bundle that onSaveInstanceState filled
        // under the same three keys.
        if (savedInstanceState == null) {
            apiName = getArguments().getString("api_name_key");
            targetDataId = getArguments().getString("target_obj_data_id_key");
            targetApiName = getArguments().getString("target_obj_api_name_key");
        } else {
            apiName = savedInstanceState.getString("api_name_key");
            targetDataId = savedInstanceState.getString("target_obj_data_id_key");
            targetApiName = savedInstanceState.getString("target_obj_api_name_key");
        }


        // refreshManager keeps the last loaded list so isEmpty can answer from it.
        refreshManager = new RefreshInfosManager<>();
        // The adapter is created once here; each successful onRefresh replaces its items with the
        // loaded list.
        adapter8 = new SmartFormListAdapter(getContext());
        setAdapter(adapter8);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_name_key", apiName);
        outState.putString("target_obj_data_id_key", targetDataId);
        outState.putString("target_obj_api_name_key", targetApiName);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        setEmptyText("暂无可用表单\n请先创建智能表单再尝试");
        getListView().setDividerHeight(1);
        getListView().setDivider(null);
        getListView().setVerticalScrollBarEnabled(true);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = (SmartFormListItemInfo) parent.getItemAtPosition(position);
                generateForm(selectedItem);
            }
        });
    }

    /**
     * 生成表单
     */
    private void generateForm(final SmartFormListItemInfo item) {
        // The loading indicator is dismissed in both callbacks below, so the success path and the
        // error path each clear it.
        showLoading();
        // No object data map is sent (null), and 400 is the same image size the presenter passes;
        // the card is built for the tapped form against the target object.
        SmartFormService.loadFormCard(item.getId(), targetApiName, targetDataId, null, 400, new SmartFormService.GenerateFormCardCallBack() {
            @Override
            public void onFormCard(SmartFormVO serviceResult) {
                dismissLoading();
                // A form shown directly is filled in first and comes back through
                // onActivityResult; otherwise the info screen opens at once with its last argument
                // false.
                if (serviceResult.isShowFormDirectly()) {
                    startActivityForResult(SmartFormEditAct.getIntent(getContext(), item, serviceResult), editRequestCode);
                } else {
                    startActivity(SmartFormInfoAct.getIntent(getContext(), apiName, targetApiName, targetDataId, item, serviceResult, false));
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is handled, so a cancelled edit leaves the user on the list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 编辑页
            SmartFormVO vo = (SmartFormVO) data.getSerializableExtra("KEY_EDIT_SMART_RESULT");
            if(vo != null){
                // Unlike generateForm, the last argument here is true, and selectedItem is the
                // item tapped before the edit screen opened.
                startActivity(SmartFormInfoAct.getIntent(getContext(), apiName, targetApiName, targetDataId, selectedItem, vo, true)); // 进入二维码展示页
            }
        }

    }

    /**
     * Each refresh replaces the whole list; onLoadMore is empty, so there is no paging.
     */
    @Override
    public void onRefresh() {
        SmartFormService.loadSmartFormList(apiName, new SmartFormService.SmartFormListCallBack() {
            @Override
            public void onFormList(List<SmartFormListItemInfo> itemInfos) {
                // The list goes both to refreshManager, which isEmpty counts, and to adapter8,
                // which the list view shows; stopRefresh(true) reports success.
                refreshManager.setInfos(itemInfos);
                adapter8.updateItems(itemInfos);
                stopRefresh(true);
                refreshView();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                // On failure the previous list stays in refreshManager and adapter8; only the
                // refresh state is ended.
                stopRefresh(false);
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // A count of zero or less means empty. For example, after a load that returned three forms
        // this returns false.
        int infosSize = refreshManager.getInfosSize();
        if (infosSize <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean canLoadMore() {
        // Always false, in line with the empty onLoadMore.
        return false;
    }

    /**
     * The host activity must implement ILoadingView; otherwise this cast throws
     * ClassCastException.
     */
    private void showLoading() {
        ((ILoadingView) getActivity()).showLoading();
    }

    /**
     * The same ILoadingView cast applies.
     */
    private void dismissLoading() {
        ((ILoadingView) getActivity()).dismissLoading();
    }

    /**
     * 列表适配器
     */
    private class SmartFormListAdapter extends BaseListAdapter<SmartFormListItemInfo, SmartFormListAdapter.Holder> {

        public SmartFormListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(Context context, int position, SmartFormListItemInfo info) {
            // The layout must contain the title, describe and divider views that createHolder
            // looks up.
            return LayoutInflater.from(context).inflate(R.layout.item_smart_form_list, null);
        }

        @Override
        protected void bindHolder(Holder holder, int position, SmartFormListItemInfo info) {
            // Both branches set the visibility explicitly, so the label row does not depend on the
            // view's earlier state; a null or empty label hides it.
            if (TextUtils.isEmpty(info.getRecordTypeLabel())) {
                holder.describeView.setVisibility(View.GONE);
            } else {
                holder.describeView.setText(info.getRecordTypeLabel());
                holder.describeView.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(info.getDisplayName());

            // The divider is hidden only under the last row. With five items, positions 0 to 3
            // show it and position 4 does not.
            holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        protected Holder createHolder(View convertView, int position, SmartFormListItemInfo info) {
            Holder holder = new Holder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.describeView = (TextView) convertView.findViewById(R.id.describe);
            holder.dividerView = convertView.findViewById(R.id.divider);
            return holder;
        }

        class Holder {
            TextView titleView;
            TextView describeView;
            View dividerView;
        }
    }
}
