/*
 * Builds a text filter that pairs a text field with three preset items (not limited, empty, not
 * empty) in a FilterSelectItemGroup, and records which of them is in force in status. Typing text
 * clears the group selection and switches status to TEXT. Clearing the text selects the
 * not-limited item again. Selecting a preset switches status but leaves any typed text in the
 * field. onCreateView creates every view, so it must run before any method that touches the field,
 * the group or the icon.
 */
package com.sybefen.plugin.crm.filter.modelviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.item_views.FilterSelectItemGroup;
import com.sybefen.plugin.crm.common_view.item_views.FilterSelectItemView;

/**
 * desc: 单行文本
 */

public class EditTextModel2 extends CrmModelView {

    private EditText editText;
    private FilterSelectItemGroup group;
    private FilterSelectItemView notLimitItem;
    private FilterSelectItemView emptyItem;
    private FilterSelectItemView notEmptyItem;

    private ImageView checkedIcon;

    /**
     * Starts as NOT_LIMIT to match the not-limited item that onCreateView selects; the text
     * watcher, the touch listener and the item callbacks keep it in step with the screen.
     */
    private Status status = Status.NOT_LIMIT;

    public EditTextModel2(Context context) {
        super(context);
    }

    /**
     * Deliberately does nothing; use setContentText to put text into the field.
     */
    @Override
    public void setTitle(String title) {
    }

    public void setContentText(String title) {
        editText.setText(title);
    }

    @Override
    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public View onCreateView(Context context) {
        View y = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_singleline, null);

        group = (FilterSelectItemGroup) y.findViewById(R.id.group);
        notLimitItem = (FilterSelectItemView) y.findViewById(R.id.item_not_limit);
        emptyItem = (FilterSelectItemView) y.findViewById(R.id.item_empty);
        notEmptyItem = (FilterSelectItemView) y.findViewById(R.id.item_not_empty);
        checkedIcon = (ImageView) y.findViewById(R.id.iv_text_checked);
        editText = (EditText) y.findViewById(R.id.crm_filter_views_content1);

        bindTextListeners();

        // The initial selection is posted, so it runs later on the UI thread; by then
        // bindSelectCallbacks below has already registered the item callbacks.
        group.post(new Runnable() {
            @Override
            public void run() {
                group.selectItem(notLimitItem, true);
            }
        });

        bindSelectCallbacks();

        return y;
    }

    /**
     * editText 的事件监听
     */
    private void bindTextListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including the clear done by reset(), falls back to the not-limited
                // item and NOT_LIMIT. Any non-empty text drops the preset selection and shows the
                // check icon, so typed text takes over from a preset.
                if (TextUtils.isEmpty(s)) {
                    group.selectItem(notLimitItem, false);
                    status = Status.NOT_LIMIT;
                    checkedIcon.setVisibility(View.INVISIBLE);
                } else {
                    group.clearSelection();
                    checkedIcon.setVisibility(View.VISIBLE);
                    status = Status.TEXT;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including reset() and setContentText().
                notifyChanged();
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setEditFocus(true);
                // A preset can be in force while text is still in the field. Touching the field
                // then restores TEXT without retyping: with text "abc" and EMPTY selected, a touch
                // makes status TEXT.
                if (!TextUtils.isEmpty(editText.getText())) {
                    group.clearSelection();
                    checkedIcon.setVisibility(View.VISIBLE);
                    status = Status.TEXT;
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });
    }

    private void bindSelectCallbacks() {
        // Each callback acts only when its item becomes selected. It sets the matching status,
        // hides the check icon and the keyboard, and makes the field unfocusable, so getText can
        // still return stale text while status is not TEXT.
        notLimitItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean selected) {
                if (selected) {
                    status = Status.NOT_LIMIT;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    hideKeyboard(editText);
                    setEditFocus(false);
                }
            }
        });

        emptyItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean selected) {
                if (selected) {
                    status = Status.EMPTY;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    hideKeyboard(editText);
                    setEditFocus(false);
                }
            }
        });

        notEmptyItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean selected) {
                if (selected) {
                    status = Status.NOT_EMPTY;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    hideKeyboard(editText);
                    setEditFocus(false);
                }
            }
        });
    }

    @Override
    public void reset() {
        // Clearing the text sends the text watcher down its empty branch, which selects the
        // not-limited item, restores NOT_LIMIT and then calls notifyChanged.
        editText.setText(null);
    }

    /**
     * EMPTY and NOT_EMPTY count as active filters even when the field holds no text.
     */
    @Override
    public boolean isEmpty() {
        //选中为“不限”时有效
        return status == Status.NOT_LIMIT;
    }

    /**
     * EMPTY, NOT_EMPTY and NOT_LIMIT map to their items. TEXT or null takes the else branch, which
     * forces TEXT mode without changing the text. Both branches are posted, so getStatus called
     * straight after this call still returns the old status.
     */
    public void selectStatus(final Status selectStatus, final boolean cancel) {
        FilterSelectItemView selectItemView = null;
        if (selectStatus == Status.EMPTY) {
            selectItemView = emptyItem;
        } else if (selectStatus == Status.NOT_EMPTY) {
            selectItemView = notEmptyItem;
        } else if (selectStatus == Status.NOT_LIMIT) {
            selectItemView = notLimitItem;
        }

        if (selectItemView != null) {
            final FilterSelectItemView finalSelectItemView = selectItemView;
            group.post(new Runnable() {
                @Override
                public void run() {
                    group.selectItem(finalSelectItemView, cancel);
                }
            });
        } else {
            group.post(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    group.clearSelection();
                    checkedIcon.setVisibility(View.VISIBLE);
                    status = Status.TEXT;
                }
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 设置单行还是多行
     *
     * @param isSingle true是单行，false是多行
     */
    public void setSingleLine(boolean isSingle) {
        if (isSingle) {
            editText.setSingleLine(true);
        } else {
            // Multi-line mode is capped at three lines.
            setMaxLineCount(3);
        }

    }

    public void setMaxLineCount(int maxLine) {
        // Single-line mode is turned off before the cap is set, so calling this after
        // setSingleLine(true) still yields a multi-line field.
        editText.setSingleLine(false);
        editText.setMaxLines(maxLine);
    }

    public enum Status {
        NOT_LIMIT,
        EMPTY, NOT_EMPTY,
        TEXT
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that holds the given view; flag 0 adds no extra
        // hide conditions.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 设置editText是否可以获取焦点
     */
    private void setEditFocus(boolean focusable) {
        // While a preset is chosen the field stays unfocusable; the touch listener makes it
        // focusable again and requests focus.
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        if (focusable) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }
}
