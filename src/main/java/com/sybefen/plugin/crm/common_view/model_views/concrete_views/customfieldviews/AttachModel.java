/*
 * Renders an attachment field as a tappable row that opens an attachment screen to view or upload
 * files, and shows how many files were uploaded. A static counter gives each instance its own id.
 * That id is sent with the upload request and checked against the "flag" extra on return, so
 * several attachment rows on one page each react only to their own result. setCallback must be
 * called before a tap: the click handler reads type, data id, attachment source and field info
 * from the callback, and it logs an error instead of acting when any of them is missing. Changes
 * to the content text are reported through notifyChanged.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.attach.CrmAttachActivity;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * 附件 Model
 */

public class AttachModel extends CustomFieldModelView {
    private static final String TAG = AttachModel.class.getSimpleName();
    public Map<Integer, View.OnClickListener> listeners = new TreeMap<>();
    private TextView titleView;
    private TextView contentView;
    private View arrowView;
    private Callback callback;
    private CrmAttachUploadImpl uploader;
    /**
     * Shared by all instances and holds the next id to hand out, starting at 1 and rising by one
     * with each construction.
     */
    private static int instanceCount = 1;
    //一个页面可能有多个附件，区分的id
    private int instanceId = -1;
    //已经上传的附件个数
    private String uploadedCount;

    public AttachModel(Context context) {
        super(context);
        listeners.clear();
        // Takes the next counter value, so the first model built gets 1 and the second gets 2; -1
        // is only the field default before this line runs.
        instanceId = instanceCount;
        instanceCount = instanceCount + 1;
    }

    public void applyStyle(boolean editable) {
        setStyle(editable, titleView, contentView);
    }

    /**
     * Builds a fixed Callback that returns the given values unchanged; pass it to setCallback,
     * which also takes its uploader.
     */
    public Callback createCallback(final Type type, final CrmAttachUploadImpl uploader, final String dataId, final AttachSrc attachSrc, final UserDefinedFieldInfo fieldInfo) {
        return new Callback() {
            @Override
            public Type getType() {
                return type;
            }

            @Override
            public CrmAttachUploadImpl getUploader() {
                return uploader;
            }

            @Override
            public String getDataId() {
                return dataId;
            }

            @Override
            public AttachSrc getAttachSource() {
                return attachSrc;
            }

            @Override
            public UserDefinedFieldInfo getFieldInfo() {
                return fieldInfo;
            }
        };
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Copies the callback's uploader into this model, so a later setUploader call replaces it
        // here while the callback still returns the one it was built with.
        setUploader(this.callback.getUploader());
    }

    /**
     * Chooses what an editable tap does: NEW and EDIT open the upload screen, and SHOW opens the
     * viewer.
     */
    public enum Type {
        NEW, EDIT, SHOW;
    }

    public interface Callback {
        Type getType();

        CrmAttachUploadImpl getUploader();

        String getDataId();

        AttachSrc getAttachSource();

        UserDefinedFieldInfo getFieldInfo();
    }

