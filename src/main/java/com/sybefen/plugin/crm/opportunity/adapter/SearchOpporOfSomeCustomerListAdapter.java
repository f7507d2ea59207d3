/*
 * Binds similar-opportunity search results, showing each row's name, owner and creation time. In
 * the name, every character that appears anywhere in the current keyword is coloured. The fragment
 * sets the keyword through setKeyword before each refresh, and it is applied to the rows bound
 * after that.
 */
package com.sybefen.plugin.crm.opportunity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.opportunity.beans.SimilarOpportunityInfo;

/**
 * 搜索某客户下商机adapter
 */

public class SearchOpporOfSomeCustomerListAdapter extends BaseListAdapter<SimilarOpportunityInfo, SearchOpporOfSomeCustomerListViewHolder> {
    private String keyword;
    public SearchOpporOfSomeCustomerListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int i, SimilarOpportunityInfo info) {
        return LayoutInflater.from(context).inflate(R.layout.layout_search_oppor_inonecustoner_list_item, null);
    }

    @Override
    protected void bindHolder(SearchOpporOfSomeCustomerListViewHolder holder, int i, SimilarOpportunityInfo info) {
        // The plain name is set first, so it remains if highlightText returns early because of a
        // null keyword.
        holder.opportunityName.setText(info.getOpportunityName());
        holder.ownerName.setText(info.getOwnerName());
        holder.createTime.setText(DateTimeUtils.getSystemTime(context, info.getCreateTime()));
        // The divider is shown under every row except the last. For example, with 3 rows it is
        // visible at indices 0 and 1 and hidden at 2.
        if(i < getCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        highlightText(holder.opportunityName,info.getOpportunityName(),keyword);
    }

    @Override
    protected SearchOpporOfSomeCustomerListViewHolder createHolder(View view, int i, SimilarOpportunityInfo info) {
        SearchOpporOfSomeCustomerListViewHolder holder = new SearchOpporOfSomeCustomerListViewHolder();
        holder.itemView = view;
        holder.opportunityName = (TextView) view.findViewById(R.id.oppor_name);
        holder.ownerName = (TextView) view.findViewById(R.id.owner_tv);
        holder.createTime = (TextView) view.findViewById(R.id.createtime_tv);
        holder.bottomLine = (ImageView) view.findViewById(R.id.bottom_line);
        return holder;
    }

    public void setKeyword(String queryContent){
        this.keyword = queryContent;
    }

    /**
     * Matches single characters, not substrings: each character of content that equals any keyword
     * character is coloured. For example, content "华东项目" with keyword "项华" colours indices 0 and
     * 2. An empty keyword sets the text with no spans, and a repeated keyword character adds the
     * same span again at that position.
     */
    private void highlightText(TextView textView, String content, String keyword) {
        if (textView == null || content == null || keyword == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        char[] keywordArray = keyword.toCharArray();
        for (int i = 0; i < content.length(); i++) {
            char curChar = content.charAt(i);
            for (int j = 0; j < keywordArray.length; j++) {
                char keywordChar = keywordArray[j];
                if (curChar == keywordChar) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#F09835")), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(builder);
    }
}
