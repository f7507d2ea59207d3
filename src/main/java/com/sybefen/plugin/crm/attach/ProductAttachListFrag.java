/*
 * Shows a read-only list of the attachments of one object. The object id arrives as a fragment
 * argument and is read in onCreate. onCreateView builds the list, adapter and hidden empty view,
 * then starts the request. The callback rebuilds the shared items list in place and refreshes the
 * adapter and the empty view. Tapping an attachment row opens the file through Shell.
 */
package com.sybefen.plugin.crm.attach;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.NoContentView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.adapter.NewAttachAdapter;
import com.sybefen.plugin.crm.attach.api.AttachService;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.beans.AttachListItem;
import com.sybefen.plugin.crm.attach.beans.GetAttachListResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductAttachListFrag extends AttachListFrag {
    /**
     * Read from the "key_id" argument in onCreate. If it is null or empty, loadAttachList sends no
     * request and the list stays empty.
     */
    private String objectId;
    ListView listView;
    /**
     * Backing list shared with the adapter. It is rebuilt in place, so the adapter picks up
     * changes only after notifyDataSetChanged.
     */
    List<AttachListItem> items;
    NewAttachAdapter adapter;
    private NoContentView emptyView;

    /**
     * Stores the id under "key_id", the same key onCreate reads. Putting it in the arguments
     * Bundle keeps it when Android recreates the fragment.
     */
    public static final ProductAttachListFrag newInstance(String objectId) {
        ProductAttachListFrag frag = new ProductAttachListFrag();
        Bundle args = new Bundle();
        args.putString("key_id", objectId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments objectId stays null, and no load is attempted later.
        if (args != null) {
            objectId = args.getString("key_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.crm_fragment_view_pull_list, container, false);
        emptyView = (NoContentView) root.findViewById(R.id.ncv_no_content);
        emptyView.setText(getString(R.string.crm_no_attach_desc));
        emptyView.setImageResource(R.drawable.cmv_title_photo);
        emptyView.getTextView().setTextColor(Color.WHITE);
        // Hidden until a load succeeds or fails, because updateEmptyView decides visibility from
        // the adapter count.
        emptyView.setVisibility(View.GONE);

        listView = (ListView) root.findViewById(R.id.crm_pull_list);
        // The adapter wraps this same list instance, so the load callback must mutate it rather
        // than replace it.
        items = new ArrayList<>();
        adapter = new NewAttachAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes straight into items, including the divider header at index 0.
                // Only attachment rows get state 1 in the load callback, so taps on the header
                // open nothing.
                AttachListItem item = (AttachListItem) listView.getAdapter().getItem(position);
                if (item.state == 1) {
                    openAttach(item);
                }
            }
        });

        // Runs after the adapter is attached, because the callback writes into items and calls
        // adapter and emptyView methods.
        loadAttachList();
        return root;
    }

    private void openAttach(AttachListItem item) {
        // Passes the attachment's id, name, path, size, the flag true and its preview format to
        // Shell.viewFile.
        Shell.viewFile(getActivity(), item.attachInfo.mAttachID, item.attachInfo.mAttachName, item.attachInfo.mAttachPath, item.attachInfo.mAttachSize, true, item.attachInfo.previewFormat);
    }

    /**
     * The lock covers only starting the request; the callbacks run later, outside it.
     */
    private synchronized void loadAttachList() {
        if (!TextUtils.isEmpty(objectId)) {
            // Asks for page size 1000 and page number 5, matching AttachService's M2 and M3 order.
            AttachService.getAttachList(objectId, 1000, 5, new WebApiExecutionCallback<GetAttachListResult>() {
                @Override
                public void completed(Date date, GetAttachListResult result) {
                    onAttachListLoaded(date, result);
                }

                @Override
                public TypeReference<WebApiResponse<GetAttachListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetAttachListResult>>() {
                    };
                }

                @Override
                public Class<GetAttachListResult> getTypeReferenceFHE() {
                    return GetAttachListResult.class;
                }

                // Example: three attachments give items = [header "附件列表(3)", row, row, row], so
                // the adapter count is 4 and the empty view is hidden. Zero attachments leave
                // items empty and show the empty view. A null result changes nothing.
                public void onAttachListLoaded(final Date timePoint, final GetAttachListResult result) {
                    if (null != result) {
                        List<AttachInfo> mAttachInfoList = result.mAttachInfoList;

                        // Clearing first keeps a repeated load from duplicating rows.
                        items.clear();
                        int size = mAttachInfoList.size();
                        if (size > 0) {
                            AttachListItem header = new AttachListItem();
                            header.isDivider = true;
                            header.title = "附件列表(" + size + ")";
                            items.add(header);
                            for (AttachInfo info : mAttachInfoList) {
                                AttachListItem item = new AttachListItem();
                                item.isDivider = false;
                                item.state = 1;
                                item.attachInfo = info;
                                items.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int statusCode, String message) {
                    // Falls back to a string resource when the server sends no message. The empty
                    // view then shows if nothing was loaded before.
                    ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.update_linkman_user) : message);
                    updateEmptyView();
                }
            });
        }
    }

    /**
     * The count includes the divider header, which exists only when at least one attachment was
     * loaded.
     */
    final void updateEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This list accepts no new files and has no refresh, and hasAttachments reports false whatever
     * was loaded.
     */
    @Override
    public void addFileInfos(List<FileInfo> fileInfos) {

    }

    @Override
    public void setRefreshEnabled(boolean enable) {

    }

    @Override
    public boolean hasAttachments() {
        return false;
    }
}
