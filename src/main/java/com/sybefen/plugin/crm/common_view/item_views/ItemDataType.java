/*
 * Enumerates the kinds of CRM item. Each kind carries a display name and a drawable resource id
 * that ItemData copies, and several kinds share the same drawable.
 */
package com.sybefen.plugin.crm.common_view.item_views;

import com.sybefen.plugin.crm.R;

public enum ItemDataType {

    // @formatter:off

    LEADS("线索", R.drawable.crm_clew),
    
    LEADS_POOL("线索池", R.drawable.crm_clew),
    
    HIGH_SEAS("公海", R.drawable.crm_customer),

    CUSTOMER("客户", R.drawable.crm_customer),

    CONTACT("联系人", R.drawable.crm_contact),
    
    MY_APPROVAL_CUSTOMER("待审批的客户", R.drawable.crm_customer),
    
    MY_APPROVAL_TRADE("待审批的成交", R.drawable.crm_customer);


    // @formatter:on

    private String mName;

    private int mResId;

    private ItemDataType(String name, int resId) {
        this.mName = name;
        this.mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }
}
