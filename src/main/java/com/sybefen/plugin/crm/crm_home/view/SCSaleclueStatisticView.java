/*
 * Renders the sales-clue conversion card, which shows one total figure and three fixed rows filled
 * from the first four entries of a statistics result, and opens a report page when a tagged block
 * is tapped. The constructor inflates the content and makes this object the click listener for the
 * total block and the three rows. It also hides the title arrow. bindData copies each entry into
 * its block and stores that entry as the block's view tag. onClick reads the tag back, so a tap
 * only does something after a binding has attached an entry that allows clicks.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetSalesClueStatisticInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.SalesClueStatistic;
import com.sybefen.plugin.crm.crm_home.beans.SalesClueStatisticInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;

public class SCSaleclueStatisticView extends SCViewBase implements View.OnClickListener {
    private static final String TAG = SCSaleclueStatisticView.class.getSimpleName();
    private View totalTitleLayout;
    TextView totalTitle;
    TextView totalStatistic;
    SCSaleclueStatisticItemView customerItem;
    SCSaleclueStatisticItemView opportunityItem;
    SCSaleclueStatisticItemView orderItem;

    private int idType;
    private CrmIdType crmIdType;

    public SCSaleclueStatisticView(Context context, LayoutInflater inflater) {
        super(context, inflater);
        setTitleVisible(true);
        // The header arrow is hidden, and the empty addition string makes setHeader hide the
        // divider and addition text as well.
        arrowView.setVisibility(View.GONE);
        setHeader(R.drawable.fcrm_cards_icon_saleclue_statistic, "线索转化", "");
        typeText.setTextColor(Color.parseColor("#72b3b1"));
        View view = inflater.inflate(R.layout.layout_smartcard_saleclue_statistic, null);
        totalTitleLayout = view.findViewById(R.id.totalTitleLayout);
        // All four clickable blocks share onClick; the tag on the tapped block decides what
        // happens.
        totalTitleLayout.setOnClickListener(this);
        totalTitle = view.findViewById(R.id.totalTitle);
        totalStatistic = view.findViewById(R.id.totalStatistic);
        customerItem = view.findViewById(R.id.t_customer);
        customerItem.setOnClickListener(this);
        opportunityItem = view.findViewById(R.id.t_opportunity);
        opportunityItem.setOnClickListener(this);
        orderItem = view.findViewById(R.id.t_order);
        orderItem.setOnClickListener(this);
        contentLayout.addView(view);
        // Storing the card on its root view lets code that holds only the view get back to this
        // object.
        rootView.setTag(this);
    }

    public void setIdType(int idType, CrmIdType crmIdType) {
        this.idType = idType;
        this.crmIdType = crmIdType;
    }

    @Override
    public void bindData(Object data) {
        // The new payload is read before the cached field is checked, so the branches below
        // compare this call's data against the previous binding.
        GetSalesClueStatisticInfoResult statisticInfo = (GetSalesClueStatisticInfoResult) ((SmartCard) data).getData();
        // Placeholders appear only when neither this call nor any earlier one supplied data. If
        // the new payload is null but an earlier one was cached, neither branch runs and the
        // previous values stay on screen.
        if (statisticInfo == null && this.statisticInfo == null) {
            totalTitle.setText("--");
            totalStatistic.setText(SCSaleclueStatisticItemView.buildStatisticText("", "", "", 34, 12, 14, 18));
            customerItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_customer,
                    "", "", "");
            opportunityItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_opportunity,
                    "", "", "");
            orderItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_order,
                    "", "", "");
        } else if (statisticInfo != null || this.statisticInfo == null) {
            this.statisticInfo = statisticInfo = (GetSalesClueStatisticInfoResult) ((SmartCard) data).getData();
            if (statisticInfo != null && statisticInfo.getInfos() != null) {
                // Entries map by position: 0 is the total block, 1 the customer row, 2 opportunity
                // and 3 order, and further entries are ignored. Example: a list of two entries
                // fills the total and customer blocks and clears the tags of the other two, whose
                // text keeps whatever an earlier binding set.
                int size = statisticInfo.getInfos().size();
                if (size > 0) {
                    SalesClueStatisticInfo info = statisticInfo.getInfos().get(0);
                    totalTitle.setText(info.getName());
                    if (info.getStatistics() != null) {
                        // The total is turned into text by appending it to an empty string, and
                        // the same size arguments as the placeholder case are passed.
                        totalStatistic.setText(SCSaleclueStatisticItemView.buildStatisticText(
                                info.getStatistics().getTotal() + "", "个",
                                info.getStatistics().getPercent(), 34, 12, 14, 18));
                    } else {
                        totalStatistic.setText(SCSaleclueStatisticItemView.buildStatisticText(
                                "", "", "", 34, 12, 14, 18));
                    }
                    // This tag is what onClick later reads to choose the report.
                    totalTitleLayout.setTag(info);
                } else {
                    totalTitleLayout.setTag(null);
                }
                if (size > 1) {
                    SalesClueStatisticInfo info = statisticInfo.getInfos().get(1);
                    if (info.getStatistics() != null) {
                        SalesClueStatistic statistic = info.getStatistics();
                        customerItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_customer,
                                info.getName(), statistic.getTotal() + "", statistic.getPercent());
                    } else {
                        customerItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_customer,
                                info.getName(), "", "");
                    }
                    customerItem.setTag(info);
                } else {
                    customerItem.setTag(null);
                }
                if (size > 2) {
                    SalesClueStatisticInfo info = statisticInfo.getInfos().get(2);
                    if (info.getStatistics() != null) {
                        SalesClueStatistic statistic = info.getStatistics();
                        opportunityItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_opportunity,
                                info.getName(), statistic.getTotal() + "", statistic.getPercent());
                        // Extra lines are built as the amount's name, a colon, then its value, and
                        // are only set when the amount object is present.
                        if (statistic.getExpectedSalesAmount() != null) {
                            opportunityItem.setExtraContent1(statistic.getExpectedSalesAmount().getName() + ":" + statistic.getExpectedSalesAmount().getValue());
                        }
                    } else {
                        opportunityItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_opportunity,
                                info.getName(), "", "");
                    }
                    opportunityItem.setTag(info);
                } else {
                    opportunityItem.setTag(null);
                }
                if (size > 3) {
                    SalesClueStatisticInfo info = statisticInfo.getInfos().get(3);
                    if (info.getStatistics() != null) {
                        SalesClueStatistic statistic = info.getStatistics();
                        orderItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_order,
                                info.getName(), statistic.getTotal() + "", statistic.getPercent());
                        // Order rows can carry two extra lines, trade money and payment money,
                        // each written only when present.
                        if (statistic.getTradeMoney() != null) {
                            orderItem.setExtraContent1(statistic.getTradeMoney().getName() + ":" + statistic.getTradeMoney().getValue());
                        }
                        if (statistic.getPaymentMoney() != null) {
                            orderItem.setExtraContent2(statistic.getPaymentMoney().getName() + ":" + statistic.getPaymentMoney().getValue());
                        }
                    } else {
                        orderItem.bind(R.drawable.fcrm_cards_icon_saleclue_statistic_order,
                                info.getName(), "", "");
                    }
                    orderItem.setTag(info);
                } else {
                    orderItem.setTag(null);
                }
            }
        }
    }

    @Override
    public void onListItemClick(XListView xListView, Object data) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    /**
     * Cache of the last non-null payload; in bindData it decides whether a null payload shows
     * placeholders or keeps the old display.
     */
    private GetSalesClueStatisticInfoResult statisticInfo;

    @Override
    public void onClick(View v) {
        // The tag is null for blocks whose entry was missing in the last binding, and for every
        // block before any data has arrived.
        SalesClueStatisticInfo info = (SalesClueStatisticInfo) v.getTag();
        if (info != null && info.isAllowClick()) {
            // context is cast to Activity, so this card has to be built with an Activity context;
            // the entry's id and view URL select the report page.
            HostInterfaceManager.getBIGoPage().go2BIRptDetailWebAct((Activity) context, info.getId(), info.getViewUrl());

            // Tracking is only recorded after a navigation has been started.
            BizHelper.trackCardAction(BizAction.SalesClue_ViewDetail);
        } else {
            CrmLog.d(TAG, "not do onClick, info = " + info);
        }
    }
}
