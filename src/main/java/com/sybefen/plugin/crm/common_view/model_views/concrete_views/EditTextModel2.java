/*
 * A filter widget that pairs a text field with a group of three choices (no limit, empty, not
 * empty) and records which one applies in `status`. inflateView builds the layout once, wires the
 * text and selection listeners, and queues a selection of the no-limit item. Typing text clears
 * the group and sets TEXT, and clearing the text selects no-limit again. When cloning is on,
 * setValue spreads a ";:"-joined value along a chain of views made by createNextView, and
 * getCombinedValue joins the non-empty texts back together from this view down the chain.
 * setValue, setSubtitle and the other editText users need inflateView to have run first, because
 * editText is only assigned there.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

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

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.item_views.FilterSelectItemGroup;
import com.sybefen.plugin.crm.common_view.item_views.FilterSelectItemView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;

import java.util.Arrays;

/**
 * Filter控件：文本输入框加上不限、为空、不为空三个选项
 * 可克隆控件，多个值用";:"拼接
 */
public class EditTextModel2 extends ModelView {

    public enum Status {
        NOT_LIMIT, EMPTY, NOT_EMPTY, TEXT,
    }

    /**
     * Starts as NOT_LIMIT. isEmpty is true only in this state, so EMPTY, NOT_EMPTY and TEXT all
     * count as an active filter.
     */
    Status status = Status.NOT_LIMIT;
    private FilterSelectItemView notEmptyItem;
    private FilterSelectItemView emptyItem;
    FilterSelectItemView notLimitItem;
    FilterSelectItemGroup itemGroup;
    EditText editText;
    ImageView checkedIcon;

    public EditTextModel2(Context context) {
        super(context);
    }

    @Override
    public void setCloneable(boolean cloneable) {
        super.setCloneable(cloneable);
    }

    public void setValue(String value) {

        //可克隆时，把其余的值交给克隆出的控件
        if (isCloneable() && !TextUtils.isEmpty(value)) {
            final String regex = ";:";
            // For example, "a;:b;:c" splits into [a, b, c]. This view keeps "a", and the next view
            // gets "b;:c", which it splits again in the same way.
            String[] split = TextUtils.split(value, regex);
            if (split.length > 1) {
                value = split[0];
                EditTextModel2 modelView = (EditTextModel2) createNextView();
                String[] copyOfRange = Arrays.copyOfRange(split, 1, split.length);
                modelView.setValue(TextUtils.join(regex, copyOfRange));
            }
        }
        // setText fires onTextChanged, so status becomes TEXT or NOT_LIMIT to match the value that
        // was set.
        editText.setText(value);
    }

    @Override
    public View inflateView(View convertView) {
        // A layout is built only when convertView is null. A view that is passed in is returned
        // unchanged and no fields are rebound to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_singleline, null);

            itemGroup = (FilterSelectItemGroup) convertView.findViewById(R.id.group);
            notLimitItem = (FilterSelectItemView) convertView.findViewById(R.id.item_not_limit);
            emptyItem = (FilterSelectItemView) convertView.findViewById(R.id.item_empty);
            notEmptyItem = (FilterSelectItemView) convertView.findViewById(R.id.item_not_empty);

            checkedIcon = (ImageView) convertView.findViewById(R.id.iv_text_checked);
            editText = (EditText) convertView.findViewById(R.id.crm_filter_views_content1);

            addTextListeners();

            // Posted to run on a later pass of the UI queue, by which point addSelectCallbacks
            // below has already registered the item callbacks.
            itemGroup.post(new Runnable() {
                @Override
                public void run() {
                    //保证加载完毕后，默选无限制
                    itemGroup.selectItem(notLimitItem, true);
                }
            });

            addSelectCallbacks();

            return convertView;
        }

