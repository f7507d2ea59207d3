/*
 * A filter row offering default, "is empty" and "is not empty" options, plus a value-selected
 * option when the layout provides one. mode holds the choice, and updateIcons shows the check icon
 * for modes 0 to 3. Each select method sets the mode, redraws the icons and clears the value text.
 * Views are looked up by id in whatever layout getLayoutId returns, so subclass layouts must keep
 * the same ids. isEmpty reports only whether the mode is default.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.list.filter.modelView.base.BaseFilterModelView;

public class EmptyFilterModel extends BaseFilterModelView {
    protected ImageView defaultIcon;
    protected ImageView emptyIcon;
    protected ImageView notEmptyIcon;
    protected ImageView selectIcon;
    protected TextView valueText;
    protected View selectLayout;
    protected View selectBottomLine;

    // 0: default, 1: empty, 2: not empty, 3: value selected
    protected int mode = 0;

    public EmptyFilterModel(Context context) {
        super(context);
    }


    @Override
    protected View onCreateView(Context context) {
        // Inflates without a parent, using the layout a subclass may supply through getLayoutId.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        defaultIcon = (ImageView) view.findViewById(R.id.iv_filter_checked_default);
        emptyIcon = (ImageView) view.findViewById(R.id.iv_filter_checked_empty);
        notEmptyIcon = (ImageView) view.findViewById(R.id.iv_filter_checked_not_empty);
        selectIcon = (ImageView) view.findViewById(R.id.iv_select_checked);
        valueText = (TextView) view.findViewById(R.id.tv_filter);
        view.findViewById(R.id.ll_filter_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDefault();
            }
        });
        view.findViewById(R.id.ll_filter_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEmpty();
            }
        });
        view.findViewById(R.id.ll_filter_not_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNotEmpty();
            }
        });
        selectLayout = view.findViewById(R.id.ll_select);
        selectBottomLine = view.findViewById(R.id.select_bottom_line);
        return view;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.item_filter_empty;
    }

    public void selectDefault() {
        mode = 0;
        updateIcons(mode);
        // Every option change also blanks the value text, so a value never survives a switch to
        // default, empty or not empty.
        setText(null);
    }

    public void selectEmpty() {
        mode = 1;
        updateIcons(mode);
        setText(null);
    }

    public void selectNotEmpty() {
        mode = 2;
        updateIcons(mode);
        setText(null);
    }

    public void setText(String text) {
        if (valueText != null) {
            valueText.setText(text);
        }
    }

    public String getText() {
        // The value is trimmed, and it is "" before the view has been created.
        return valueText != null ? valueText.getText().toString().trim() : "";
    }

    public void setMode(int mode) {
        // Unlike the select methods, setMode leaves the value text untouched.
        this.mode = mode;
        updateIcons(mode);
    }

    public int getMode() {
        return mode;
    }

    protected void updateIcons(int mode) {
        if (selectIcon != null) {
            // All icons are hidden first and then at most one is shown. An unknown mode such as 4
            // leaves all of them hidden, and so does mode 3 when there is no select icon.
            selectIcon.setVisibility(View.INVISIBLE);
        }
        defaultIcon.setVisibility(View.INVISIBLE);
        emptyIcon.setVisibility(View.INVISIBLE);
        notEmptyIcon.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 0:
                defaultIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                emptyIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                notEmptyIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean isEmpty() {
        // Only mode 0 counts as empty. Modes 1, 2 and 3 mark an active filter even when no text is
        // shown.
        return mode == 0;
    }
}
