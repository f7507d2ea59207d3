/*
 * A fixed-size pipeline segment that shows one OpportunitySaleActionStageInfo as an icon, two
 * texts and a divider, inflated from layout_pipe_button. The constructor stores the stage and its
 * position, then initView builds the view and applies the normal style. applyActiveStyle and
 * applyNormalStyle can then be called to switch its look. Both styles pick drawables from
 * dataBean.stageFlag: 2, 3 and 4 get their own images, and all other flags choose a background by
 * whether index is 0.
 */
package com.sybefen.plugin.crm.opportunity.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.UprightDivider;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

public class PipeButton extends LinearLayout {
    private ImageView pipeImage;
    private TextView pipeText;
    private TextView pipeText2;
    private UprightDivider divider;
    private Context context;
    private OpportunitySaleActionStageInfo dataBean;
    private LinearLayout container;
    private DisplayMetrics metrics;
    /**
     * Position in the pipeline; 0 selects the left or first-segment backgrounds.
     */
    private int index;

    public PipeButton(Context context, int index, OpportunitySaleActionStageInfo dataBean) {
        super(context);
        this.index = index;
        // Both fields must be set before initView, because applyNormalStyle reads dataBean and
        // index.
        this.dataBean = dataBean;
        initView();
    }

    private void initView() {
        context = getContext();

        metrics = context.getResources().getDisplayMetrics();

        // Size is 210 by 44 dp converted to pixels, e.g. 420 by 88 px at density 2.0.
        LinearLayout.LayoutParams lp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210.0F,
                metrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, metrics));

        setLayoutParams(lp);

        // Inflating with this view as root attaches the layout to it, so the ids below are looked
        // up inside this segment.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pipe_button, this);

        container = (LinearLayout) contentView.findViewById(R.id.container);

        pipeImage = (ImageView) contentView.findViewById(R.id.pipe_img);

        pipeText = (TextView) contentView.findViewById(R.id.pipe_txt);

        pipeText2 = (TextView) contentView.findViewById(R.id.pipe_txt2);
        divider = (UprightDivider) contentView.findViewById(R.id.pipe_divider);
        // Sets text, visibility and icons once. applyActiveStyle only changes colors, backgrounds
        // and images, and relies on this having run.
        applyNormalStyle();
        // Posted so the width is read after layout; before layout getWidth still returns 0. The
        // text is then widened by 4 dp.
        pipeText.post(new Runnable() {
            @Override
            public void run() {
                int i = pipeText.getWidth();
                pipeText.setWidth(i + FSScreen.dip2px(4.0F));
            }
        });
    }

    public void applyActiveStyle() {
        pipeText.setTextColor(Color.WHITE);
        pipeText2.setTextColor(Color.WHITE);
        divider.setColor(Color.WHITE);
        // Flags 2, 3 and 4 swap in their detail images. Other flags leave the icon as the normal
        // style set it, which is hidden.
        switch (dataBean.stageFlag) {
            // 赢单
            case 2:
                setBackgroundResource(R.drawable.opportunity_win);
                pipeImage.setImageResource(R.drawable.win_order_detail);
                break;
            // 废弃
            case 3:
                setBackgroundResource(R.drawable.opportunity_abolish);
                pipeImage.setImageResource(R.drawable.abolish_order_detail);
                break;
            // 丢单
            case 4:
                setBackgroundResource(R.drawable.opportunity_lose);
                pipeImage.setImageResource(R.drawable.lose_order_detail);
                break;
            // 常规
            default:
                switch (index) {
                    case 0 :
                        setBackgroundResource(R.drawable.opportunity_normal_first);
                        break;
                    default:
                        setBackgroundResource(R.drawable.opportunity_normal);
                        break;
                }

                break;
        }
    }

    /**
     * Grey text and divider; calling this after applyActiveStyle restores the resting look.
     */
    public void applyNormalStyle() {
        pipeText.setTextColor(Color.parseColor("#999999"));
        pipeText2.setTextColor(Color.parseColor("#999999"));
        divider.setColor(Color.parseColor("#999999"));
        switch (dataBean.stageFlag) {
            // 赢单
            case 2:
                // These flags show the icon and put the stage name in the main text; pipeText2 and
                // the divider are not touched here.
                pipeImage.setVisibility(VISIBLE);
                pipeImage.setImageResource(R.drawable.win_order);
                pipeText.setText(dataBean.name);
                setBackgroundResource(R.drawable.pipe_bg_middle);
                break;
            // 废弃
            case 3:
                pipeImage.setVisibility(VISIBLE);
                pipeImage.setImageResource(R.drawable.abolish_order);
                pipeText.setText(dataBean.name);
                setBackgroundResource(R.drawable.pipe_bg_right);
                break;
            // 丢单
            case 4:
                pipeImage.setVisibility(VISIBLE);
                pipeImage.setImageResource(R.drawable.lose_order);
                pipeText.setText(dataBean.name);
                setBackgroundResource(R.drawable.pipe_bg_middle);
                break;
            // 常规
            default:
                // Other flags hide the icon and show order and name as two texts split by the
                // divider.
                pipeImage.setVisibility(GONE);
                pipeText2.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // The order is zero-padded and styled bold italic over its whole length.
                String order = formatStageOrder(dataBean.stageOrder);
                SpannableString sp = new SpannableString(order);
                StyleSpan bold = new StyleSpan(Typeface.BOLD_ITALIC);
                sp.setSpan(bold, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pipeText.setText(sp);
                pipeText2.setText(dataBean.name);
                if(index == 0){
                    setBackgroundResource(R.drawable.pipe_bg_left);
                }else{
                    setBackgroundResource(R.drawable.pipe_bg_middle);
                }
                break;
        }
    }

    private String formatStageOrder(int stageOrder) {
        // Only 0 to 9 are padded: 7 becomes 07, while 12 and -3 stay as 12 and -3.
        if (stageOrder >= 0 && stageOrder < 10) {
            return "0" + stageOrder;
        }
        return stageOrder + "";
    }
}
