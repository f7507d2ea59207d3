/*
 * Wraps an inflated transfer row for the leads screens: onCreateView inflates the layout, adds a
 * divider to the outer head area and keeps references to the head container, content container and
 * title view. Callers then fill the row through addHeadItem, setContent and setTitle, which all
 * use those references, so they must run only after onCreateView has built the view.
 */
package com.sybefen.plugin.crm.leads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public class TransferItemModelView extends CrmModelView{
    private LinearLayout headContainer;
    private LinearLayout contentContainer;

    public TransferItemModelView(Context context) {
        super(context);
    }

    /**
     * Acts only when getView returns a view; GONE takes the row out of layout rather than leaving
     * an empty gap.
     */
    public void setVisible(boolean visible){
        View v = getView();
        if(v != null){
            if(visible)
                v.setVisibility(View.VISIBLE);
            else
                v.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until setContent has stored a view.
     */
    public void setContentVisible(boolean visible){
        if(contentView != null){
            if(visible)
                contentView.setVisibility(View.VISIBLE);
            else
                contentView.setVisibility(View.GONE);
        }
    }

    private View contentView;
    /**
     * Replaces any earlier content, so afterwards the container holds only this one view.
     */
    public void setContent(View v){
        contentView = v;
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    public void addHeadItem(View v){
        addHeadItemWithMargin(v,16);
    }

    /**
     * The margin is given in dp and passed through FSScreen.dip2px before use as the right margin,
     * so head items line up left to right with that spacing after each.
     */
    public void addHeadItemWithMargin(View v,int margin){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.rightMargin = FSScreen.dip2px(mContext,margin);
        headContainer.addView(v,params);
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leads_transfer,null);

        LinearLayout l = (LinearLayout) view.findViewById(R.id.head_out_container);
        // Divider indented 12 dp on the left, appended after whatever the outer head layout
        // already holds.
        View divider = createDivider(12);
        l.addView(divider,divider.getLayoutParams());
        headContainer = (LinearLayout) view.findViewById(R.id.head_container);
        contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        titleView = (TextView) view.findViewById(R.id.title);
        return view;
    }

    protected View createDivider(int marginLeft){
        View divider = new View(mContext);
        // Height is 1 raw pixel; width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        params.leftMargin = FSScreen.dip2px(mContext,marginLeft);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.divider_gray_1);
        return divider;
    }

    private TextView titleView;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setHint(String hint) {

    }
}
