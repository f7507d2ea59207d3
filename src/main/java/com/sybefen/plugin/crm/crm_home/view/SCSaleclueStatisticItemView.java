/*
 * A compound statistic row that shows an icon, a title, a styled "count unit / percent" line and
 * two extra text lines. The extra lines are hidden until they are given non-empty text. bind fills
 * the icon, the title and the main line. The main line is built by the static buildStatisticText,
 * which substitutes placeholders for empty parts and colours and sizes each segment by its
 * character range.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

public class SCSaleclueStatisticItemView extends FrameLayout {

    private ImageView iconView;
    private TextView extraContentView1;
    private TextView extraContentView2;
    private TextView titleView;
    private TextView contentView;

    /**
     * Both constructors end in initViews, so a row built in code and a row inflated from XML get
     * the same children.
     */
    public SCSaleclueStatisticItemView(Context context) {
        super(context);
        initViews(context, null);
    }

    public SCSaleclueStatisticItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }
    private void initViews(Context context,AttributeSet attrs) {

        // Passing this with attachToRoot true adds the inflated children directly inside this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_smartcard_saleclue_statistic_item,this,true);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        extraContentView1 = (TextView) findViewById(R.id.extraContent1);
        extraContentView2 = (TextView) findViewById(R.id.extraContent2);
        // Both extra lines start GONE and appear only through their setters.
        extraContentView1.setVisibility(View.GONE);
        extraContentView2.setVisibility(View.GONE);
    }

    public void bind(int iconResourceId, String title, String content, String percent) {
        iconView.setImageResource(iconResourceId);

        // A null or empty title is shown as "--".
        title = TextUtils.isEmpty(title) ? "--" : title;
        titleView.setText(title);
        // The count is fixed to the "个" unit, at 18dp. The unit is 12dp, the " / " separator 14dp
        // and the percent 18dp.
        SpannableString text = buildStatisticText(content, "个", percent, 18, 12, 14, 18);
        contentView.setText(text);
    }

    /**
     * Null or empty parts become "--", "个" and "--%". For example, "12", "个" and "30%" give "12个 /
     * 30%", which is 9 characters long. The count spans 0–2, the unit 2–3, the separator 3–6 and
     * the percent 6–9.
     */
    public static SpannableString buildStatisticText(String totalCount, String totalCountUnit, String percent,
                                                     int totalCountSize, int totalCountUnitSize, int percentSize, int percentUnitSize) {

        totalCount = TextUtils.isEmpty(totalCount) ? "--" : totalCount;
        totalCountUnit = TextUtils.isEmpty(totalCountUnit) ? "个" : totalCountUnit;
        percent = TextUtils.isEmpty(percent) ? "--%" : percent;

        SpannableString text = new SpannableString(totalCount + totalCountUnit + " / " + percent);
        // The whole string is first coloured one colour, and the separator range is then
        // recoloured over it.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#72b3b1")), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int totalCountEndPos = totalCount.length();
        int totalCountUnitEndPos = totalCountEndPos + totalCountUnit.length();
        int percentUnitStartPos = totalCountUnitEndPos + " / ".length();
        int percentEndPos = percentUnitStartPos + percent.length();
        // Only the " / " range, from the unit's end up to the percent's start, gets the second
        // colour.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#d6d9df")), totalCountUnitEndPos, percentUnitStartPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The true flag makes each size a dip value. percentSize is applied to the separator range
        // and percentUnitSize to the percent text.
        text.setSpan(new AbsoluteSizeSpan(totalCountSize, true), 0, totalCountEndPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(totalCountUnitSize, true), totalCountEndPos, totalCountUnitEndPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(percentSize, true), totalCountUnitEndPos, percentUnitStartPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(percentUnitSize, true), percentUnitStartPos, percentEndPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return text;
    }

    /**
     * Null or empty text hides the first extra line with GONE; any other text shows it.
     */
    public void setExtraContent1(String text) {
        if (TextUtils.isEmpty(text)) {
            extraContentView1.setVisibility(View.GONE);
        } else {
            extraContentView1.setVisibility(View.VISIBLE);
            extraContentView1.setText(text);
        }
    }

    /**
     * Same rule as the first extra line, applied to the second.
     */
    public void setExtraContent2(String text) {
        if (TextUtils.isEmpty(text)) {
            extraContentView2.setVisibility(View.GONE);
        } else {
            extraContentView2.setVisibility(View.VISIBLE);
            extraContentView2.setText(text);
        }
    }
}
