/*
 * Deprecated list adapter that shows customer addresses with their distance from a given location,
 * and lets one row be selected so that its navigation and temporary action buttons appear. setData
 * replaces the list and the location together. setSelectedPosition sets two one-shot flags,
 * pendingExpand and pendingCollapse, which the next bind of the new row and of the replaced row
 * use up to play the expand and collapse animations once. getView inflates or reuses a row.
 * bindView then fills the texts and distance, and updateItemState applies the selected, previously
 * selected or plain look. Button clicks are passed to the Listener.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

@Deprecated
public class CustomerInfoAdapter extends BaseAdapter {
    /**
     * DistanceComparator also logs under this tag.
     */
    public static final String TAG = CustomerInfoAdapter.class.getSimpleName().toString();
    private final int itemHeight = 92;
    private boolean pendingExpand;
    private boolean pendingCollapse;

    private final String selectedColor = "#F9FCFE";
    private final String normalColor = "#FFFFFF";
    private List<CustomerAddressInfo> addresses;
    private FsLocationResult location;
    private int selectedPosition = -1;
    private int previousPosition = -1;
    private Context context;

    private Listener listener;

    public CustomerInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * bindView reads location without a null check, so a non-null location must be set before any
     * row is bound.
     */
    public void setData(List<CustomerAddressInfo> addresses, FsLocationResult location) {
        this.addresses = addresses;
        this.location = location;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Re-selecting the same row does nothing. Otherwise the new row expands and the row it
     * replaces collapses on the next bind.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            previousPosition = selectedPosition;
            selectedPosition = position;
            pendingExpand = true;
            // No collapse is pending when nothing was selected before. For example, moving from -1
            // to 2 sets only pendingExpand; moving from 2 to 5 sets both flags, with 2 as the row
            // to collapse.
            pendingCollapse = previousPosition != -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a missing list returns null instead of throwing.
        if (addresses == null || position < 0 || position >= addresses.size()) {
            return null;
        }
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is kept in the view's tag so that recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_address, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, convertView, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, View convertView, int position) {
        // With no data, the view is returned as inflated or recycled and keeps its old texts.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }

        CustomerAddressInfo address = addresses.get(position);
        holder.nameText.setText(address.name);
        holder.addressText.setText(address.address);

        // The distance runs from the stored location to the coordinate parsed from address.geo,
        // and the formatted value is inserted into the fixed prefix text.
        LatLng src = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng dst = FsMapUtils.parseLatLng(address.geo);
        double distance = FsMapUtils.calculateDistance(src, dst);
        holder.distanceText.setText(String.format("距您%s", CrmStrUtils.formatDistance(distance)));

        holder.typeText.setText(address.locationTypeName);

        updateItemState(holder, position);
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
        holder.addressText = (TextView) convertView.findViewById(R.id.address);
        holder.naviButton = (RelativeLayout) convertView.findViewById(R.id.navi_btn);
        holder.temporaryButton = (RelativeLayout) convertView.findViewById(R.id.temporary_btn);
        holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
        holder.actionContainer = (LinearLayout) convertView.findViewById(R.id.linear_navi_and_temporary);
        holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottom_line);
        holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow_img);
        holder.typeText = (TextView) convertView.findViewById(R.id.location_type);
        holder.centerLine = (ImageView) convertView.findViewById(R.id.center_line);
        return holder;
    }

    private void setClickListeners(final ViewHolder holder) {
        // Click handlers are attached only if a listener is set when the selected row is bound.
        if (listener != null) {
            holder.naviButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked again at click time because setListener may have
                    // replaced it since the bind.
                    if (listener != null) {
                        listener.onNaviClick(holder.naviButton);
                    }
                }
            });

            holder.temporaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Both callbacks receive holder.naviButton as their view argument.
                        listener.onTemporaryClick(holder.naviButton);
                    }
                }
            });
        }
    }

    private void setActionVisible(ViewHolder holder, boolean visible) {
        if (visible) {
            // The container is made visible before it scales from 0 to 1, so the growth can be
            // seen.
            holder.actionContainer.setVisibility(View.VISIBLE);
            animateIn(holder.actionContainer);
        } else {
            // The collapse animation starts and the container is set GONE straight away.
            animateOut(holder.actionContainer);
            holder.actionContainer.setVisibility(View.GONE);
        }
    }

    private void animateIn(View view) {
        view.setPivotX(0);
        ObjectAnimator.ofFloat(view, "scaleY", 0, 1).setDuration(200).start();
        view.setPivotX(view.getHeight() / 2);
    }

    private void animateOut(final View view) {
        ObjectAnimator increase = ObjectAnimator.ofFloat(view, "scaleY", 1, 0).setDuration(200);
        increase.start();
    }

    private void updateItemState(ViewHolder holder, int position) {
        if (position == selectedPosition) {

            // The expand animation plays only on the first bind after a selection change; later
            // binds of the same row just show the strip without animating.
            if (pendingExpand) {
                pendingExpand = false;
                setActionVisible(holder, true);
            }

            setClickListeners(holder);
            holder.rootLayout.setBackgroundColor(Color.parseColor(selectedColor));
            holder.centerLine.setVisibility(View.VISIBLE);
            holder.actionContainer.setVisibility(View.VISIBLE);
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else if (position == previousPosition) {
            // The collapse animation plays once, after the strip is made visible so the animation
            // has something to shrink; any later bind of this row just hides the strip.
            if (pendingCollapse) {
                pendingCollapse = false;
                holder.actionContainer.setVisibility(View.VISIBLE);
                setActionVisible(holder, false);
            } else
                holder.actionContainer.setVisibility(View.GONE);

            holder.rootLayout.setBackgroundColor(Color.parseColor(normalColor));
            holder.centerLine.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            // Every look-related view is reset here because a recycled view may still carry the
            // selected state of another row.
            holder.arrowImage.setVisibility(View.GONE);
            holder.actionContainer.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundColor(Color.parseColor(normalColor));
            holder.centerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views; only some of these fields are read by this adapter.
     */
    class ViewHolder {
        TextView nameText, distanceText;
        TextView addressText, typeText;
        RelativeLayout rootLayout, naviButton, temporaryButton;
        LinearLayout actionContainer;
        ImageView bottomLine, arrowImage, centerLine;
    }

    /**
     * Callbacks for the two action buttons shown on the selected row.
     */
    public interface Listener {
        void onNaviClick(View view);

        void onTemporaryClick(View view);
    }
}
