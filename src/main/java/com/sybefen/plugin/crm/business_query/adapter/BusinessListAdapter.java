/*
 * Renders business-query results as list rows. createItemView inflates a row, createHolder finds
 * its four child views, and bindHolder fills them from the item at the given position. The keyword
 * passed to setKeyword is read again on every bind, so a new keyword shows only after the rows are
 * rebound. In each name, every character that also appears in the keyword is coloured.
 */
package com.sybefen.plugin.crm.business_query.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.business_query.bean.BusinessQueryInfo;

public class BusinessListAdapter extends BaseListAdapter<BusinessQueryInfo,BusinessListAdapter.ViewHolder> {


    /**
     * Holds the last value given to setKeyword. While it is null, highlightKeyword returns early
     * and the plain name set in bindHolder stays on screen.
     */
    private String keyword;

    public BusinessListAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected View createItemView(Context context, int i, BusinessQueryInfo model) {
        // Inflating with a null parent means the root element's layout_ attributes have no parent
        // to apply to.
        return LayoutInflater.from(context).inflate(R.layout.item_business,null);
    }

    @Override
    protected void bindHolder(ViewHolder holder, int position, BusinessQueryInfo model) {
        // The row comes from items by position; the passed model is not used.
        BusinessQueryInfo item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.statusView.setText(item.getStatus());
        holder.legalPersonView.setText(item.getOperName());
        // The divider is shown on every row except the last. With 3 rows, positions 0 and 1 show
        // it and position 2 hides it. Both branches set visibility because a reused row may still
        // carry the previous setting.
        if(position<getCount()-1){//不是最后一个item，显示分割线
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }else{
            holder.bottomLineView.setVisibility(View.GONE);
        }
        // Replaces the plain name set above with a spanned copy of the same text, so this call
        // must come after the setText on the name view.
        highlightKeyword(holder.nameView,item.getName(),keyword);
    }

    /**
     * Matches single characters, not substrings: each character of pOrigin that equals any
     * character of keyword gets a one-character colour span. With origin "ABCA" and keyword "AC",
     * positions 0, 2 and 3 are coloured. A repeated keyword character adds a second span on the
     * same position, and an empty keyword colours nothing.
     */
    public void highlightKeyword(final TextView pTextView, String pOrigin, String keyword) {
        if (pTextView == null || pOrigin == null || keyword == null)
        {
            return;
        }
        //根据高亮的关键字改变颜色
        SpannableStringBuilder highlight = new SpannableStringBuilder(pOrigin);
        char[] keywords = keyword.toCharArray();
        for(int i=0;i<pOrigin.length();i++)
        {
            char a = pOrigin.charAt(i);
            for(char k:keywords)
            {
                if (a==k)//判断是不是关键字,改变颜色
                {
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F09835"));
                        // SPAN_EXCLUSIVE_EXCLUSIVE over [i, i+1) covers exactly the matched
                        // character and does not grow when text is inserted at its edges.
                        highlight.setSpan(span, i, i + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        pTextView.setText(highlight);
    }

    @Override
    protected ViewHolder createHolder(View view, int i, BusinessQueryInfo model) {
        // Looks up the row's child views by their ids in item_business and keeps them in the
        // holder that bindHolder writes to.
        BusinessListAdapter.ViewHolder holder = new BusinessListAdapter.ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.legalPersonView = (TextView) view.findViewById(R.id.legal_person);
        holder.statusView = (TextView) view.findViewById(R.id.business_status);
        holder.bottomLineView = (ImageView) view.findViewById(R.id.bottom_line);
        return holder;
    }

    class ViewHolder{
        TextView nameView;
        TextView legalPersonView;
        TextView statusView;
        ImageView bottomLineView;
    }
}
