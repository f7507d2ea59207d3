/*
 * A clickable row with a title and a content text; every change to the content is reported through
 * notifyChanged.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public class ClickModel1 extends CrmModelView {
    private TextView titleView;
    private TextView contentText;
    private View arrowImage, dividerView;

    public ClickModel1(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_click_model1, null);
        contentText = (TextView) view.findViewById(R.id.content_text);
        titleView = (TextView) view.findViewById(R.id.title);
        arrowImage = view.findViewById(R.id.arrow_img);
        dividerView = view.findViewById(R.id.divider);
        // Calls notifyChanged after every content change, including the changes made by setContent
        // and reset.
        contentText.addTextChangedListener(new TextWatcher() {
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
    }

    /**
     * The hint is set on the title view, not on the content view.
     */
    @Override
    public void setHint(String hint) {
        titleView.setHint(hint);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Exposes the title view so callers can style it directly.
     */
    public TextView getTitleTextView() {
        return titleView;
    }

    @Override
    public void reset() {
        contentText.setText(null);
    }

    /**
     * Content made only of whitespace counts as empty: "  " trims to "", so isEmpty is true and
     * getResultListNotEmpty skips this view.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentText.getText().toString().trim());
    }
}