        return convertView;
    }

    private void addTextListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field falls back to no-limit and hides the check icon.
                if (TextUtils.isEmpty(s)) {
                    itemGroup.selectItem(notLimitItem, false);
                    status = Status.NOT_LIMIT;
                    checkedIcon.setVisibility(View.INVISIBLE);
                } else {
                    itemGroup.clearSelection();
                    checkedIcon.setVisibility(View.VISIBLE);
                    status = Status.TEXT;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set by setValue.
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });

        // The choice callbacks make the field unfocusable, so a touch has to restore focusability
        // first. Returning false lets the EditText still handle the touch itself. If text is
        // already present, the touch switches the status back to TEXT.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusState(true);
                if (!TextUtils.isEmpty(editText.getText())) {
                    itemGroup.clearSelection();
                    checkedIcon.setVisibility(View.VISIBLE);
                    status = Status.TEXT;
                }
                return false;
            }
        });
    }

    private void addSelectCallbacks() {
        notLimitItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean select) {
                // Only a selection is handled. A deselection leaves status as it is until another
                // item or a text change sets it.
                if (select) {
                    status = Status.NOT_LIMIT;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    // Hides the keyboard and removes focusability so the field stops taking input
                    // while a choice is active. The typed text is kept.
                    hideKeyboard(editText);
                    setFocusState(false);
                }

            }
        });

        emptyItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean select) {
                if (select) {
                    status = Status.EMPTY;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    hideKeyboard(editText);
                    setFocusState(false);
                }
            }
        });

        notEmptyItem.setSelectStateChangeCallback(new FilterSelectItemView.Callback() {
            @Override
            public void onSelectStageChanged(boolean select) {
                if (select) {
                    status = Status.NOT_EMPTY;
                    checkedIcon.setVisibility(View.INVISIBLE);
                    hideKeyboard(editText);
                    setFocusState(false);
                }
            }
        });
    }

    @Override
    protected ModelView newNextView() {
        // Turns off cloning on this view, so a later setValue here keeps the whole value instead
        // of splitting it again.
        setCloneable(false);
        EditTextModel2 editTextModel2 = new EditTextModel2(context);
        // Copies the input type and filters so the next view accepts the same kind of input.
        editTextModel2.getEditText().setInputType(editText.getInputType());
        editTextModel2.getEditText().setFilters(editText.getFilters());
        return editTextModel2;
    }

    @Override
    public void setHint(String hint) {
        //此控件不显示标题
    }

    @Override
    public void setSubtitle(String hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Walks the chain recursively; `previousValue` holds the joined tail. For example, texts "a",
     * "" and "c" give "a;:c", because empty texts are dropped along with their separator.
     */
    public String getCombinedValue() {
        String previousValue = "";
        if (getNextView() != null) {
            previousValue = ((EditTextModel2) getNextView()).getCombinedValue();
        }
        String thisValue = editText.getText().toString();
        String targetValue;
        if (!TextUtils.isEmpty(thisValue)) {
            if (TextUtils.isEmpty(previousValue)) {
                targetValue = thisValue;
            } else {
                targetValue = thisValue + ";:" + previousValue;
            }
            return targetValue;
        } else {
            return previousValue;
        }
    }

    public void setSingleLine(boolean isSingleLine) {
        if (isSingleLine) {
            editText.setSingleLine(true);
        } else {
            // Turning off single-line mode caps the field at three lines.
            setMaxLines(3);
        }
    }

    public void setMaxLines(int maxLines) {
        editText.setSingleLine(false);
        editText.setMaxLines(maxLines);
    }

    @Override
    public boolean isEmpty() {
        return status == Status.NOT_LIMIT;
    }

    public Status getStatus() {
        return status;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focusability is set for both touch and non-touch modes so that requestFocus can succeed, and
     * when it is off the field cannot regain focus until a touch turns it back on.
     */
    final void setFocusState(boolean focus) {
        editText.setFocusable(focus);
        editText.setFocusableInTouchMode(focus);
        if (focus) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }

}
