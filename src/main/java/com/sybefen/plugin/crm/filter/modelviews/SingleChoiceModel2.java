/*
 * Shows a single-choice list filter. The list starts with optional preset entries (not limited,
 * empty, not empty) followed by the caller's options, all held in one options list and shown
 * through FilterSelectAdapter. The three enable flags decide which presets setOptions inserts, so
 * they must be set before it. Changing a flag later does not remove labels already inserted.
 * getStatus works out the preset by comparing the selected label with the preset strings, and any
 * other label gives TEXT.
 */
package com.sybefen.plugin.crm.filter.modelviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.adapter.FilterSelectAdapter;
import com.sybefen.plugin.crm.filter.adapter.FilterSelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc: 多选项的选择,不限,为空，不为空
 */

public class SingleChoiceModel2 extends CrmModelView {

    private ListView listView;
    private FilterSelectAdapter adapter;

    private List<String> options;
    /**
     * 是否显示 不限，为空，不为空
     */
    private boolean notLimitEnabled = true,
            emptyEnabled = true,
            hasNotEmpty = true;
    /**
     * 默认的item数量为3
     */
    private int itemCount = 3;

    /**
     * 默认选中第一个
     */
    private int defaultIndex = 0;

    private int selectedIndex = defaultIndex;



    public SingleChoiceModel2(Context context) {
        super(context);
        // All flags already start true, so this call leaves itemCount at 3.
        setOptionFlags(true);
    }

    public SingleChoiceModel2(Context context, boolean isRISingleSelectSearch) {
        super(context);
        setOptionFlags(true);
        // When the flag is true, the two fixed labels go through setOptions, so the preset entries
        // come before them.
        if(isRISingleSelectSearch) {
            List<String> options = new ArrayList<>(Arrays.asList("是","否"));
            setOptions(options);
        }
    }

    /**
     * desc: 设置选项值，同时设置三个选项值
     *
     * @param value ：true:  不限，为空，不为空
     *              false： 无
     */
    public void setOptionFlags(boolean value) {
        setNotLimitEnabled(value);
        setEmptyEnabled(value);
        setNotEmptyEnabled(value);
    }

    /**
     * desc: 设置选项值，包含不限选项
     *
     * @param limit ：true:  不限，为空，不为空
     *              false： 为空，不为空
     */
    public void setNotLimitEnabled(boolean limit) {
        // The guard makes repeated calls harmless. With all three flags on, itemCount is 3;
        // setNotLimitEnabled(false) makes it 2, and a second false call keeps it at 2. itemCount
        // counts enabled presets only, not caller options.
        if (limit != notLimitEnabled) {
            notLimitEnabled = limit;
            if (limit) {
                itemCount++;
            } else {
                itemCount--;
            }
        }
    }

    /**
     * desc: 设置选项值，包含为空选项
     *
     * @param empty ：true:  不限，为空，不为空
     *              false： 不限，不为空
     */
    public void setEmptyEnabled(boolean empty) {
        if (empty != emptyEnabled) {
            emptyEnabled = empty;
            if (empty) {
                itemCount++;
            } else {
                itemCount--;
            }
        }
    }

    /**
     * desc: 设置选项值，包含不为空选项
     *
     * @param notEmpty ：true:  不限，为空，不为空
     *                 false： 不限，为空
     */
    public void setNotEmptyEnabled(boolean notEmpty) {
        if (notEmpty != hasNotEmpty) {
            hasNotEmpty = notEmpty;
            if (notEmpty) {
                itemCount++;
            } else {
                itemCount--;
            }
        }
    }

    /**
     * Inserts the enabled preset labels into the given list itself, at the top in that order.
     * Calling it twice with the same list inserts them again.
     */
    public synchronized void setOptions(List<String> options) {
        // The caller's list is kept and changed in place, so it must support add. With all presets
        // on, ["A","B"] becomes [not limited, empty, not empty, "A", "B"]. The adapter is
        // refreshed only if onCreateView has already run; otherwise onCreateView later builds it
        // from this list.
        this.options = options;
        int insertIndex = 0;
        if (notLimitEnabled) {
            this.options.add(insertIndex++, mContext.getResources().getString(R.string.filter_not_limit));
        }
        if (emptyEnabled) {
            this.options.add(insertIndex++, mContext.getResources().getString(R.string.filter_empty));
        }
        if (hasNotEmpty) {
            this.options.add(insertIndex++, mContext.getResources().getString(R.string.filter_not_empty));
        }


        List<FilterSelectItem> selectItems = toItems(this.options);
        if (adapter != null) {
            adapter.setItems(selectItems);
        }
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setHint(String hint) {

    }

    public int getItemCount() {
        return itemCount;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectIndex(int index) {
        // Indexes outside the options list are ignored. Options must be set first, because this
        // reads their size.
        if (index >= defaultIndex && index < options.size()) {
            selectedIndex = index;
            if (adapter != null) {
                adapter.setSelectedIndex(selectedIndex);
            }
        }
    }


    public Status getStatus() {
        String result = "";
        Status status = Status.TEXT;
        // An out-of-range index leaves result empty, which matches no preset and so gives TEXT.
        // Matching is by label text, so a caller option whose text equals a preset label gets that
        // preset's status.
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            result = options.get(selectedIndex);
        }

        if (TextUtils.equals(result, mContext.getResources().getString(R.string.filter_not_limit))) {
            status = Status.NOT_LIMIT;
        } else if (TextUtils.equals(result, mContext.getResources().getString(R.string.filter_empty))) {
            status = Status.EMPTY;
        } else if (TextUtils.equals(result, mContext.getResources().getString(R.string.filter_not_empty))) {
            status = Status.NOT_EMPTY;
        }
        return status;
    }

    public void resetSelection() {
        selectedIndex = defaultIndex;
        if (adapter != null) {
            adapter.setSelectedIndex(0);
        }
    }

    public View onCreateView(Context context) {
        View y = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_select, null);
        listView = (ListView) y.findViewById(R.id.crm_filter_views_listview);

        // The adapter is built from whatever options are set now; a null list gives an empty
        // adapter.
        adapter = new FilterSelectAdapter(mContext, true, toItems(options));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list position is used directly as the option index.
                selectIndex(position);
            }
        });
        return y;
    }

    @Override
    public boolean isEmpty() {
        // Only the not-limited preset counts as empty; the empty and not-empty presets count as
        // active filters.
        return getStatus() == Status.NOT_LIMIT;
    }

    @Override
    public void reset() {
        resetSelection();
    }

    private List<FilterSelectItem> toItems(List<String> names) {
        List<FilterSelectItem> selectItems = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                selectItems.add(new FilterSelectItem(name));
            }
        }
        return selectItems;
    }

    public enum Status {
        NOT_LIMIT(0),
        EMPTY(1),
        NOT_EMPTY(2),
        TEXT(3);

        public int key;

        Status(int key) {
            this.key = key;
        }

        /**
         * The lookup is a linear search over the values: key 2 gives NOT_EMPTY, and an unknown key
         * such as 5 gives null.
         */
        public static Status getStatusByKey(int key) {
            for (Status status : Status.values()) {
                if (key == status.key)
                    return status;
            }
            return null;
        }
    }

}
