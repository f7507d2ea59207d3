/*
 * Holds the check icon and label views of one FilterSelectAdapter row.
 */
package com.mibetra.fs.metadata.list.filter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功能：筛选的选择项的选项界面,供FilterSelectAdapter使用
 */
public class FilterSelectHolder {
    public ImageView checkedIcon;
    public TextView  label;
}
