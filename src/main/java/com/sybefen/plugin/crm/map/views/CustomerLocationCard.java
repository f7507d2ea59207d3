/*
 * Location card for a customer. It inflates its own layout without a parent and keeps references
 * to the navigate button and to the name, distance and address texts.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class CustomerLocationCard extends LocationCard
{
    private View rootView;
    private TextView naviButton;
    private TextView nameView;
    private TextView distanceView;
    private TextView addressView;
    private Context context;

    public CustomerLocationCard(Context context)
    {
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // With a null parent, the inflated root gets no layout params from a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.customer_location_card, null);
        naviButton = (TextView) rootView.findViewById(R.id.btn_navi);
        nameView = (TextView) rootView.findViewById(R.id.name);
        distanceView = (TextView) rootView.findViewById(R.id.distance);
        addressView = (TextView) rootView.findViewById(R.id.address);
    }
}
