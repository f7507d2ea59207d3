/*
 * Builds a bottom panel with a title, a list of name/value info rows and one to three operation
 * buttons. setOperations turns an ordered map of labels to click listeners into buttons, keeping
 * each listener both as the click handler and as the button tag. refreshOperations then lays them
 * out, either as a button bar with dividers or, for a single operation, by making the whole panel
 * clickable with an arrow instead. setInfos rebuilds the rows and remembers each by name, so
 * setInfoValue can later change just its value.
 */
package com.sybefen.plugin.crm.visit.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlButton;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class VisitStatisBottomView extends LinearLayout {
    private String title;

    private TextView titleView;
    private LinearLayout contentLayout;

    private LinearLayout opsLayout;
    private LinearLayout opsContainer;
    private ImageView arrowView;

    /**
     * Keyed by name and kept in insertion order, which is also the on-screen order of rows and
     * buttons.
     */
    private LinkedHashMap<String, LinearLayout> infoLayouts = new LinkedHashMap<>();
    private LinkedHashMap<String, Button> opsButtons = new LinkedHashMap<>();

    public VisitStatisBottomView(Context context) {
        super(context);
        initViews();
    }

    public VisitStatisBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_visit_statis_bottom_view, this);

        contentLayout = ((LinearLayout) view.findViewById(R.id.container));
        opsLayout = (LinearLayout) view.findViewById(R.id.ops_layout);
        opsContainer = (LinearLayout) view.findViewById(R.id.ops_container);
        titleView = (TextView) view.findViewById(R.id.title);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
    }

    public void setOperations(LinkedHashMap<String, View.OnClickListener> ops) {
        if (ops == null || ops.size() == 0) {
            RunTimeParamCheckUtil.reportIllegalParam("必须至少指定1个操作");
        }
        if (ops.size() > 3) {
            RunTimeParamCheckUtil.reportIllegalParam("仅支持1-3个操作，如果超过3个请找UI确认新的样式");
        }
        opsButtons.clear();
        for (Map.Entry<String, View.OnClickListener> entry : ops.entrySet()) {
            Button button = createOperationButton(entry.getKey());
            button.setOnClickListener(entry.getValue());
            // The tag copy lets refreshOperations give the listener to the whole panel when this
            // is the only button.
            button.setTag(entry.getValue());
            opsButtons.put(entry.getKey(), button);
        }

        refreshOperations();
    }

    /**
     * Only replaces the listener of an existing button; an unknown name is ignored and no button
     * is added.
     */
    public void setOperation(String opName, View.OnClickListener listener) {
        Button button = opsButtons.get(opName);
        if (button != null) {
            button.setOnClickListener(listener);
            button.setTag(listener);

            refreshOperations();
        }
    }

    private void refreshOperations() {
        // Cleared first so buttons that are already attached can be added again without a parent
        // conflict.
        opsContainer.removeAllViews();
        // With one operation the button itself is never shown; tapping anywhere on the panel runs
        // its listener.
        if (opsButtons.size() == 1) {
            opsLayout.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);

            Button button = opsButtons.values().iterator().next();
            if (button.getTag() != null && button.getTag() instanceof View.OnClickListener) {
                this.setOnClickListener((View.OnClickListener) button.getTag());
            }
        } else {
            opsLayout.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
            // Clears any whole-panel listener left from an earlier single-operation state; an
            // empty map also lands here and shows an empty bar.
            this.setOnClickListener(null);

            // The running index places dividers only between buttons: three buttons give button,
            // divider, button, divider, button.
            int index = 0;
            for (Map.Entry<String, Button> buttonEntry : opsButtons.entrySet()) {
                index++;
                Button button = buttonEntry.getValue();
                opsContainer.addView(button);
                //分隔条
                if (index < opsButtons.size()) {
                    opsContainer.addView(getOperDivider());
                }
            }
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
        this.title = title;
    }

    /**
     * A null map is treated as empty, which removes every row.
     */
    public void setInfos(LinkedHashMap<String, String> infos) {
        if (infos == null) {
            infos = new LinkedHashMap<>();
        }
        contentLayout.removeAllViews();
        infoLayouts.clear();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            LinearLayout container = createInfoRow(entry.getKey(), entry.getValue());
            infoLayouts.put(entry.getKey(), container);
            // The margin is set after addView because the row's layout params are created by the
            // LinearLayout when the row is added.
            contentLayout.addView(container);
            ((LinearLayout.LayoutParams) container.getLayoutParams()).bottomMargin = FSScreen.dip2px(2);
        }
    }

    /**
     * Changes only the value text of a known row that has exactly its name and value children;
     * other names are ignored.
     */
    public void setInfoValue(String name, String value) {
        LinearLayout row = infoLayouts.get(name);
        if (row != null && row.getChildCount() == 2 && (row.getChildAt(1) instanceof TextView)) {
            ((TextView) row.getChildAt(1)).setText(value);
        }
    }

    /**
     * Builds a horizontal row with a bold 12 dp name, a 6 dp gap and a single-line value that is
     * cut off with an ellipsis at the end when too long.
     */
    private LinearLayout createInfoRow(String name, String value) {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        TextView nameTv = new SizeControlTextView(getContext());
        nameTv.setText(name);
        nameTv.setTextColor(Color.parseColor("#99a1ad"));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameTv.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLp.rightMargin = FSScreen.dip2px(6);
        nameTv.setLayoutParams(nameLp);
        TextView valueTv = new SizeControlTextView(getContext());
        valueTv.setText(value);
        valueTv.setTextColor(Color.parseColor("#99a1ad"));
        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        valueTv.setSingleLine(true);
        valueTv.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(nameTv);
        container.addView(valueTv);
        return container;
    }

    private Button createOperationButton(String name) {
        Button button = new SizeControlButton(getContext());
        button.setText(name);
        button.setBackgroundDrawable(null);
        button.setTextColor(Color.parseColor("#828a94"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Zero width with weight 1 makes the buttons share the bar width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        button.setLayoutParams(lp);
        return button;
    }

    private View getOperDivider() {
        View divider = new View(getContext());
        // A 0.5 dp wide, 14 dp tall line, centred vertically between buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FSScreen.dip2px(0.5f), FSScreen.dip2px(14));
        lp.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(Color.parseColor("#e1e1e1"));
        return divider;
    }

}
