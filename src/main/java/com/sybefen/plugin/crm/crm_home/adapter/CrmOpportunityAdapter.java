/*
 * Adapts a list of OpportunityInfo into ObjModelTextStatus rows for a ListView, reusing each row's
 * view through a Holder kept as its tag. bindViewHolder fills in the name with stage icon and
 * stage text, the customer name, the expected amount and the expected deal date. Each field the
 * user has no show right to is masked as *****. Tapping a row opens that opportunity's detail
 * screen.
 */
package com.sybefen.plugin.crm.crm_home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextStatus;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.opportunity.OpportunityStatus;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CrmOpportunityAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setOpportunities is called.
     */
    private List<OpportunityInfo> opportunities;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

    class Holder {
        ObjModelTextStatus textStatusView;
    }

    public CrmOpportunityAdapter(Context context) {
        this.context = context;
    }

    public void setOpportunities(List<OpportunityInfo> opportunities) {
        this.opportunities = opportunities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields 0, so no rows are requested and getOpportunity is not reached before
        // data arrives.
        return opportunities == null ? 0 : opportunities.size();
    }

    @Override
    public Object getItem(int position) {
        return getOpportunity(position);
    }

    public OpportunityInfo getOpportunity(int position) {
        return opportunities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OpportunityInfo oppInfo = getOpportunity(position);
        Holder holder;
        if (convertView == null) {
            holder = createHolder();
            convertView = holder.textStatusView.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        bindViewHolder(holder, oppInfo, position);

        return convertView;
    }


    private void bindViewHolder(Holder holder, final OpportunityInfo oppInfo, int position) {
        // Amount, stage and date are each checked for show right separately, so a row can mask
        // some fields and not others; a visible amount goes through formatGrouped.
        final ObjModelTextStatus textStatusView = holder.textStatusView;
        //金额
        String sExpectedAmount = FieldAuthUtils.isHasShowRight(oppInfo.mExpectedSalesAmount) ?
                CrmStrUtils.formatGrouped(oppInfo.mExpectedSalesAmount) : "*****";
        //销售阶段
        OpportunityStatus opportunityStatus = OpportunityStatus.getOpportunityStatus(oppInfo.mStatus);
        // Without view right the stage text is masked, but the stage icon passed to
        // setValues is shown either way.
        String showOppStatus = FieldAuthUtils.isHasShowRight(oppInfo.mStatus) ? opportunityStatus.des : "*****";
        //日期
        String sDateTime = FieldAuthUtils.isHasShowRight(oppInfo.mExpectedDealTime) ?
                DateTimeUtils.formatTime2(textStatusView.getContext(), oppInfo.mExpectedDealTime) : "*****";
        // Only an empty formatted date becomes --; a masked date stays *****, so the tip shows the
        // date, -- or *****.
        sDateTime = CrmStrUtils.defaultIfEmpty(sDateTime, "--");

        // A missing name shows as --.
        textStatusView.setValues(CrmStrUtils.defaultIfEmpty(oppInfo.mShowName, "--"), opportunityStatus.resId, showOppStatus);
        textStatusView.setAttachTitle(oppInfo.mShowCustomerName);
        textStatusView.addTextModel(textStatusView.getContext(), "金额（元）", sExpectedAmount);
        // The date appears in the tip line after a fixed label rather than as a tag.
        textStatusView.setTipText("预计成交日期 " + sDateTime);

        // Set anew on every bind so a recycled row opens the opportunity now bound to it.
        textStatusView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(OpportunityDetailAct.getIntent(context, oppInfo.mOpportunityID));
            }
        });

        // Hides the divider only under the final row: of four rows, positions 0 to 2 show it and
        // position 3 does not.
        if (position < opportunities.size() - 1)
            textStatusView.setIsShowDivider(true);
        else
            textStatusView.setIsShowDivider(false);
    }

    private Holder createHolder() {
        Holder holder = new Holder();
        holder.textStatusView = new ObjModelTextStatus(context);
        return holder;
    }


}
