/*
 * Holds the child views of one customer row. SelectMapCustomerAdapter.createHolder looks them up
 * once and bindHolder writes into them.
 */
package com.sybefen.plugin.crm.selectobject.customer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelectMapCustomerHolder {
        public LinearLayout layout;
        public ImageView checkBox;
        public TextView nameText;
        public TextView distanceText;
        public TextView locationTypeText;
        public TextView addressText;
        public View bottomLine;
    }
