/*
 * Plain record for one timeline entry, where clickable starts false and the adapter reads time,
 * name, content and relatedId.
 */
package com.sybefen.plugin.crm.common_view.adapter;

import android.text.SpannableString;

public class TimeLineItem {
    public long time;
    public int type;
    public SpannableString content;
    public String detailText;
    public String subText;
    public Object data;
    public String name;
    public int relatedId;
    public boolean clickable = false;
}
