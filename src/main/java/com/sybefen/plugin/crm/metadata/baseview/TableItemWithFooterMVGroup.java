/*
 * Extends the table item model view with a footer row appended to its content: a total label, a
 * thin divider, a count and an arrow. onCreateView lets the superclass build its views first,
 * because the footer attaches to the inherited contentLayout. It then hides the inherited arrowImg
 * in favour of the footer's own arrow. The public setters change the footer's visibility, click
 * handler, label and count, and do nothing if the footer was never built.
 */
package com.sybefen.plugin.crm.metadata.baseview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.modify.modelviews.table.TableItemMVGroup;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.R;

public class TableItemWithFooterMVGroup extends TableItemMVGroup {

    LinearLayout footerLayout;
    SizeControlTextView totalLabel;
    SizeControlTextView countText;
    SizeControlTextView divider;
    ImageView arrowImage;


    public TableItemWithFooterMVGroup(Context context, boolean cancelRightText) {
        super(context, cancelRightText);
    }

    /**
     * Order matters: contentLayout and arrowImg are only in place after super.onCreateView has
     * run.
     */
    @Override
    protected View onCreateView(Context ctx) {
        View view = super.onCreateView(ctx);
        initFooter(ctx);
        return view;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. TableListWithFooterAdapter passes VISIBLE
     * for the last row of a record type group and GONE otherwise.
     */
    public void setFooterVisibility(int visibility) {
        if (null != footerLayout) {
            footerLayout.setVisibility(visibility);
        }
    }

    public void setFooterClickListener(View.OnClickListener l) {
        if (null != footerLayout) {
            footerLayout.setOnClickListener(l);
        }
    }

    public void setTotalText(String text) {
        if (null != totalLabel) {
            totalLabel.setText(text);
        }
    }

    /**
     * Shows the number as plain text, so 7 becomes "7". Until this is called, the count reads "0".
     */
    public void setCountText(int count) {
        if (null != countText) {
            countText.setText(String.valueOf(count));
        }
    }

    private void initFooter(Context ctx) {

        // Without contentLayout there is nowhere to attach the footer, so footerLayout stays null
        // and the setters become no-ops.
        if (null != this.contentLayout) {
            footerLayout = createFooterLayout(ctx);
            LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Added after the existing children of contentLayout.
            this.contentLayout.addView(footerLayout, footParams);
        }
        if (null != arrowImg) {
            arrowImg.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the row left to right and assigns footerLayout, totalLabel, divider, countText and
     * arrowImage as it goes.
     */
    private LinearLayout createFooterLayout(Context ctx) {

        footerLayout = new LinearLayout(ctx);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);
        footerLayout.setBackgroundColor(Color.WHITE);
        // Sizes are in dp converted to pixels: 12 left, 16 right, 10 top and 12 bottom.
        int leftPadding = FSScreen.dp2px(ctx, 12.0f);
        int rightPadding = FSScreen.dp2px(ctx, 16.0f);
        int verticalPadding = FSScreen.dp2px(ctx, 10.0f);
        int bottomPadding = FSScreen.dp2px(ctx, 12.0f);
        footerLayout.setPadding(leftPadding, verticalPadding, rightPadding, bottomPadding);

        totalLabel = new SizeControlTextView(ctx);
        LinearLayout.LayoutParams totalLabelParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        totalLabel.setGravity(Gravity.CENTER_VERTICAL);
        totalLabel.setText("\u603b\u5171");
        totalLabel.setTextSize(12);
        totalLabel.setTextColor(Color.parseColor("#aaadb3"));

        footerLayout.addView(totalLabel, totalLabelParam);

        divider = new SizeControlTextView(ctx);
        // A 1dp by 10dp view with a grey background acts as a vertical rule between the label and
        // the count; it holds no text.
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                FSScreen.dp2px(ctx, 1.0f), FSScreen.dp2px(ctx, 10.0f));
        dividerParam.leftMargin = FSScreen.dp2px(ctx, 4.0f);
        dividerParam.rightMargin = FSScreen.dp2px(ctx, 4.5f);
        dividerParam.topMargin = FSScreen.dp2px(ctx, 0.5f);
        divider.setBackgroundColor(Color.parseColor("#d8d8d8"));
        divider.setGravity(Gravity.CENTER_VERTICAL);
        footerLayout.addView(divider, dividerParam);

        countText = new SizeControlTextView(ctx);
        // Zero width with weight 1 lets the count take all spare width, which pushes the arrow to
        // the right edge.
        LinearLayout.LayoutParams countLabelParam = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        countLabelParam.weight = 1;
        countText.setGravity(Gravity.CENTER_VERTICAL);
        countText.setText("0");
        countText.setTextSize(12);
        countText.setTextColor(Color.parseColor("#aaadb3"));
        footerLayout.addView(countText, countLabelParam);

        arrowImage = new ImageView(ctx);
        LinearLayout.LayoutParams arrowImgParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        arrowImage.setImageResource(R.drawable.meta_related_card_arrow);
        footerLayout.addView(arrowImage, arrowImgParam);

        return footerLayout;
    }
}
