/*
 * Inflates the my_location_card layout without a parent, using the context given to the
 * constructor, and keeps the inflated view and its address text view in fields; beyond that it
 * adds nothing to LocationCard.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class MyLocationCard extends LocationCard{

    private Context context;
    private View locationView;
    private TextView addressView;

    public MyLocationCard(Context context){
        this.context = context;
        initView();
    }

    private void initView(){
        locationView = LayoutInflater.from(context).inflate(R.layout.my_location_card, null);
        addressView = (TextView) locationView.findViewById(R.id.address);
    }
}