    public View onCreateView(Context context) {
        // Uses the shared clickable row layout, which must contain the title, content_text and
        // arrow_img ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_click, null);
        contentView = (TextView) view.findViewById(R.id.content_text);
        titleView = (TextView) view.findViewById(R.id.title);

        arrowView = view.findViewById(R.id.arrow_img);
        // Any change to the shown count text, including those from reset and setContentText, is
        // reported through notifyChanged.
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity is rejected here too, because the screens
                // below are started from it.
                if (callback == null || !(mContext instanceof Activity)) {
                    CrmLog.e(TAG, "\u56de\u8c03\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                } else if (callback.getType() == null) {
                    CrmLog.e(TAG, "\u7c7b\u578b[\u65b0\u5efa/\u7f16\u8f91/\u4fe1\u606f]\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                } else if (callback.getAttachSource() == null) {
                    CrmLog.e(TAG, "\u5bf9\u8c61\u7684\u9644\u4ef6\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                } else if (callback.getFieldInfo() == null) {
                    CrmLog.e(TAG, "\u81ea\u5b9a\u4e49\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                } else if (!isEditAbleByFieldAuth()) {
                    if (!isEmpty()) {
                        Intent intent = CrmAttachActivity.getVisitIntent(mContext, callback.getDataId(), callback.getAttachSource().key, callback.getFieldInfo().mFieldname);
                        mContext.startActivity(intent);
                    }
                } else {
                    switch (callback.getType()) {
                        case NEW:
                            // NEW needs only an uploader; without one, the tap shows a one-second
                            // loading indicator and opens nothing.
                            if (uploader == null) {
                                showLoadingDelayed();
                            } else {
                                Intent intentNew = CrmAttachActivity.getUploadIntent(mContext, uploader == null ? "" : uploader.getLoaderId(), callback.getAttachSource().key, callback.getFieldInfo().mFieldname, callback.getFieldInfo().fieldLength, instanceId);
                                // Request code 204 together with instanceId lets onActivityResult
                                // tie the result back to this row.
                                startActivityForResult(intentNew, 204);
                            }
                            break;
                        case EDIT:
                            // EDIT needs both a data id and an uploader; if either is missing, the
                            // tap gives the same brief loading indicator and opens nothing.
                            if (TextUtils.isEmpty(callback.getDataId()) || uploader == null) {
                                showLoadingDelayed();
                            } else {
                                Intent intentEdit = CrmAttachActivity.getUploadIntent(mContext, uploader == null ? "" : uploader.getLoaderId(), callback.getDataId(), callback.getAttachSource().key, callback.getFieldInfo().mFieldname, callback.getFieldInfo().fieldLength, instanceId);
                                startActivityForResult(intentEdit, 204);
                            }
                            break;
                        case SHOW:
                            // SHOW with no data id logs and returns; with an id, it opens the
                            // viewer only when the row shows a count text.
                            if (TextUtils.isEmpty(callback.getDataId())) {
                                CrmLog.e(TAG, "\u5bf9\u8c61id\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                                return;
                            }
                            if (!isEmpty()) {
                                Intent intent = CrmAttachActivity.getVisitIntent(mContext, callback.getDataId(), callback.getAttachSource().key, callback.getFieldInfo().mFieldname);
                                mContext.startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * Only a BaseActivity context gets the indicator. It is dismissed after 1000 ms through a
     * Handler bound to the current thread's looper, and no other work is done.
     */
    private void showLoadingDelayed() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) mContext).dismissLoading();
                }
            }, 1000);
        }
    }

    /**
     * Marks the model pending before launching. The launch then goes through the startActForResult
     * hook when that is set, and otherwise through the context, which must then be an Activity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        setPending(true);
        if (startActForResult != null) {
            startActForResult.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    /**
     * Clearing the text makes isEmpty true; the arrow visibility and uploadedCount stay unchanged.
     */
    @Override
    public void reset() {
        contentView.setText(null);
    }

    /**
     * Empty text hides the arrow and any other text shows it; for example, an upload result of 0
     * clears the text and hides the arrow.
     */
    public void setContentText(String hint) {
        if (TextUtils.isEmpty(hint)) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        contentView.setText(hint);
    }

    public String getUploadedCount() {
        return uploadedCount;
    }

    //记录已经上传的个数
    public void loadData(String modelTag) {
        // Only stores the value for getUploadedCount; the shown text does not change.
        uploadedCount = modelTag;
    }

    /**
     * Passing true makes the arrow visible, and false removes it from the layout with GONE.
     */
    public void setArrowVisible(boolean isGone) {
        if (isGone) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty means the shown text is blank after trimming, so "  " counts as empty and a tap in
     * view mode opens nothing.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentView.getText().toString().trim());
    }

    /**
     * 设置实例Id
     */
    public void setInstanceId(int instanceId) {
        // Replaces the counter-assigned id; an upload result is applied only when its flag equals
        // this value.
        this.instanceId = instanceId;
    }

    public int getInstanceId() {
        return this.instanceId;
    }

    public void setUploader(CrmAttachUploadImpl uploader) {
        this.uploader = uploader;
    }

    public CrmAttachUploadImpl getUploader() {
        return uploader;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 204 that carry data are handled here; everything
        // else gets only the superclass call above.
        if (data != null && requestCode == 204 && resultCode == Activity.RESULT_OK) {
            // flag defaults to -2, which no counter-assigned id equals, so a result without a flag
            // is dropped.
            int flag = data.getIntExtra("flag", -2);
            int uSize = data.getIntExtra("uploaded_size", 0);
            // A result meant for another attachment row has a different flag and is ignored. For
            // example, instance 2 receiving flag 2 and uploaded_size 3 stores "3" and shows a
            // count label built from 3, while uploaded_size 0 stores "0" and clears the text.
            if (flag == instanceId) {
                uploadedCount = String.valueOf(uSize);
                if (uSize > 0) {
                    setContentText("\u5171" + uSize + "\u4e2a\u9644\u4ef6");
                } else {
                    setContentText("");
                }
            }
        }
    }
}
