/*
 * Adapter that shows a list of strings as tag rows, highlights the row whose text equals
 * selectedText, and can show a count badge on one fixed label. getView reuses recycled rows
 * through the ViewHolder kept in each view's tag, so every styling branch sets its state
 * explicitly.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.List;

@Deprecated
public class ContractSelectListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    /**
     * Compared with equals against each row's text. The empty default matches no non-empty row, so
     * nothing is highlighted until setSelectedText is called, and that setter does not notify, so
     * visible rows change only on the next redraw.
     */
    private String selectedText = "";
    private int sharedCount= 0;

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    public ContractSelectListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then asks getView for no position.
        return this.items != null ? this.items.size() : 0;
    }

    public String getEntry(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedText(String text){
        selectedText = text;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered, and stores the holder in the tag so
        // later calls skip findViewById.
        if(view == null ){
            view = View.inflate(context, R.layout.contract_tag_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.tag_title);
            holder.badgeView = (TextView) view.findViewById(R.id.shared_text);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        String item = this.items.get(i).toString();
        holder.titleView.setText(item);

        // Both branches set background and text colour because a recycled view keeps the last
        // row's styling. -1 is the colour int 0xFFFFFFFF, opaque white.
        if( selectedText.equals(item)){
            view.setBackgroundColor(0xff777777);
            holder.titleView.setTextColor(0xff82c800);
        }
        else {
            view.setBackgroundResource(R.drawable.tabs_left);
            holder.titleView.setTextColor(-1);
        }
        // The badge appears only on that exact label with a positive count. Counts above 99 show
        // "N", so 120 gives "N" and 5 gives "5", and every other row hides the badge with GONE.
        if( sharedCount > 0 && item.equals("共享给我的联系人") ){
            holder.badgeView.setVisibility(View.VISIBLE);

            if( sharedCount > 99 ){
                holder.badgeView.setText("N");
            }
            else{
                holder.badgeView.setText(sharedCount+"");
            }
        }
        else{
            holder.badgeView.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        TextView titleView, badgeView;
    }

}
