/*
 * Sets up a tab's title and count badge and moves the badge left when its digits would not fit
 * beside the centred title. bindRemindView stores the title length in the badge view's tag, and
 * adjustRemindPosition later reads that tag together with the widths per character and per digit
 * given to the constructor.
 */
package com.sybefen.plugin.crm.common_view;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class ViewPagerRemindTabCtrl {
    private int textWidth;
    private int digitWidth;

    public ViewPagerRemindTabCtrl(int textWidth, int digitWidth) {
        this.textWidth = textWidth;
        this.digitWidth = digitWidth;
    }

    public TextView bindRemindView(String title, View convertView) {
        TextView tv= null;

        if (convertView == null) {
            // Without a row view there is nothing to bind, so null is returned.
            return tv;
        }

        TextView titleTv = (TextView)convertView.findViewById(R.id.remindTitleViewID);
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        tv = (TextView)convertView.findViewById(R.id.remindTextView);

        int len = 0;

        if (title != null) {len = title.length();}

        // Remember the title length for positioning the remind badge later.
        if (len != 0) {
            tv.setTag(len);
        }

        return tv;
    }

    public void adjustRemindPosition(TextView remindTv, RelativeLayout.LayoutParams param
            , int count, int remindTvParentWidth) {
        if (!(remindTv.getTag() instanceof Integer) || count <= 0) {
            return;
        }

        // Estimated free space left of the centred title: a parent of 300 with 4 characters at 50
        // gives (300 − 200) / 2 = 50.
        int tvLeft = (remindTvParentWidth - (Integer)remindTv.getTag() * textWidth) / 2;
        int digitNum = 0;

        // Counts above 999 are sized as 4 digits. With 20-px digits that needs 80, which is more
        // than 50, so leftMargin becomes −30; if it fits, the margin stays unchanged.
        if (count > 999) {
            digitNum = 4;
        } else if (count == 0) {
            digitNum = 0;
        } else {
            digitNum = String.valueOf(count).length();
        }

        int requireWith = digitNum * digitWidth;

        if (requireWith > tvLeft) {
            param.leftMargin = tvLeft - requireWith;
            remindTv.setLayoutParams(param);
        }
    }
}
