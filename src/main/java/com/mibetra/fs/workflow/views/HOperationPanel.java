/*
 * Vertical panel of approval actions arranged in up to two horizontal rows. Main actions become
 * coloured OperationButton cells; Secondary actions become plain text-and-icon cells. Each row is
 * created lazily on the first action of its type, so whichever type is added first appears on top.
 * Every cell in a row is weighted equally, and clear tears the panel down so the next add rebuilds
 * the rows.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.enums.ApproveActionEnum;

import java.util.ArrayList;

public class HOperationPanel extends LinearLayout {
    /**
     * Computed once when the class loads. It is used both as the row padding and as each cell's
     * side margin.
     */
    private static final int sideMargin = FSScreen.dp2px(6);

    /**
     * Selects which row an action goes to and which kind of cell is built for it.
     */
    public enum OperationType {
        Main,
        Secondary
    }

    private LinearLayout mainRow;
    private LinearLayout secondaryRow;
    /**
     * Collects every action view from both rows; isEmpty checks only this list.
     */
    private ArrayList<View> buttons = new ArrayList<>();

    public HOperationPanel(Context context) {
        this(context, null);
    }

    public HOperationPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HOperationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The ApproveActionEnum overloads pass on its bgColor, iconRes, desc and textColor fields.
     */
    public void addMainAction(ApproveActionEnum action,OnClickListener listener) {
        addAction(OperationType.Main, action.bgColor, action.iconRes, action.desc, action.textColor,listener);
    }

    public void addMainAction(int bgColor,int iconRes,String text,int textColor,OnClickListener listener) {
        addAction(OperationType.Main,bgColor, iconRes, text, textColor,listener);
    }

    public void addAction(OperationType type,ApproveActionEnum action,OnClickListener listener) {
        addAction(type,action.bgColor, action.iconRes, action.desc, action.textColor,listener);
    }

    /**
     * Creates the target row and attaches it to the panel on first use. The new cell is added to
     * that row and also recorded in buttons.
     */
    public void addAction(OperationType type,int bgColor,int iconRes,String text,int textColor,OnClickListener listener) {
        View view = null;
        if (type == OperationType.Secondary) {
            if (secondaryRow == null) {
                secondaryRow = createRow();
                addView(secondaryRow);
            }
            view = (createTextItem(bgColor, iconRes, text, textColor,listener));
            secondaryRow.addView(view);
        } else {
            if (mainRow == null) {
                mainRow = createRow();
                addView(mainRow);
            }
            view = createButton(bgColor, iconRes, text, textColor,listener);
            mainRow.addView(view);
        }

        buttons.add(view);
    }

    public boolean isEmpty() {
        return buttons.size() == 0;
    }

    /**
     * Nulling the row references makes the next addAction create and attach fresh rows.
     */
    public void clear() {
        buttons.clear();
        if (mainRow != null) {
            mainRow.removeAllViews();
            mainRow = null;
        }

        if (secondaryRow != null) {
            secondaryRow.removeAllViews();
            secondaryRow = null;
        }

        removeAllViews();
    }

    private View createButton(int bgColor,int iconRes,String text,int textColor,OnClickListener listener) {
        OperationButton button = new OperationButton(getContext());
        // Zero width with weight 1 makes every button in a row share the width equally. Each
        // button is 44dp tall with a 16dp gap below.
        LayoutParams params = new LayoutParams(0,FSScreen.dip2px(44),1);
        params.setMargins(sideMargin, 0, sideMargin, FSScreen.dip2px(16));
        button.setLayoutParams(params);
        button.bind(bgColor,iconRes,text,textColor,listener);
        return button;
    }

    private View createTextItem(int bgColor,int iconRes,String text,int textColor,OnClickListener listener) {
        LayoutParams params = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(sideMargin, 0, sideMargin,  FSScreen.dip2px(16));

        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(params);
        // Bounds are set to the minimum size because setCompoundDrawables uses the drawable's own
        // bounds.
        Drawable icon = getResources().getDrawable(iconRes);
        if(icon != null) {
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        }
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(tp);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setText(text);
        // The listener is attached to the text only, not to the whole cell.
        textView.setOnClickListener(listener);
        textView.setCompoundDrawables(icon,null,null,null);
        textView.setCompoundDrawablePadding(FSScreen.dip2px(4));

        layout.addView(textView);
        return layout;
    }

    private LinearLayout createRow() {
        LinearLayout lineLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(-1,LayoutParams.WRAP_CONTENT);
        lineLayout.setLayoutParams(layoutParams);
        lineLayout.setOrientation(HORIZONTAL);
        // Row padding plus each cell's side margin gives 12dp at the outer edges (6 + 6) and 12dp
        // between cells (6 + 6).
        lineLayout.setPadding( sideMargin, 0, sideMargin, 0);
        return lineLayout;
    }
}
