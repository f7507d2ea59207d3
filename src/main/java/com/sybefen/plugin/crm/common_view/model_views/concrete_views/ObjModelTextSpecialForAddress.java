/*
 * Shows an address row: a title and optional subtitle joined by a split view, a right icon, a
 * divider, and two tag views for the receive and main address with a spacer between them.
 * onCreateView inflates item_crm_model_customer_location and binds the views, which every setter
 * relies on. The visibility setters work out the state of a whole group of views from emptiness or
 * flags in one call, so callers pass only data or booleans.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

public class ObjModelTextSpecialForAddress extends CrmModelView {

    private RelativeLayout rightContainer;
    private TextView titleView;
    private TextView subtitleView;
    private View splitView;
    private ImageView rightIcon;
    private View dividerView;

    private String title;
    private String subtitle;

    private TextView receiveAddrView;
    private TextView mainAddrView;
    private View addrTagSpace;

    public ObjModelTextSpecialForAddress(Context context) {
        super(context);
    }

    protected View createItemView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_customer_location, null);
    }

    public View onCreateView(Context context) {
        View view = createItemView();
        bindViews(view);
        return view;
    }

    private void bindViews(View mItemView) {
        rightContainer = (RelativeLayout) mItemView.findViewById(R.id.right_container);
        titleView = (TextView) mItemView.findViewById(R.id.title);
        subtitleView = (TextView) mItemView.findViewById(R.id.subtitle);
        splitView = mItemView.findViewById(R.id.split);
        rightIcon = (ImageView) mItemView.findViewById(R.id.right_icon);
        dividerView = mItemView.findViewById(R.id.divider);
        receiveAddrView = mItemView.findViewById(R.id.receive_addr);
        mainAddrView = mItemView.findViewById(R.id.main_addr);
        addrTagSpace = mItemView.findViewById(R.id.addr_tag_space);
    }

    /**
     * Always false, whatever the title or subtitle holds.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Only the title view's visibility changes here; the split and subtitle keep the state last
     * set by setTitleAndSubtitle.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
        if (TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The split is shown only when both strings are non-empty; for example ("A", "") shows the
     * title and hides split and subtitle, and ("", "B") shows only the subtitle. Texts are written
     * after the visibility step, so hidden views still hold the strings.
     */
    public void setTitleAndSubtitle(String title, String subTitle) {
        this.title = title;
        this.subtitle = subTitle;

        if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.subtitle)) {
            titleView.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            subtitleView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.subtitle)) {
            titleView.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.subtitle)) {
            titleView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }

        titleView.setText(this.title);
        subtitleView.setText(this.subtitle);
    }

    public void setSubtitleColor(int color) {
        subtitleView.setTextColor(color);
    }

    /**
     * The spacer is shown only when both tags are, so a single tag has no gap beside it; for
     * example (true, false) shows the receive tag and hides the main tag and spacer.
     */
    public void setAddressVisibility(boolean isVisibleReceive, boolean isVisibleMain) {
        if (isVisibleReceive && isVisibleMain) {
            receiveAddrView.setVisibility(View.VISIBLE);
            mainAddrView.setVisibility(View.VISIBLE);
            addrTagSpace.setVisibility(View.VISIBLE);
        } else if (isVisibleReceive && !isVisibleMain) {
            receiveAddrView.setVisibility(View.VISIBLE);
            mainAddrView.setVisibility(View.GONE);
            addrTagSpace.setVisibility(View.GONE);
        } else if (!isVisibleReceive && isVisibleMain) {
            receiveAddrView.setVisibility(View.GONE);
            mainAddrView.setVisibility(View.VISIBLE);
            addrTagSpace.setVisibility(View.GONE);
        } else {
            receiveAddrView.setVisibility(View.GONE);
            mainAddrView.setVisibility(View.GONE);
            addrTagSpace.setVisibility(View.GONE);
        }
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    @Override
    public void setHint(String hint) {

    }

    /**
     * Resource 0 removes the icon's image; the visibility of title, subtitle, split and address
     * tags is left as it was.
     */
    @Override
    public void reset() {
        titleView.setText(null);
        subtitleView.setText(null);
        rightIcon.setImageResource(0);
    }

    @Override
    public void setIsShowDivider(boolean showDivider) {
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }
}
