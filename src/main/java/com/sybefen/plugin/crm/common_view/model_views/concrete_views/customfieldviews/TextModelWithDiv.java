package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sybefen.plugin.crm.R;

public class TextModelWithDiv extends TextModel {
    private View divView;

    public TextModelWithDiv(Context context) {
        super(context);
    }

    @Override
    protected View inflateLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_text_with_div,null);
        divView = view.findViewById(R.id.div_view);
        return view;
    }

    /**
     * The divider is shown only when both title and value are non-empty. The value goes through
     * setContentText, so it may be split across clones.
     */
    public void setTitleAndValue(String title,String value) {
        this.setTitle(title);
        this.setContentText(value);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            divView.setVisibility(View.GONE);
        }else{
            divView.setVisibility(View.VISIBLE);
        }
    }

}
