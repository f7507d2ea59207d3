/*
 * Shows the "this month's sales brief" card as a two-column grid of count tiles. There are five
 * single-count tiles for new customers, contacts, opportunities, stage changes and sales records,
 * and one two-count tile for customer visits. The constructor builds all six tiles, but only those
 * allowed by the licence layout rights are placed in the grid, in a fixed order. bindData writes
 * the counts and tags each tile with its OneReportInfo. One shared click listener then opens a BI
 * report detail page when the tag allows it. The last non-null GetTotleInfoResult is cached so
 * that a later bind with no data keeps the counts already shown.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.OneReportInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;
import com.sybefen.plugin.crm.crm_home.helper.RobotoThinHelper;

import java.util.ArrayList;
import java.util.List;

public class SCSaleReportView extends SCViewBase {

    /**
     * All six tile views are always created, even when the licence leaves them out of the grid.
     * The setters can therefore write to them in every case.
     */
    private View newCustomerItem;
    private View newContactItem;
    private View newOpportunityItem;
    private View stageChangeItem;
    private View visitItem;
    private View newSalesRecordItem;
    /**
     * Last non-null result received by bindData; it is kept across binds.
     */
    private GetTotleInfoResult totalInfo;
    private User user;
    private Organization organization;
    private HomePageType pageType;

    /**
     * Only stores the three values; it neither reads them nor refreshes the card.
     */
    public void setTargets(User user, Organization organization, HomePageType pageType) {
        this.user = user;
        this.organization = organization;
        this.pageType = pageType;
    }

    public SCSaleReportView(Context context, LayoutInflater inflater) {
        super(context, inflater);

        this.setTitleVisible(true);
        this.setHeader(R.drawable.fcrm_cards_icon_sales_presentation_this_month, "本月销售简报", "");
        typeText.setTextColor(Color.parseColor("#7FBF83"));
        // INVISIBLE hides the arrow but keeps its space in the header.
        arrowView.setVisibility(View.INVISIBLE);
        View contentView = inflater.inflate(R.layout.layout_smartcard_sale_report,null);
        GridLayout grid = (GridLayout) contentView.findViewById(R.id.grid);
        // Tiles start at 0 and keep that value until bindData overwrites it.
        this.newCustomerItem = this.createItemView(inflater, R.drawable.fcrm_cards_brief_new_customes, 0, "个", "新增客户数");
        this.newContactItem = this.createItemView(inflater, R.drawable.fcrm_cards_brief_new_contacts, 0, "个", "新增联系人");
        this.newOpportunityItem = this.createItemView(inflater, R.drawable.fcrm_cards_brief_new_opportunities, 0, "个", "新增商机数");
        this.stageChangeItem = this.createItemView(inflater, R.drawable.fcrm_cards_brief_new_phase_changes, 0, "个", "阶段变化的商机");
        this.newSalesRecordItem = this.createItemView(inflater, R.drawable.fcrm_cards_brief_new_sales_notes, 0, "个", "新增销售记录");
        this.visitItem = this.createSpecialItemView(inflater, R.drawable.fcrm_cards_brief_visits, 0, "个", 0, "次", "拜访客户");

        // One listener serves all six tiles. Whether a click does anything depends only on each
        // tile's tag.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReportDetail(v);
            }
        };
        this.newCustomerItem.setOnClickListener(itemClickListener);
        this.newContactItem.setOnClickListener(itemClickListener);
        this.newOpportunityItem.setOnClickListener(itemClickListener);
        this.stageChangeItem.setOnClickListener(itemClickListener);
        this.newSalesRecordItem.setOnClickListener(itemClickListener);
        this.visitItem.setOnClickListener(itemClickListener);
        // only items the licence allows are shown
        List list = new ArrayList<View>();
        // Each licence check adds one tile in a fixed order, and that order decides the grid
        // position. The visit tile is checked before the sales-record tile, even though it was
        // created after it.
        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewCustomerCount)) {
            list.add(newCustomerItem);
        }

        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewContactCount)) {
            list.add(newContactItem);
        }

        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewOpportunityCount)) {
            list.add(newOpportunityItem);
        }

        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_ChangedOpportunityOfStage)) {
            list.add(stageChangeItem);
        }

        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_VisitedCustomers)) {
            list.add(visitItem);
        }

        if(CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.CurrentMonthSalesReport_NewSalesRecord)) {
            list.add(newSalesRecordItem);
        }

        // Each tile is half the screen width less 30dp. For example, a 1080px-wide screen at
        // density 3 gives 540 - 90 = 450px.
        int itemWidth = FSScreen.getScreenWidth() / 2 - FSScreen.dp2px(30.0F);
        for(int i=0;i<list.size();i++) {
            // Tiles fill the grid left to right, then down. For i = 4, the row is 4 / 2 = 2 and
            // the column is 4 % 2 = 0, so the fifth allowed tile starts the third row.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 2);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 2);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.setGravity(Gravity.LEFT);
            params.width = itemWidth;
            grid.addView((View)list.get(i),params);
        }

        this.contentLayout.addView(contentView);
        rootView.setTag(this);
    }

    /**
     * Builds one single-count tile showing an icon, a count, a unit and a label, with the count
     * set in Roboto Thin.
     */
    private View createItemView(LayoutInflater inflater,int drawableResourceId, int countValue, String unit, String des) {
        View itemView = inflater.inflate(R.layout.layout_smartcard_sale_report_item,null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView countView = (TextView) itemView.findViewById(R.id.tv_count_value);
        TextView unitView = (TextView) itemView.findViewById(R.id.tv_count_unit);
        TextView desView = (TextView) itemView.findViewById(R.id.tv_count_des);
        iconView.setImageResource(drawableResourceId);
        countView.setText(countValue + "");
        unitView.setText(unit);
        desView.setText(des);
        RobotoThinHelper.applyRobotoThin(countView);
        return itemView;
    }

    /**
     * The tag is set before the text is checked, so the tile stays clickable even when "--" is
     * shown. The string "-1" is the marker for no value and is displayed as "--". A null tile or a
     * missing count view writes nothing.
     */
    public void setSingleCount(View itemView, String string, OneReportInfo tag) {
        if(itemView != null) {
            View valueView = itemView.findViewById(R.id.tv_count_value);
            itemView.setTag(tag);
            if(valueView != null) {
                if(TextUtils.equals(string, "-1")) {
                    ((TextView) valueView).setText("--");
                    return;
                }

                ((TextView) valueView).setText(string);
            }
        }
    }

    /**
     * Builds the two-count tile, whose two counts and units sit on either side of a separator
     * view. The separator uses Roboto Thin and both counts use Roboto Light.
     */
    private View createSpecialItemView(LayoutInflater inflater,int drawableResourceId, int firstCount, String unit, int secondCount, String unit2, String des) {

        View itemView = inflater.inflate(R.layout.layout_smartcard_sale_report_special_item,null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView firstCountView = (TextView) itemView.findViewById(R.id.tv_first_count_value);
        TextView firstUnitView = (TextView) itemView.findViewById(R.id.tv_first_count_unit);
        TextView countSeperatorView = (TextView) itemView.findViewById(R.id.tv_count_sperator);
        TextView secondCountView = (TextView) itemView.findViewById(R.id.tv_second_count_value);
        TextView secondUnitView = (TextView) itemView.findViewById(R.id.tv_second_count_unit);
        TextView desTextView = (TextView) itemView.findViewById(R.id.tv_des_text);

        iconView.setImageResource(drawableResourceId);
        firstCountView.setText(firstCount + "");
        firstUnitView.setText(unit);
        secondCountView.setText(secondCount + "");
        secondUnitView.setText(unit2);
        desTextView.setText(des);
        RobotoThinHelper.applyRobotoThin(countSeperatorView);
        RobotoLightHelper.applyRobotoLight(firstCountView);
        RobotoLightHelper.applyRobotoLight(secondCountView);
        return itemView;
    }

    /**
     * The tag is set first. Each count is checked for "-1" on its own, so one can show "--" while
     * the other shows a number. Text is written only when both count views are found.
     */
    public void setDoubleCount(View view, String firstCount, String secondCount, OneReportInfo tag) {
        if(view != null) {
            view.setTag(tag);
            View firstCountView = view.findViewById(R.id.tv_first_count_value);
            View secondCountView = view.findViewById(R.id.tv_second_count_value);
            if(firstCountView != null && secondCountView != null) {
                if(TextUtils.equals(firstCount, "-1")) {
                    ((TextView)firstCountView).setText("--");
                } else {
                    ((TextView)firstCountView).setText(firstCount);
                }

                if(TextUtils.equals(secondCount, "-1")) {
                    ((TextView)secondCountView).setText("--");
                } else {
                    ((TextView)secondCountView).setText(secondCount);
                }
            }
        }
    }

    /**
     * A null resultObj changes nothing. If the new data and the cache are both null, every tile
     * shows "--" with a null tag, so clicks do nothing. New non-null data replaces the cache and
     * is displayed. Null data with a cache present matches neither branch, so the previous counts
     * and tags stay on screen.
     */
    @Override
    public void bindData(Object resultObj) {
        if(resultObj != null) {
            GetTotleInfoResult finalInfo = (GetTotleInfoResult) ((SmartCard) resultObj).getData();
            if(finalInfo == null && this.totalInfo == null) {
                setSingleCount(newCustomerItem, "-1", null);
                setSingleCount(newContactItem, "-1", null);
                setSingleCount(newOpportunityItem, "-1", null);
                setSingleCount(stageChangeItem, "-1", null);
                setSingleCount(newSalesRecordItem, "-1", null);
                setDoubleCount(visitItem, "-1", "-1", null);
            }else if(finalInfo != null || this.totalInfo == null) {
                this.totalInfo = finalInfo;
                // getReportInfo indices 0 to 5 are tied to fixed tiles: 4 is the visit tile and 5
                // is the sales-record tile. A count of "-1" from the result shows as "--".
                setSingleCount(newCustomerItem, totalInfo.mCustomerCount, totalInfo.getReportInfo(0));
                setSingleCount(newContactItem, totalInfo.mContactCount, totalInfo.getReportInfo(1));
                setSingleCount(newOpportunityItem, totalInfo.mNewOpportunityCount,totalInfo.getReportInfo(2));
                setSingleCount(stageChangeItem, totalInfo.mNewSaleActionStageCount,totalInfo.getReportInfo(3));
                setDoubleCount(visitItem, totalInfo.mVisitCustomerCount, totalInfo.mVisitCount,totalInfo.getReportInfo(4));
                setSingleCount(newSalesRecordItem, totalInfo.mFeedRelationCount, totalInfo.getReportInfo(5));
            }
        }
    }

    @Override
    public void onListItemClick(XListView listView, Object mEntity) {
    }

    @Override
    public void onTitleClick(View view) {
    }

    /**
     * The tag must be a OneReportInfo that allows clicking. context is cast to Activity, so this
     * view must be built with an Activity context, or the cast throws.
     */
    private void openReportDetail(View v) {
        if(v.getTag() != null && v.getTag() instanceof OneReportInfo) {
            OneReportInfo info = (OneReportInfo) v.getTag();
            if(info != null && info.isAllowClick()) {
                HostInterfaceManager.getBIGoPage().go2BIRptDetailWebAct((Activity) context,info.getId(),info.viewUrl);
            }
        }
    }
}
