/*
 * Shows a bold title row with a status icon and status text, inflated from its own layout.
 * onCreateView must run first, since setTitle, setHint and setStat all use the views it finds, and
 * the status part is filled only through setStat.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public class TextWithStatModel extends CrmModelView {
    private TextView titleView;

    private ImageView statImg;
    private TextView statText;

    public TextWithStatModel(Context context) {
        super(context);
    }


    public View onCreateView(Context context) {
        // Inflated with no parent and without attaching, so the caller places the returned view;
        // the view fields stay null until this runs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_text_with_stat, null, false);
        titleView = (TextView) view.findViewById(R.id.title);
        //标题加粗
        titleView.getPaint().setFakeBoldText(true);
        statImg = (ImageView) view.findViewById(R.id.stat_img);
        statText = (TextView) view.findViewById(R.id.stat_text);

        return view;
    }

    /**
     * Always reports non-empty, so this row never counts as an empty field, whatever its title or
     * status hold.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * The text is set in both branches, but the icon shows only for a positive resource id; 0 or
     * -1, for example, hide the icon and leave only the text.
     */
    public void setStat(int resId, String content) {
        if (resId <= 0) {
            statImg.setVisibility(View.GONE);
            statText.setText(content);

        } else {
            statImg.setVisibility(View.VISIBLE);
            statImg.setImageResource(resId);
            statText.setText(content);
        }
    }

    /**
     * Nothing is cleared here, so reset leaves the title and status as they are.
     */
    @Override
    public void reset() {

    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setHint(String title) {
        titleView.setHint(title);
    }
}
