/*
 * Backs a map-screen customer list in which one row can be selected. The selected row reserves
 * space on its right and slides in a navigation button and arrow, while the previously selected
 * row slides them out. setSelectedPosition records the new and previous positions, raises two
 * one-shot flags, then calls notifyDataSetChanged to rebind rows. getView reuses holders through
 * the view tag, and updateItemState picks the look for selected, previously selected and other
 * rows. The flags make each animation run only on the first bind after a selection change.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.plugin.crm.R;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

/**
 * customer adapter
 */
public class CustomerListMapAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setCustomers is called; getCount then reports 0.
     */
    private List<CustomerInfo> customers;
    /**
     * One-shot flag, set by setSelectedPosition and consumed by the first bind of the selected row
     * to run the slide-in.
     */
    private boolean isNaviMore;

    public interface Listener {
        void onNaviClick(View view);
    }

    private Listener listener;

    /**
     * Rows bound while no listener was set get no navigation handler until they are rebound.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CustomerListMapAdapter(Context context) {
        this.context = context;
        // Field initialisers run before the constructor body, so menuWidthDp (92) is already set
        // when FSScreen.dip2px converts it once here.
        this.menuWidthPx = FSScreen.dip2px(context, menuWidthDp);
    }

    /**
     * Keeps the caller's list reference and rebinds every row; the selection positions are left
     * unchanged.
     */
    public void setCustomers(List<CustomerInfo> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.customers != null ? this.customers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a missing list yield null instead of throwing.
        Object item = null;
        if (customers != null && position >= 0 && position < customers.size()) {
            item = customers.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflated views carry their holder in the tag, so a reused convertView skips the findViewById
     * lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_customerlist_mapview_item, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindHolder(holder, convertView, position);
        return convertView;
    }

    private void bindHolder(ViewHolder holder, View convertView, int position) {
        // With an empty list nothing is bound; otherwise position must lie within the list.
        if (customers != null && !customers.isEmpty()) {
            CustomerInfo customer = customers.get(position);
            holder.nameView.setText(customer.name);
            // A null or empty house number is shown as placeholder text.
            if (customer.houseNo != null && !customer.houseNo.equals("")) {
                holder.addressView.setText(customer.houseNo);
            } else {
                holder.addressView.setText("未填写");
            }
            updateItemState(holder, position);
        }
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name);
        holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
        holder.addressView = (TextView) convertView.findViewById(R.id.address);
        holder.naviButton = (RelativeLayout) convertView.findViewById(R.id.navi_btn);
        holder.arrowView = (TextView) convertView.findViewById(R.id.arrow);
        holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.customer_info_layout);
        holder.itemRoot = (ViewGroup) convertView;
        return holder;
    }

    private int selectedPosition = -1;
    private int lastSelectedPosition = -1;

    /**
     * Re-selecting the same row does nothing. Otherwise the new row slides its buttons in and the
     * previous one slides them out.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            // With row 3 selected, selecting 5 sets lastSelectedPosition to 3 and selectedPosition
            // to 5, so row 5 slides in and row 3 slides out. The first selection leaves
            // lastSelectedPosition at -1, which matches no row.
            lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            isNaviMore = true;
            // Both flags are raised together, so each side of the change animates once on its next
            // bind.
            isControl = true;
            notifyDataSetChanged();
        }
    }

    /**
     * setOnClickListener keeps a single listener, so each call replaces the handler this holder's
     * button had from an earlier binding.
     */
    private void setupNaviClick(final ViewHolder holder) {
        if (listener != null) {
            holder.naviButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNaviClick(holder.naviButton);
                    }
                }
            });
        }
    }

    // 根据选中位置设置导航按钮的显示隐藏
    private void updateItemState(ViewHolder holder, int position) {
        // Every branch edits the same LayoutParams object, so margins from one binding carry into
        // the next unless they are overwritten.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
        if (position == selectedPosition) {
            // A button that sits beyond the screen width is pulled back left by one menu width
            // before the slide-in.
            if (holder.naviButton.getX() > FSScreen.getScreenWidth(context)) {
                holder.naviButton.setX(holder.naviButton.getX() - menuWidthPx);
                holder.naviButton.setVisibility(View.GONE);
            }
            if (isNaviMore) {
                isNaviMore = false;
                animateButtons(holder, true);
            }
            setupNaviClick(holder);

            // A right margin equal to the menu width keeps the info text clear of the revealed
            // buttons.
            layoutParams.setMargins(0, 0, menuWidthPx, 0);
            holder.naviButton.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.infoLayout.setLayoutParams(layoutParams); // 右侧留出菜单宽度
            holder.itemRoot.setBackgroundColor(Color.parseColor(selectedColor));
        } else if (position == lastSelectedPosition) {
            // Only the first bind after a selection change animates the slide-out; later binds of
            // that row, such as when it scrolls back into view, hide the buttons directly.
            if (isControl) {
                isControl = false;
                holder.naviButton.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.VISIBLE);
                animateButtons(holder, false);
            } else {
                holder.naviButton.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
            }
            layoutParams.setMargins(0, 0, 0, 0);
            holder.infoLayout.setLayoutParams(layoutParams); // 取消右侧留白
            holder.itemRoot.setBackgroundColor(Color.parseColor(normalColor));
        } else {
            // Rows that are neither selected nor previously selected hide the buttons and use the
            // normal background.
            holder.naviButton.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemRoot.setBackgroundColor(Color.parseColor(normalColor));
        }
    }

    class ViewHolder {
        TextView nameView;
        TextView addressView;
        TextView distanceView;
        RelativeLayout naviButton;
        TextView arrowView;
        LinearLayout infoLayout;
        ViewGroup itemRoot;
    }

    /**
     * Width in dp of the revealed button area, which is also the slide distance of both
     * animations.
     */
    private final int menuWidthDp = 92;
    private int menuWidthPx;

    /**
     * Parsed with Color.parseColor on every bind, so these must stay valid #RRGGBB strings.
     */
    private final String selectedColor = "#F9FCFE";
    private final String normalColor = "#FFFFFF";
    /**
     * One-shot flag for the slide-out, paired with isNaviMore.
     */
    private boolean isControl;

    private void animateButtons(ViewHolder holder, boolean isIn) {
        if (isIn) {
            slideIn(holder.naviButton);
            slideIn(holder.arrowView);
        } else {
            slideOut(holder.naviButton);
            slideOut(holder.arrowView);
        }
    }

    private void slideOut(View view) {
        // Animates translationX from 0 to the menu width over 200 ms, moving the view right by
        // that width.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, menuWidthPx);
        animator.setDuration(200).start();
    }

    private void slideIn(View view) {
        // Reverse of slideOut: the view starts one menu width to the right and ends at its
        // laid-out position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", menuWidthPx, 0);
        animator.setDuration(200).start();
    }
}
