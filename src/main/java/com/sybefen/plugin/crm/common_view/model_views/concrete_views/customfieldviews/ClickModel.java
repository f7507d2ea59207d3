/*
 * Provides a generic clickable row with title, content, action text and arrow, whose layout
 * subclasses can replace through getLayoutId. It sets no click handler itself. Callers set the
 * shown text with loadData and keep a separate value with setValue, and that value is what
 * getFormulaResultValue returns. Changes to the content text are reported through notifyChanged.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

import java.util.Map;
import java.util.TreeMap;

public class ClickModel extends CustomFieldModelView {

    public Map<Integer, View.OnClickListener> listeners = new TreeMap<>();
    private TextView titleView;
    private TextView contentView;
    private TextView actionView;
    private View arrowView;
    private String value;

    public ClickModel(Context context) {
        super(context);
        listeners.clear();
    }


    public void setEditStyle(boolean isEdit) {
        setStyle(isEdit, titleView, contentView);
    }

    /**
     * A subclass can return another layout, but it must contain the title, content_text,
     * action_text and arrow_img ids that onCreateView looks up.
     */
    public int getLayoutId() {
        return R.layout.item_crm_model_click;
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        contentView = (TextView) view.findViewById(R.id.content_text);
        titleView = (TextView) view.findViewById(R.id.title);
        actionView = (TextView) view.findViewById(R.id.action_text);
        arrowView = view.findViewById(R.id.arrow_img);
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
        return view;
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

    public void setActionHint(String title) {
        actionView.setHint(title);
    }


    @Override
    public void reset() {
        contentView.setText(null);
    }

    public void loadData(String data) {
        // The arrow is hidden for empty data or the literal "*****" and shown for anything else;
        // the text is displayed in both cases.
        if (TextUtils.isEmpty(data) || TextUtils.equals(data, "*****")) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        contentView.setText(data);
    }

    public void setArrowVisible(boolean isGone) {
        if (isGone) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Held apart from the shown text, so the displayed label and the value returned by
     * getFormulaResultValue can differ.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    public TextView getContentText() {
        return contentView;
    }

    /**
     * Blank or whitespace-only text counts as empty; the stored value is not considered.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentView.getText().toString().trim());
    }

    @Override
    public Object getFormulaResultValue() {
        return getValue();
    }
}
