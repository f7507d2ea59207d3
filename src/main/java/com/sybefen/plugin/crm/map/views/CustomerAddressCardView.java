/*
 * Card that shows either the customer's place or the user's own place. updateLocation stores the
 * given fix and switches mode. Customer mode makes the card clickable and shows the navigate
 * button, the customer name and, when both fixes are known, the straight-line distance;
 * my-location mode hides these and shows a fixed label. Clicks on the card and on the navigate
 * view go to OnCardClickListener. setCustomerName must run before updateLocation, since the name
 * is read when the card is drawn.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class CustomerAddressCardView extends LinearLayout implements View.OnClickListener
{
    private static final String TAG = CustomerAddressCardView.class.getSimpleName().toString();
    private View cardView;
    private View naviView;
    private TextView nameView;
    private TextView distanceView;
    private TextView addressView;
    private View verticalLine;
    private Context context;
    private View drillIcon;
    private boolean showCustomerMode = true;
    private FsLocationResult customerLocation;
    private FsLocationResult myLocation;
    private String customerId;
    private String customerName;
    private OnCardClickListener cardClickListener;


    public interface OnCardClickListener
    {
        void onCardClick();

        void onNaviClick();
    }

    public CustomerAddressCardView(Context context)
    {
        this(context, null);
    }

    public CustomerAddressCardView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once however the view is built.
     */
    public CustomerAddressCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        addView(LayoutInflater.from(context).inflate(R.layout.map_customer_detail_address_info_card, this, false));
        cardView = findViewById(R.id.customer_card);
        naviView = findViewById(R.id.navigate_textView);
        nameView = (TextView) findViewById(R.id.name_textView);
        distanceView = (TextView) findViewById(R.id.distance_textView);
        verticalLine = findViewById(R.id.vertical_line_view);
        addressView = (TextView) findViewById(R.id.address_textView);
        drillIcon = findViewById(R.id.fcrm_icon_drill);
        cardView.setOnClickListener(this);
        naviView.setOnClickListener(this);
    }

    public void setOnCardClickListener(OnCardClickListener listener)
    {
        this.cardClickListener = listener;
    }

    /**
     * Dispatches on view id. Only the card and navigate views register this listener, and clicks
     * are dropped while no listener is set.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.customer_card)
        {
            if (cardClickListener != null)
                cardClickListener.onCardClick();
        }
        else if (id == R.id.navigate_textView)
        {
            if (cardClickListener != null)
                cardClickListener.onNaviClick();
        }
    }

    public void setCustomerID(String customerId)
    {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    /**
     * In customer mode the card is redrawn with the stored customer fix so the distance follows
     * the new user position. For example, with no customer fix yet, the distance stays hidden and
     * the address falls back to the placeholder text.
     */
    public void setMyLocation(FsLocationResult location)
    {
        this.myLocation = location;
        if (showCustomerMode)
            updateLocation(customerLocation, false);
    }

    public void updateLocation(FsLocationResult location, boolean isMyLocation)
    {
        if (isMyLocation)
        {
            this.myLocation = location;
        }
        else
        {
            this.customerLocation = location;
        }

        // The mode follows the last call: a my-location update keeps the card out of customer mode
        // until the next customer update.
        showCustomerMode = !isMyLocation;
        cardView.setClickable(showCustomerMode);
        naviView.setVisibility(showCustomerMode ? VISIBLE : GONE);
        nameView.setText(showCustomerMode ? customerName : "我的位置");
        // The distance needs both fixes. AMapUtils.calculateLineDistance gives the straight-line
        // distance, which CrmStrUtils formats behind a fixed prefix.
        if (!isMyLocation && customerLocation != null && myLocation != null)
        {
            LatLng myLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            LatLng customerLatLng = new LatLng(customerLocation.getLatitude(), customerLocation.getLongitude());

            float distance = AMapUtils.calculateLineDistance(myLatLng, customerLatLng);
            String distanceText = "距您" + CrmStrUtils.formatDistance(distance);
            distanceView.setText(distanceText);
            distanceView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(VISIBLE);
        }
        else
        {
            distanceView.setVisibility(View.GONE);
            verticalLine.setVisibility(GONE);
        }

        // A null fix or an empty address shows a fixed placeholder text instead.
        String address = location != null ? location.getAddress() : null;
        if (TextUtils.isEmpty(address))
        {
            address = "未知位置";
        }
        addressView.setText(address);
    }

    /**
     * Does nothing when the layout has no drill icon view.
     */
    public void setDrillIconVisible(boolean visible)
    {
        if (drillIcon != null)
        {
            if (visible)
            {
                drillIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                drillIcon.setVisibility(View.GONE);
            }
        }
    }
}
