/*
 * Shows the customers of one sales-action stage as list rows. Each row has the customer name, deal
 * status, level, owner name, stay days and last follow-up time. setData takes the card list and
 * the stage values from a HomePageSaleActionInfo and refreshes the list. getView reuses rows
 * through a tagged ViewHolder and attaches click handlers on every bind, and mode sets the record
 * button's text and, when it is 1, its action.
 */
package com.sybefen.plugin.crm.crm_sub_page.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.beans.DealStatus;
import com.sybefen.plugin.crm.crm_home.beans.HomePageSaleActionCard;
import com.sybefen.plugin.crm.crm_home.beans.HomePageSaleActionInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FollowCustomerAdapter extends BaseAdapter{


   /**
    * Caches a row's text views so that recycled rows skip findViewById. It is built once per
    * inflated row and stored as that row's tag.
    */
   public static class ViewHolder{
        TextView customerName;//客户名称
        TextView status;//状态
        TextView level;//等级
        TextView currentStage;//当前阶段
        TextView chargeman;//负责人
        TextView lastTime;//最后跟进时间
        TextView addRecord;//添加记录
        TextView feedback;//反馈
    }

     SimpleDateFormat dateFormat;
     LayoutInflater inflater;
     int mode;//销售和服务
     Context context;
     Bundle extras;
     List items;
     int stageId;
     String stageName;

     public FollowCustomerAdapter(Context context, int mode){
         this.context = context;
         this.inflater = LayoutInflater.from(context);
         this.mode = mode;

         dateFormat = new SimpleDateFormat("yyyy-MM-dd");
     }

     /**
      * Keeps the bean's card list itself as items, so changes made to that list later appear on
      * the next refresh. notifyDataSetChanged makes the list call getCount and getView again.
      */
     public void setData(HomePageSaleActionInfo saleActionInfo,int stageId){
          List<HomePageSaleActionCard> cards = saleActionInfo.mCards;
          this.items = cards;
         this.stageId = stageId;
         this.stageName = saleActionInfo.mSaleActionStageName;
         notifyDataSetChanged();
     }

     public void setExtras(Bundle extras){
         this.extras = extras;
     }

    /**
     * items is null until setData runs, so setData must come before the list first asks for the
     * count.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the ID, so IDs do not stay tied to a card when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means a new row must be inflated and its holder built; otherwise the
        // holder tagged on the recycled row is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.crm_follow_customer_frag_item,parent,false);
            holder.customerName = (TextView) convertView.findViewById(R.id.crm_follow_customer_name);
            holder.status = (TextView) convertView.findViewById(R.id.crm_follow_customer_status);
            holder.level = (TextView) convertView.findViewById(R.id.crm_follow_customer_level);
            holder.currentStage = (TextView) convertView.findViewById(R.id.crm_follow_customer_current_stage);
            holder.chargeman = (TextView) convertView.findViewById(R.id.crm_follow_customer_chargeman);
            holder.lastTime = (TextView) convertView.findViewById(R.id.crm_follow_customer_lasttime);
            holder.addRecord = (TextView) convertView.findViewById(R.id.crm_follow_customer_addrecord);
            holder.feedback = (TextView) convertView.findViewById(R.id.crm_follow_customer_feedback);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final HomePageSaleActionCard card = (HomePageSaleActionCard) getItem(position);

        holder.customerName.setText(card.mShowCustomerName);
        // DealStatus maps the card's raw status to an entry whose des text is shown.
        DealStatus dealstatus = DealStatus.getDealStatus(card.DealStatus);
        holder.status.setText(dealstatus.des);
        holder.level.setText(card.mShowLevel);
        // The view held as currentStage shows the owner name, and the one held as chargeman shows
        // the stay days followed by 天.
        holder.currentStage.setText(card.mShowOwnerName);
        holder.chargeman.setText(card.mStayDays+"天");

        // A new formatter is built on each bind, with the Chinese locale. mLastFollowTime is epoch
        // milliseconds, shown to the minute in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.CHINA);
        holder.lastTime.setText(simpleDateFormat.format(new Date(card.mLastFollowTime)));


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CustomerDetailAct.getIntent(context,card.mCustomerID));
            }
        });

        // mode 1 gives the sales-record wording; any other value gives the service-record wording.
        if(mode == 1){
            holder.addRecord.setText("添加销售记录");
        }else{
            holder.addRecord.setText("添加服务记录");
        }
        
        holder.addRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 1 acts. It casts context to Activity, so in sales mode the adapter
                // must be built with an Activity. It passes the card's customer ID and name to
                // Shell.sendSalesRecordWithCustomer.
                if(mode == 1) {
                    Shell.sendSalesRecordWithCustomer((Activity)context, card.mCustomerID, card.mCustomerName);
                }
            }
        });
        
        holder.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return convertView;
    }


}
