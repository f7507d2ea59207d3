/*
 * A TextModel variant whose layout includes a divider view, which is kept in divView when
 * inflateLayout runs. setTitleAndContent sets the title and the content together and then shows or
 * hides the divider.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;

public class TextModelWithDiv extends TextModel {

    /**
     * Null until inflateLayout has run.
     */
    private View divView ;

    public TextModelWithDiv(Context context) {
        super(context);
    }

    @Override
    protected View inflateLayout() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_text_with_div, null);
        divView = contentView.findViewById(R.id.div_view) ;
        return contentView;
    }

    /**
     * The divider shows only when both title and content are non-empty. inflateLayout must
     * already have run so that divView exists.
     */
    public void setTitleAndContent(String title, String content){
        // The title goes through the inherited setHint, and the content through the inherited
        // setContentText.
        setHint(title);
        setContentText(content);
        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
            divView.setVisibility(View.VISIBLE);
        }else {
            divView.setVisibility(View.GONE);
        }
    }
}
