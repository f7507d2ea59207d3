/*
 * Adapts customer addresses into map list rows that show the name, the distance from a current
 * location, the location type and the address. It fills the BaseMapListAdapter hooks: it inflates
 * the row content, finds the text views into a holder, binds each item, and supplies three action
 * buttons. setData supplies the items and the reference location together and redraws. Each action
 * click is passed to an optional Listener.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.map.BaseHolder;
import com.sybefen.plugin.crm.map.beans.CustomerLocationType;
import com.sybefen.plugin.crm.map.beans.MapActionItem;
import com.sybefen.plugin.crm.map.utils.MapUtils;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个周边的数据列表
 */

public class NearCustoemerListAdapter extends BaseMapListAdapter<CustomerAddressInfo, NearCustoemerListAdapter.ViewHolder> {
    public static final String TAG = CustomerInfoAdapter.class.getSimpleName();



    @Override
    protected ViewHolder createHolder(View view, ViewGroup viewGroup, ViewGroup childView) {
        // Finds the four text views once per row so bindHolder can fill them without looking them
        // up again.
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) viewGroup.findViewById(R.id.name);
        holder.distanceView = (TextView) viewGroup.findViewById(R.id.distance);
        holder.typeView = (TextView) viewGroup.findViewById(R.id.location_type);
        holder.addressView = (TextView) viewGroup.findViewById(R.id.address);
        return holder;
    }

    public NearCustoemerListAdapter(Context context){
        super(context);
    }

    /**
     * Replaces the rows and the location their distances are measured from, then redraws.
     */
    public void setData(List<CustomerAddressInfo> items, FsLocationResult currentLocation){
        this.items = items;
        this.currentLocation = currentLocation;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseHolder{

        TextView nameView;
        TextView distanceView;
        TextView typeView;
        TextView addressView;
    }
    /**
     * Null until setData is called; bindHolder measures every row's distance from it.
     */
    private FsLocationResult currentLocation;

    @Override
    protected void bindHolder(ViewHolder holder, int position, CustomerAddressInfo info) {

        // The base class binds its own parts before this row's fields are set.
        super.bindHolder(holder, position, info);

        holder.nameView.setText(info.name);

        double distance = MapUtils.calculateDistance(currentLocation, info);

        // The formatted distance is prefixed with "距您" ("from you").
        holder.distanceView.setText(String.format("距您%s",CrmStrUtils.formatDistance(distance)));

        // Maps the numeric location type id to its display description.
        holder.typeView.setText(CustomerLocationType.getLocationTypeById(info.locationType).desc);

        holder.addressView.setText(info.address);
    }


    /**
     * Optional and set from outside this class; each action checks for null, so clicks do nothing
     * when no listener is set.
     */
    Listener listener;

    @Override
    protected View createContentView(ViewGroup contentContainer) {
        View childView = LayoutInflater.from(context).inflate(R.layout.item_near_customer_content, null);
        // Row content spans the full width at a fixed 72dp height, converted to pixels for this
        // context.
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(context, 72)));
        return childView;
    }



    @Override
    protected List<MapActionItem> getActions() {
        // Builds a new list on each call with three actions in a fixed order: navigate, temporary
        // visit, then details.
        List<MapActionItem> actionItems = new ArrayList<>();
        actionItems.add(new MapActionItem("到这里", R.drawable.fcrm_icon_navigation, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onNaviClick(view);
            }
        }));
        actionItems.add(new MapActionItem("临时拜访", R.drawable.fcrm_icon_temporary, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onTemporaryClick(view);
            }
        }));
        actionItems.add(new MapActionItem("进入详情", R.drawable.fcrm_icon_detail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDetailClick(view);
            }
        }));


        return actionItems;
    }
    /**
     * Each callback receives the view that was clicked.
     */
    public interface Listener{
        void onNaviClick(View view);
        void onTemporaryClick(View view);
        void onDetailClick(View view);
    }


}
