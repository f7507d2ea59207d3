/*
 * A single-choice field whose choice is made on a separate screen: tapping the row starts
 * DuplicateSelectedAct for a result with request code 1002, and onActivityResult stores the
 * returned id and shows the returned name. The id is the field's value, while the shown text is
 * only a label; every text change fires notifyChanged. The screen receives the current id plus
 * either the cascade country info, if set, or the field's tag. updateEditable turns the tap
 * handler and arrow on or off.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateSelectedAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateFieldInfo;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

public class DuplicateSeletedModel extends CustomFieldModelView {
    private TextView contentView;
    private ImageView arrowView;
    private TextView titleView;
    /**
     * The field's value; null or empty means nothing is chosen.
     */
    private String selectedId;
    private CascadeCountryInfo cascadeCountryInfo;
    private View.OnClickListener clickListener;

    public DuplicateSeletedModel(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_duplicate, null);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content_text);
        arrowView = (ImageView) view.findViewById(R.id.arrow_img);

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

        view.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can start a request for a result; with any other
                // context a tap does nothing.
                if (mContext instanceof Activity) {
                    setPending(true);
                    // A country cascade offers the countries it was given instead of the field's own options.
                    DuplicateFieldInfo fieldDescribe = cascadeCountryInfo != null ? cascadeCountryInfo : getTag();
                    // When a startActForResult launcher is set it is used instead of the Activity;
                    // either way, the result has to reach this object's onActivityResult with code
                    // 1002.
                    if(startActForResult!=null){
                        startActForResult.startActivityForResult(DuplicateSelectedAct.getIntent(mContext, fieldDescribe, selectedId), 1002);
                    }else{
                        ((Activity) mContext).startActivityForResult(DuplicateSelectedAct.getIntent(mContext, fieldDescribe, selectedId), 1002);
                    }
                }
            }
        });
        setStyle(false, titleView, contentView);
        return view;
    }

    @Override
    public void updateEditable(boolean isEditable) {
        super.updateEditable(isEditable);
        setArrowVisible(isEditable);
        setEditAbleStyle(isEditable, titleView, contentView);
        // Removing the click listener is what blocks the selection screen in read-only mode; the
        // arrow and style changes only affect how the row looks.
        if (!isEditable) {
            getView().setOnClickListener(null);
        } else {
            getView().setOnClickListener(clickListener);
        }
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the id and the label together without checking that they match; the text change fires
     * notifyChanged.
     */
    public void setSelection(String id, String title) {
        this.selectedId = id;
        contentView.setText(title);
    }

    /**
     * A non-null value makes the next tap offer the cascade's options; setting null returns to the
     * field's tag.
     */
    public void setCascadeCountryInfo(CascadeCountryInfo cascadeCountryInfo) {
        this.cascadeCountryInfo = cascadeCountryInfo;
    }

    public CascadeCountryInfo getCascadeCountryInfo() {
        return cascadeCountryInfo;
    }

    public String getSelectedId() {
        return this.selectedId;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends on the id alone, so a label with no id still counts as empty.
        return TextUtils.isEmpty(selectedId);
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

    @Override
    public void reset() {
        // Clearing the text also fires notifyChanged.
        selectedId = null;
        contentView.setText(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the selection as it is. On RESULT_OK,
        // data must be non-null, and a missing "id" extra sets selectedId to null, which makes the
        // field empty.
        if(requestCode==1002 && resultCode == Activity.RESULT_OK){
            selectedId = data.getStringExtra("id");
            contentView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public Object getFormulaResultValue() {
        // Returns the id, or null when nothing is chosen.
        return getSelectedId();
    }
}
