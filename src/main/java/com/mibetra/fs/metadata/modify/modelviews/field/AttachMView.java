/*
 * Shows a file-attachment field as a clickable row with the number of attached files, and opens
 * the attachment screen on tap. In upload mode a tap starts the upload/edit screen for result with
 * request code 204, and its returned "uploaded_size" becomes the new count. Otherwise a non-empty
 * field opens the visit screen. The count drives the row text, emptiness and validation. It is
 * saved with a per-view unique code into the instance-state bundle, so both survive recreation.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.attach.AttachActivity;
import com.mibetra.fs.metadata.attach.utils.AttachUtils;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.formfields.FileAttachmentFormField;
import com.mibetra.fs.metadata.utils.AttachUniqueUtil;

import java.util.List;

/**
 * 附件字段mview
 */

public class AttachMView extends AbsClickableItemMView {
    /**
     * Number of attached files; setValue(null) leaves the previous count in place instead of
     * resetting it.
     */
    private int count = 0;
    private final String countKey = "KEY_SAVE_FILE_COUNT";
    private Integer uniqueCode = null;//设置默认值 没有为空
    private final String uniqueCodeKey = "KEY_SAVE_FIELD_UNIQUE_CODE";


    public AttachMView(Context context) {
        this(context, false);
    }

    public AttachMView(Context context, boolean uploadMode) {
        super(context);
        this.uploadMode = uploadMode;
        setArrowShown(false);
    }

    @Override
    protected View onCreateView(Context context) {
        // Each created view draws a fresh id from AttachUniqueUtil; it is passed to the upload
        // screen and combined with the field name in getUniqueCode.
        this.uniqueCode = AttachUniqueUtil.nextId();
        return super.onCreateView(context);
    }

    @Override
    protected void onItemClick() {
        FormFieldViewArg arg = getFormFieldViewArg();
        FileAttachmentFormField fileAttField = arg.formField.to(FileAttachmentFormField.class);

        if (uploadMode) {
            Intent i = AttachActivity.getUploadEditIntent(getContext(), arg.objectDescribe.getApiName(),
                    arg.objectData, fileAttField, uniqueCode, getAttachPath());
            startActivityForResult(i, 204);
        } else {
            if (!isEmpty()) {
                startActivity(AttachActivity.getVisitIntent(getContext(), arg.objectDescribe.getApiName(),
                        arg.objectData, fileAttField));
            }
        }
    }

    @Override
    public void setValue(Object value) {
        if (value != null) {
            List<?> datas = (List<?>) value;
            count = datas.size();
        }
        createImageView(count);
    }

    private void createImageView(int count) {
        // Upload mode shows the icon and the count hint even at zero, so an editable field with no
        // files still reads as a count of 0; a view-only empty field shows blank text and no icon.
        if (count > 0 || uploadMode) {
            refreshIcon(true);
            setContentText(getContext().getString(R.string.attach_count_hint, count));
        } else {
            setContentText("");
            refreshIcon(false);
        }
    }

    private void refreshIcon(boolean isVisible) {
        // Actions are cleared first so repeated refreshes do not stack icons.
        clearActions();
        if (isVisible) {
            addActionImage(R.drawable.meta_attach, null);
        }
    }

    /*子项id*/
    public String getUniqueCode() {
        return AttachUniqueUtil.withIndex(getFormField().getFieldName(), uniqueCode);
    }

    protected String getAttachPath() {
        return AttachUtils.getProviderKey(mMultiContext);
    }


    private boolean uploadMode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only this view's own request code with RESULT_OK updates the count; a missing extra
        // yields 0.
        if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            count = data.getIntExtra("uploaded_size", 0);
            createImageView(count);
        }
    }


    @Override
    public boolean check(boolean alert) {
        // With no content checker the field passes; otherwise the file count is what gets
        // validated.
        return (getContentChecker() == null) || getContentChecker().checkField(count, this, alert);
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle out = super.assembleInstanceState();
        out.putInt(countKey, count);
        out.putInt(uniqueCodeKey, uniqueCode);
        return out;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle inState) {
        super.restoreInstanceState(inState);
        if (inState != null) {
            count = inState.getInt(countKey);
            // Overwrites the id drawn in onCreateView, so the field keeps the id it had when state
            // was saved.
            uniqueCode = inState.getInt(uniqueCodeKey);
        }
    }
}
