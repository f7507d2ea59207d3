/*
 * Shows one editable text field that can grow into a chain of clone rows, each row holding one
 * part of a value whose parts are joined with ";:". setContentText splits an incoming value, keeps
 * the first part, asks prepareClone for the next row and recurses with the rest. getContentText
 * walks the same chain through getClone and rejoins the non-empty parts. Removing a row rewires
 * the sourceView and cloneView links and renumbers the rows after it, while refreshCloneButton
 * keeps each row's add or delete button in step. onCreateView must run before the setters, since
 * they use contentEdit and titleView directly.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CalculateFormulaModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.IFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.util.Arrays;

public class EditTextModel extends CalculateFormulaModelView {
    private static final String TAG = EditTextModel.class.getSimpleName();
    private TextView titleView;
    private EditText contentEdit;
    private ImageView cloneButton;

    @Override
    public IFieldModelView cloneModel() {
        return createClone();
    }

    public EditTextModel(Context context) {
        super(context);
    }

    @Override
    public void setCloneable(boolean cloneable) {
        super.setCloneable(cloneable);
        refreshCloneButton();
    }

    /**
     * Rebuilds the button on each call. It is hidden unless the row is cloneable; otherwise it
     * gets a delete or an add icon, each with a click handler that changes the chain, redraws this
     * button and tells onCloneListener. Does nothing until onCreateView has found the button.
     */
    private void refreshCloneButton() {
        if (null != cloneButton) {
            cloneButton.setVisibility(View.GONE);
            if (isCloneable()) {
                cloneButton.setVisibility(View.VISIBLE);
                // A row shows delete when its index is at least level - 1 or it already has a
                // clone. With level 3, row 2 gets delete, while row 1 without a clone gets add.
                final boolean clearable = index >= level - 1 || getClone() != null;
                if (clearable) {
                    cloneButton.setImageResource(R.drawable.clone_del);
                    cloneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeClone();
                            refreshCloneButton();
                            if (onCloneListener != null) {
                                onCloneListener.onClone();
                            }
                        }
                    });
                } else {
                    cloneButton.setImageResource(R.drawable.clone_add);
                    cloneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prepareClone();
                            refreshCloneButton();
                            if (onCloneListener != null) {
                                onCloneListener.onClone();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Unlinks this row from its chain; see detachFromChain.
     */
    public void removeClone() {
        detachFromChain(this);
    }

    /**
     * The head of the chain (no sourceView) is never unlinked itself. Its first clone is removed
     * instead, and that clone's joined text is loaded into the head through setContentText.
     */
    public void detachFromChain(EditTextModel delModel) {
        if (delModel != null) {
            CustomFieldModelView replaceModel = delModel.cloneView;
            if (delModel.sourceView == null) {
                // A clone made by createClone has sourceView set, so this recursive call takes the
                // unlinking branch below.
                detachFromChain((EditTextModel) replaceModel);
                if (replaceModel != null) {
                    delModel.setContentText(((EditTextModel) replaceModel).getContentText());
                }
            } else {
                // Links the predecessor straight to the successor; setCloneable on it redraws its
                // button, since it may now be the last row.
                delModel.sourceView.cloneView = replaceModel;
                delModel.sourceView.setCloneable(true);
                if (replaceModel != null) {
                    replaceModel.sourceView = delModel.sourceView;
                }
                // Each following row moves up one place. With caption "Phone" and rows 1, 2, 3,
                // removing row 2 gives the old row 3 index 2 and the title "Phone2". The caption
                // comes from this view's tag, which is the removed row when called through
                // removeClone.
                while (replaceModel != null) {
                    replaceModel.index--;
                    replaceModel.setTitle(getTag().mFieldcaption + replaceModel.index);
                    replaceModel.setCloneable(true);
                    replaceModel = replaceModel.cloneView;
                }
            }
        }
    }

    public void setContentText(String text) {
        if (Shell.isDevRelease()) {
            UserDefinedFieldInfo fieldInfo = getTag();
            CrmLog.d(TAG, "setContentText " + text + " fieldName " + fieldInfo.mFieldname + " fieldCaption " + fieldInfo.mFieldcaption);
        }
        // Splitting only happens on a cloneable row with non-empty text; otherwise the whole
        // string, separators included, lands in this row. Example: "a;:b;:c" keeps "a" here and
        // passes "b;:c" to a new clone, which keeps "b" and passes "c" on to one more clone.
        if (isCloneable() && !TextUtils.isEmpty(text)) {
            String[] splits = TextUtils.split(text, ";:");
            if (splits.length > 1) {
                text = splits[0];
                CustomFieldModelView modelView = prepareClone();
                // Redrawn after prepareClone because whether the button shows add or delete
                // depends on whether a clone exists.
                refreshCloneButton();
                String[] newSplits = Arrays.copyOfRange(splits, 1, splits.length);
                String newText = TextUtils.join(";:", newSplits);
                ((EditTextModel) modelView).setContentText(newText);
            }
        }
        contentEdit.setText(text);
    }

    /**
     * Fills the field only when field authorization allows editing; otherwise the current text
     * stays.
     */
    public void loadData(String contentText) {
        if (isEditAbleByFieldAuth()) {
            setContentText(contentText);
        }
    }

    /**
     * Like setContentText, but only fills clones that already exist and never creates new ones. If
     * there are more parts than nodes, the last node gets the remaining joined string, separators
     * included.
     */
    public void setCloneContentText(String text) {
        if (getClone() != null && !TextUtils.isEmpty(text)) {
            String[] splits = TextUtils.split(text, ";:");
            if (splits.length > 1) {
                text = splits[0];
                CustomFieldModelView modelView = getClone();
                String[] newSplits = Arrays.copyOfRange(splits, 1, splits.length);
                String newText = TextUtils.join(";:", newSplits);
                ((EditTextModel) modelView).setCloneContentText(newText);
            }
        }
        contentEdit.setText(text);
    }

    @Override
    public View onCreateView(Context context) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_edit, null);
        contentEdit = (EditText) view.findViewById(R.id.content_edit);
        // Every text change, including those made by setContentText and reset, calls
        // notifyChanged.
        contentEdit.addTextChangedListener(new TextWatcher() {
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
        titleView = (TextView) view.findViewById(R.id.title);
        cloneButton = (ImageView) view.findViewById(R.id.clone_btn);
        // Tapping anywhere on the row moves focus into the text box.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.requestFocus();
            }
        });
        setStyle(false, titleView, contentEdit);

        // Widens the clone button's touch area by 12dp on every side. The rectangle is rebuilt on
        // each layout pass so it follows the button's current bounds, and the TouchDelegate is set
        // on the inflated row view.
        final Rect touchRect = new Rect();
        cloneButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int minArea = FSScreen.dip2px(getContext(), 12);
                touchRect.left = left - minArea;
                touchRect.top = top - minArea;
                touchRect.right = right + minArea;
                touchRect.bottom = bottom + minArea;
                view.setTouchDelegate(new TouchDelegate(touchRect, cloneButton));
            }
        });

        // setCloneable may have run before the button existed, when refreshCloneButton returned
        // early, so the button is drawn again here.
        refreshCloneButton();
        return view;
    }

    @Override
    public CustomFieldModelView createClone() {
        // The clone copies this row's input type and input filters so it accepts the same kind of
        // text, and it records this row as its sourceView.
        EditTextModel cloneModel = new EditTextModel(mContext);
        cloneModel.getContentEdit().setInputType(contentEdit.getInputType());
        cloneModel.getContentEdit().setFilters(contentEdit.getFilters());
        cloneModel.sourceView = this;
        return cloneModel;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        contentEdit.setHint(hint);
    }

    @Override
    public void reset() {
        if (Shell.isDevRelease()) {
            UserDefinedFieldInfo fieldInfo = getTag();
            CrmLog.d(TAG, "reset fieldName " + fieldInfo.mFieldname + " fieldCaption " + fieldInfo.mFieldcaption);
        }
        contentEdit.setText(null);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public EditText getContentEdit() {
        return contentEdit;
    }

    @Override
    public String getContentText() {
        // Gathers the rest of the chain first, recursively, and skips empty rows instead of
        // leaving blank parts. Example: rows "a", "" and "c" give "a;:c". When this row and every
        // later row are empty, the result is null, not an empty string.
        String cloneTag = null;
        if (getClone() != null) {
            cloneTag = ((EditTextModel) getClone()).getContentText();
        }
        String tag = contentEdit.getText().toString();
        if (!TextUtils.isEmpty(tag)) {
            if (!TextUtils.isEmpty(cloneTag)) {
                tag += ";:" + cloneTag;
            }
        } else {
            tag = cloneTag;
        }
        return tag;
    }

    /**
     * Leaving single-line mode caps the box at three lines.
     */
    public void setSingleLineMode(boolean singleLine) {
        if (singleLine) {
            contentEdit.setSingleLine(true);
        } else {
            setMaxLineCount(3);
        }
    }

    public void setContentEnabled(boolean enabled) {
        if (enabled) {
            contentEdit.setEnabled(true);
            contentEdit.setTextColor(mContext.getResources().getColor(R.color.model_title_one_color));
        } else {
            contentEdit.setEnabled(false);
            // Disabled text uses a fixed grey instead of the title colour resource.
            contentEdit.setTextColor(Color.parseColor("#BDC2C7"));
        }
    }

    public void setMaxLineCount(int maxLine) {
        contentEdit.setSingleLine(false);
        contentEdit.setMaxLines(maxLine);
    }

    public void applyInputFormat() {
        CrmUtils.enableNestedScroll(contentEdit);
    }

    @Override
    public boolean isEmpty() {
        // Whitespace-only text counts as empty. The row is empty only if it and every row after it
        // in the chain are blank.
        String str = contentEdit.getText().toString().trim();
        return TextUtils.isEmpty(str) ? (getClone() != null ? getClone().isEmpty() : true) : false;
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        setEditAbleStyle(editable, titleView, contentEdit);
        // Focus is turned off when the field is not editable, so the box cannot take keyboard
        // input.
        if (editable) {
            contentEdit.setFocusableInTouchMode(true);
            contentEdit.setFocusable(true);
        } else {
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.setFocusable(false);
        }
    }

    public View getCloneButton() {
        return cloneButton;
    }

    @Override
    public Object getFormulaResultValue() {
        // Uses only this row's trimmed text, not the joined clone chain. For number fields the
        // value goes through CrmStrUtils.stripTrailingDot.
        String actualValue = contentEdit.getText().toString().trim();
        // field type 6 holds a number
        boolean isNumber = getTag() != null && getTag().mFieldtype == 6;
        if (isNumber) {
            return CrmStrUtils.stripTrailingDot(actualValue);
        } else {
            return actualValue;
        }
    }
}
