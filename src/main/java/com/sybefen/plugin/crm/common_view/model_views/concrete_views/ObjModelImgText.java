/*
 * Shows an object row with an icon and one line of text, which falls back to a no-fill placeholder
 * when the text is empty. setImageAndText stores the icon and text and binds both, reset clears
 * them, and the divider can be toggled. The view always reports non-empty, and its title and hint
 * setters do nothing.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

/**
 * 显示对象相关信息的基本view
 */
public class ObjModelImgText extends CrmModelView {
    private ImageView iconImage;
    private TextView contentView;
    private View dividerView;
    private boolean noFillShown;//为true时不显示未填写提示

    private int iconRes;
    private String text;
    private LinearLayout otherContentLayout;


    public ObjModelImgText(Context context) {
        super(context);
    }

    /**
     * Subclasses may supply another layout, as long as it keeps the same ids.
     */
    protected View inflateLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_four, null);
    }

    public View onCreateView(Context context) {
        View view = inflateLayout();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        contentView = (TextView) view.findViewById(R.id.content);
        iconImage = (ImageView) view.findViewById(R.id.img_icon);
        dividerView = view.findViewById(R.id.divider);
        otherContentLayout = (LinearLayout) view.findViewById(R.id.other_content_layout);
    }


    public void setImageAndText(int icon, String text) {
        this.iconRes = icon;
        this.text = text;
        iconImage.setImageResource(icon);
        fillText(contentView, this.text);
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setHint(String hint) {
    }


    @Override
    public void reset() {
        // Resource id 0 clears the icon image.
        iconImage.setImageResource(0);
        contentView.setText(null);
    }

    @Override
    public void setIsShowDivider(boolean isShown) {
        // GONE hides the divider and also removes its space.
        if (isShown) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }

    /**
     * For an empty or null value, the placeholder string and its color are shown unless
     * noFillShown is set; when it is set, the view keeps its earlier text. For a non-empty value
     * only the text is set, so a placeholder color applied earlier stays.
     */
    private void fillText(TextView textView, String value) {
        if (textView != null) {
            if (TextUtils.isEmpty(value)) {
                if (!noFillShown) {
                    textView.setText(R.string.no_fill);
                    textView.setTextColor(getContext().getResources().getColor(R.color.no_fill_field_text_color));
                }
            } else {
                textView.setText(value);
            }
        }
    }
}
