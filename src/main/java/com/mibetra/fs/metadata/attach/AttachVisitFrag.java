/*
 * Shows the server attachments of one field of an object as a read-only list. newInstance requires
 * non-null data and field and passes them through the fragment arguments. onCreateView builds a
 * counted divider plus one row per document, once. Tapping a row opens that file through the
 * configured file operator.
 */
package com.mibetra.fs.metadata.attach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.adapter.NewAttachAdapter;
import com.mibetra.fs.metadata.attach.bean.AttachListItem;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.beans.formfields.FileAttachmentFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IMetaDataOperateFileService;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;

import java.util.ArrayList;
import java.util.List;

//附件查看
public class AttachVisitFrag extends FsFragment {
    private ObjectData data;

    private String objApiName;

    private FileAttachmentFormField attachField;

    private ListView listView;
    private NoContentView noContentView;

    private NewAttachAdapter adapter;
    private List<AttachListItem> items;

    private IMetaDataOperateFileService fileService;

    public static AttachVisitFrag newInstance(ObjectData data,
                                              String objApiName, FileAttachmentFormField attachField) {
        MetaDataUtils.requireNonNull(data);
        MetaDataUtils.requireNonNull(attachField);

        AttachVisitFrag frag = new AttachVisitFrag();
        Bundle bundle = new Bundle();
        // The key "dataId" holds the whole ObjectData, and onCreate reads it back under the same
        // key.
        bundle.putSerializable("dataId", data);
        bundle.putString("objApiName", objApiName);
        bundle.putSerializable("attachField", attachField);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Reads everything from the arguments on each create; no separate saved state is kept.
     */
    @Override
    public synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (ObjectData) bundle.getSerializable("dataId");
            objApiName = bundle.getString("objApiName");
            attachField = (FileAttachmentFormField) bundle.getSerializable("attachField");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_attach_frag, container, false);
        noContentView = (NoContentView) root.findViewById(R.id.no_content_view);
        noContentView.setImageMarginTop(160);
        listView = (ListView) root.findViewById(R.id.listView);
        // Built once per view. Nothing here refreshes the rows later.
        items = buildItems();
        adapter = new NewAttachAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        updateEmptyView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AttachListItem ali = (AttachListItem) listView.getAdapter().getItem(position);
                if (ali.state == 1) {
                    openAttach(ali);
                }
            }
        });

        return root;
    }

    private void openAttach(AttachListItem ali) {
        fileService = MetaDataConfig.getOptions().getFileOperate();
        // Unlike the upload fragment, this passes the document's real file size.
        fileService.saveFile(getActivity(), "",  ali.refDocument.getFileName(),  ali.refDocument.getPath(), ali.refDocument.getFileSize(), true, 0);
    }

    /**
     * data and attachField must be non-null, as newInstance enforces. For example, 2 documents
     * give a "附件列表(2)" divider and 2 state-1 rows.
     */
    private List<AttachListItem> buildItems() {
        List<AttachListItem> items = new ArrayList<>();
        List<RefDocument> nets = data.getMetaDataList(attachField.getFieldName(), RefDocument.class);

        if (nets != null && !nets.isEmpty()) {
            AttachListItem item = new AttachListItem();
            item.isDivider = true;
            item.title = "附件列表(" + nets.size() + ")";
            items.add(item);

            for (RefDocument doc : nets) {
                AttachListItem ali = new AttachListItem();
                ali.isDivider = false;
                ali.state = 1;
                ali.refDocument = doc;
                items.add(ali);
            }
        }

        return items;
    }

    /**
     * Must run after the adapter is created in onCreateView.
     */
    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            noContentView.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.VISIBLE);
        }
    }
}
