/*
 * Shows the attachment list of one record. newInstance packs dataId, source and fieldName into the
 * fragment arguments, onCreate reads them back, and onCreateView builds the list and calls
 * loadAttachList. A successful response rebuilds the shared items list in place as one title
 * divider followed by one row per attachment, and updateEmptyView then shows the no-content view
 * when the adapter is empty. Tapping a row whose state is 1 opens it through Shell.viewFile.
 */
package com.sybefen.plugin.crm.attach;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter;
import com.sybefen.plugin.crm.attach.api.CrmAttachService;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 此页面是详情页面 的 (详情)附件列表 页面。
 */
public class CrmAttachVisitFrag extends FsFragment {
    private NoContentView noContentView;
    private ListView listView;
    private NewAttachAdapter adapter;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged is enough to show
     * new rows.
     */
    private List<AttachListItem> items;

    private String dataId;
    private String fieldName;
    private int source;

    /**
     * The argument keys here must match those read in onCreate.
     */
    public static CrmAttachVisitFrag newInstance(String dataId, int source, String fieldName) {
        CrmAttachVisitFrag fragment = new CrmAttachVisitFrag();
        Bundle args = new Bundle();
        args.putString("dataId", dataId);
        args.putInt("source", source);
        args.putString("fieldName", fieldName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        dataId = bundle.getString("dataId");
        fieldName = bundle.getString("fieldName");
        source = bundle.getInt("source", 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_attach_frag, container, false);
        noContentView = (NoContentView) view.findViewById(R.id.no_content_view);
        noContentView.setImageMarginTop(160);
        noContentView.setText(getString(R.string.attach_no_content_hint));
        NoContentViewUtils.setEmptyDrawable(getActivity(), noContentView, NoContentViewUtils.DrawableType.page);
        // Hidden until a load finishes, so the empty hint does not flash before results arrive.
        noContentView.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.listView);
        items = new ArrayList<>();
        adapter = new NewAttachAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Divider rows are built without setting state, so only attachment rows created
                // with state 1 open.
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(pos);
                if (item.state == 1) {
                    openAttach(item);
                }
            }
        });
        // Each new view starts its own load, so recreating the view refreshes the list.
        loadAttachList();
        return view;
    }

    private void openAttach(AttachListItem item) {
        Shell.viewFile(getActivity(), item.attachInfo.mAttachID, item.attachInfo.mAttachName
                , item.attachInfo.mAttachPath, item.attachInfo.mAttachSize, true, item.attachInfo.previewFormat);
    }

    /**
     * 获取附件列表
     */
    private synchronized void loadAttachList() {
        // With an empty dataId no request is sent, and the empty view stays hidden.
        if (!TextUtils.isEmpty(dataId)) {
            CrmAttachService.getAttachListFiltered(dataId, 1000, source, fieldName, new WebApiExecutionCallback<GetAttachListResult>() {
                @Override
                public void completed(Date date, GetAttachListResult result) {
                    handleResult(date, result);
                }

                public TypeReference<WebApiResponse<GetAttachListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetAttachListResult>>() {
                    };
                }

                @Override
                public Class<GetAttachListResult> getTypeReferenceFHE() {
                    return GetAttachListResult.class;
                }

                // Example: 3 attachments give the title 附件列表(3) plus 3 rows, 4 adapter rows in
                // all. 0 attachments give no rows, so the empty view shows. A null result leaves
                // the list unchanged.
                public void handleResult(Date time, GetAttachListResult arg) {
                    GetAttachListResult result = arg;
                    if (result != null) {
                        List<AttachInfo> mAttachInfoList = result.mAttachInfoList;
                        //刷新界面:标题、附件条数
                        items.clear();
                        int count = mAttachInfoList.size();
                        if (count > 0) {
                            AttachListItem tmp = new AttachListItem();
                            tmp.isDivider = true;
                            tmp.title = "附件列表(" + count + ")";
                            items.add(tmp);
                            for (AttachInfo info : mAttachInfoList) {
                                tmp = new AttachListItem();
                                tmp.isDivider = false;
                                tmp.state = 1;
                                tmp.attachInfo = info;
                                items.add(tmp);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                    // The fallback text is loaded only while the fragment is added, since
                    // getString needs an attached context; otherwise the server message is shown
                    // as given.
                    ToastUtils.show(TextUtils.isEmpty(errMessage) && isAdded() ? getString(R.string.loading_data_failed) : errMessage);
                    updateEmptyView();
                }
            });
        }
    }

    private void updateEmptyView() {
        // The count includes the divider row, which exists only when there is at least one
        // attachment.
        if (adapter.getCount() > 0) {
            noContentView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.VISIBLE);
        }
    }
}
