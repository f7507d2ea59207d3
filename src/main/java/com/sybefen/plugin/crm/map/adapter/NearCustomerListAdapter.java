/*
 * Backs a list of nearby customers. setData stores the customers and the user's fix, writes each
 * customer's straight distance into its distance field, sorts the list nearest first and refreshes
 * the views. For each row, the base adapter asks for a holder and a content view, then bindItem
 * fills the name, distance, location type, address and optional high-sea line. Row action buttons
 * come from getActions and forward their clicks to the single Listener set on the adapter.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.map.BaseHolder;
import com.sybefen.plugin.crm.map.beans.MapActionItem;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearCustomerListAdapter extends BaseMapListAdapter
{
    public static final String TAG = NearCustomerListAdapter.class.getSimpleName();
    private FsLocationResult location;
    private boolean showHighSea;

    public NearCustomerListAdapter(Context context)
    {
        super(context);
    }

    /**
     * Order matters: distances must be written before sorting, because the comparator reads the
     * distance strings that computeDistances sets. A non-null location is expected whenever the
     * list has entries, since its coordinates are read without a check.
     */
    public void setData(List<CustomerAddressInfo> items, FsLocationResult location)
    {
        this.items = items;
        this.location = location;
        computeDistances();
        sortByDistance();
        notifyDataSetChanged();
    }

    private Listener listener;

    public void setShowHighSea(boolean showHighSea)
    {
        this.showHighSea = showHighSea;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    public interface Listener
    {
        void onNaviClick(View view);

        void onTemporaryClick(View view);

        void onDetailClick(View view);
    }

    @Override
    protected BaseHolder createHolder(View convertView, ViewGroup backView, ViewGroup contentView)
    {
        return createViewHolder(convertView, backView, contentView);
    }

    /**
     * Every row widget is looked up in backView and contentView is not used here, so these ids
     * must live in the back layout.
     */
    protected ViewHolder createViewHolder(View convertView, ViewGroup backView, ViewGroup contentView)
    {
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) backView.findViewById(R.id.name);
        holder.distanceView = (TextView) backView.findViewById(R.id.distance);
        holder.locationTypeView = (TextView) backView.findViewById(R.id.location_type);
        holder.addressView = (TextView) backView.findViewById(R.id.address);
        holder.highSeaView = (TextView) backView.findViewById(R.id.high_sea_name);
        return holder;
    }

    @Override
    protected void bindHolder(BaseHolder projectItemHolder, int position, Object item)
    {
        bindItem((ViewHolder) projectItemHolder, position, (CustomerAddressInfo) item);
    }

    /**
     * Runs the base binding first, then fills the texts. The distance shown is recomputed from the
     * stored fix rather than read from customer.distance; with no fix it is measured from latitude
     * 0, longitude 0.
     */
    protected void bindItem(ViewHolder holder, int position, CustomerAddressInfo customer)
    {
        super.bindHolder(holder, position, customer);
        if (customer != null)
        {
            holder.nameView.setText(customer.name);
            double currentLat = location != null ? location.getLatitude() : 0;
            double currentLon = location != null ? location.getLongitude() : 0;
            double distance = FsMapUtils.calculateDistance(new LatLng(currentLat, currentLon), FsMapUtils.parseLatLng(customer.geo));
            holder.distanceView.setText(String.format("距您%s", CrmStrUtils.formatDistance(distance)));
            holder.locationTypeView.setText(customer.locationTypeName);
            holder.addressView.setText(customer.address);
            if (showHighSea)
            {
                holder.highSeaView.setVisibility(View.VISIBLE);
                holder.highSeaView.setText("所属公海: " + customer.highSeaName);
            }
            else
            {
                // The text is cleared as well as hidden so a reused row shows no name from an
                // earlier customer.
                holder.highSeaView.setVisibility(View.GONE);
                holder.highSeaView.setText("");
            }
        }
    }

    @Override
    protected View createContentView(ViewGroup parent)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_near_customer_content, null);
        return contentView;
    }

    /**
     * Builds a fresh action list on each call. The temporary-visit action comes first and is added
     * only when the licence grants that nearby-customer right, so the list holds two or three
     * items in this order. Each click listener checks listener at click time, so setListener can
     * be called after the actions are built.
     */
    @Override
    protected List<MapActionItem> getActions()
    {
        List<MapActionItem> actions = new ArrayList<MapActionItem>();
        View.OnClickListener naviClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onNaviClick(v);
                }
            }
        };
        View.OnClickListener temporaryClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onTemporaryClick(v);
                }
            }
        };
        View.OnClickListener detailClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onDetailClick(v);
                }
            }
        };

        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.NearbyCustomer_TempVisit))
        {
            actions.add(new MapActionItem("临时拜访", R.drawable.fcrm_icon_temporary, temporaryClickListener));
        }
        actions.add(new MapActionItem("到这里", R.drawable.fcrm_icon_navigation, naviClickListener));
        actions.add(new MapActionItem("查看详情", R.drawable.fcrm_icon_detail, detailClickListener));

        return actions;
    }

    /**
     * Sorts in place by ascending distance; for example, distances 1500.0 and 320.5 come out as
     * 320.5 then 1500.0. Null or empty lists are left alone.
     */
    private void sortByDistance()
    {
        if (items != null && items.size() > 0)
        {
            Collections.sort(items, new Comparator()
            {
                @Override
                public int compare(Object o1, Object o2)
                {
                    return compareDistance((CustomerAddressInfo) o1, (CustomerAddressInfo) o2);
                }

                public int compareDistance(CustomerAddressInfo lhs, CustomerAddressInfo rhs)
                {
                    // Stays 0 when parsing throws, so that pair counts as equal and, as
                    // Collections.sort is stable, keeps its input order.
                    int distance = 0;
                    try
                    {
                        // The parsed values are compared directly, so distances less than 1 apart
                        // still order correctly.
                        distance = Double.compare(SafeStrUtils.parseDoubleSafe(lhs.distance), SafeStrUtils.parseDoubleSafe(rhs.distance));
                    }
                    catch (NumberFormatException e)
                    {
                        CrmLog.w(TAG, String.format("Number format error:%1#s or %2#s is not a number.", lhs.distance, rhs.distance));
                        e.printStackTrace();
                    }
                    return distance;
                }
            });
        }
    }

    /**
     * Stores each distance as the decimal string of the double from FsMapUtils.calculateDistance,
     * measured from the user's fix to the customer's parsed geo value. The loop variable named
     * location is a customer entry, not the field.
     */
    private void computeDistances()
    {
        if (items != null && items.size() > 0)
        {
            double myLat = location.getLatitude();
            double myLon = location.getLongitude();
            for (CustomerAddressInfo location : (List<CustomerAddressInfo>) items)
            {
                double distance = FsMapUtils.calculateDistance(new LatLng(myLat, myLon), FsMapUtils.parseLatLng(location.geo));
                location.distance = String.valueOf(distance);
            }
        }
    }

    /**
     * Row widgets found once in createViewHolder and reused on each bind.
     */
    public class ViewHolder extends BaseHolder
    {
        TextView nameView;
        TextView distanceView;
        TextView locationTypeView;
        TextView addressView;
        TextView highSeaView;
    }
}
