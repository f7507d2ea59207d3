/*
 * Shows a two-step filter. It starts with a list of object types where index 0 means no limit.
 * Once a non-zero type is chosen, a search panel replaces the list. searchStatus is NULL while
 * index 0 is chosen, ALL when the keyword is empty or the all row is clicked, and TEXT while a
 * keyword is present. Choosing a different type resets the panel to ALL with an empty keyword. The
 * back row only brings the list back, and keeps the chosen type and keyword. onCreateView must run
 * before selectOption, which uses the views it creates.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.filter.adapter.FilterSelectItem;
import com.sybefen.plugin.crm.filter.adapter.FilterSelectSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 搜索选项,首先是一个单选器,在选择具体的对象时可以搜索
 */

public class SingleSelectSearchModel extends CrmModelView {


    private ListView listView;
    private FilterSelectSearchAdapter adapter;

    private List<String> options;
    /**
     * Starts at 0 by Java default, so isEmpty is true until another type is chosen.
     */
    private int selectedIndex; //选择的类型索引
    private LinearLayout searchLayout; //搜索框布局
    private TextView objTypeLabel; //搜索对象的名称label
    private EditText searchEdit;    //搜索框
    private ImageView allIcon, keyIcon; //全部和关键字的icon
    private SearchStatus searchStatus = SearchStatus.NULL; //当前搜索的状态


    public SingleSelectSearchModel(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setHint(String hint) {
    }

    public enum SearchStatus {
        NULL(-1),
        ALL(0),
        TEXT(1);

        public int key;

        SearchStatus(int key) {
            this.key = key;
        }

        /**
         * Unknown keys fall back to NULL instead of returning null: key 1 gives TEXT, and key 7
         * gives NULL.
         */
        public static SearchStatus getStatusByKey(int key) {
            for (SearchStatus status : SearchStatus.values()) {
                if (key == status.key)
                    return status;
            }
            return SearchStatus.NULL;
        }
    }

    public View onCreateView(Context context) {
        View y = LayoutInflater.from(mContext).inflate(R.layout.item_crm_filter_view_single_select_search, null);

        listView = (ListView) y.findViewById(R.id.crm_filter_views_listview);
        adapter = new FilterSelectSearchAdapter(mContext, toItems(options));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOption(position);
            }
        });

        searchLayout = (LinearLayout) y.findViewById(R.id.ll_search);
        objTypeLabel = (TextView) y.findViewById(R.id.tv_obj_type);
        allIcon = (ImageView) y.findViewById(R.id.img_search_all);
        keyIcon = (ImageView) y.findViewById(R.id.img_search_key);
        searchEdit = (EditText) y.findViewById(R.id.et_search);

        // The field starts unfocusable so it does not take focus when the view appears; the touch
        // listener turns focus back on.
        setSearchFocus(false);
        bindSearchListeners();

        y.findViewById(R.id.ll_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
            }
        });
        y.findViewById(R.id.ll_search_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to ALL without clearing a typed keyword, then drops focus and hides the
                // keyboard.
                setSearchAll();
                setSearchFocus(false);
                hideKeyboard(searchEdit);
            }
        });
        return y;
    }

    /**
     * searchEdit 的事件监听
     */
    private void bindSearchListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text means ALL and non-empty text means TEXT. afterTextChanged then calls
                // notifyChanged on every edit, including the clear done in selectOption.
                if (TextUtils.isEmpty(s)) {
                    setSearchAll();
                } else {
                    setSearchText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setSearchFocus(true);
                // If a keyword is still there after the all row was chosen, touching the field
                // restores TEXT. Returning false lets the EditText still handle the touch.
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    setSearchText();
                }
                return false;
            }
        });
    }

    /**
     * 当前选择为全部
     */
    private void setSearchAll() {
        searchStatus = SearchStatus.ALL;
        allIcon.setVisibility(View.VISIBLE);
        keyIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * 当前选择为关键字
     */
    private void setSearchText() {
        searchStatus = SearchStatus.TEXT;
        allIcon.setVisibility(View.INVISIBLE);
        keyIcon.setVisibility(View.VISIBLE);
    }

    public void selectOption(int index) {
        // Out-of-range indexes are ignored. Options must already be set, because this reads their
        // size.
        if (index >= 0 && index < options.size()) {
            if (adapter != null) {
                adapter.setSelectedIndex(index);
            }
            // A non-zero type swaps the list for the search panel. Only a change of type resets
            // the panel. Choosing type 2 again keeps its keyword and mode, while moving from 2 to
            // 3 clears the keyword and sets ALL.
            if (index != 0) {
                listView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                if (selectedIndex != index) {
                    //和之前选择的对象不一样
                    setSearchAll();
                    setSearchFocus(false);
                    hideKeyboard(searchEdit);
                    // Clearing the text runs the text watcher before selectedIndex is updated
                    // below, so the change notification it raises still sees the previous index.
                    searchEdit.setText("");
                }
            } else {
                //不限状态
                searchStatus = SearchStatus.NULL;
            }
            selectedIndex = index;
            // The label and hint are rebuilt from the chosen option on every valid call, including
            // index 0. The hint's ending differs for one specific option label.
            objTypeLabel.setText("全部" + options.get(selectedIndex));
            searchEdit.setHint(new StringBuilder().append("请输入").append(options.get(selectedIndex)).append(
                    TextUtils.equals(options.get(selectedIndex), "联系人") ? "姓名" : "名称"
            ).toString());
        }

    }

    public synchronized void setOptions(List<String> options) {
        // No preset labels are added here, so index 0 is whatever the caller puts first.
        this.options = options;

        List<FilterSelectItem> selectItems = toItems(this.options);
        if (adapter != null) {
            adapter.setItems(selectItems);
        }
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

    public void resetSelection() {
        // Goes back to index 0 and ALL mode, but leaves the search text, the visible panel and the
        // type label unchanged.
        selectedIndex = 0;
        if (adapter != null) {
            adapter.setSelectedIndex(selectedIndex);
        }
        searchStatus = SearchStatus.ALL;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SearchStatus getSearchStatus() {
        return searchStatus;
    }

    public String getSearchText() {
        return searchEdit.getText().toString().trim();
    }

    /**
     * Any non-zero type counts as a filter, even with no keyword typed.
     */
    @Override
    public boolean isEmpty() {
        //默认是0
        return selectedIndex == 0;
    }

    @Override
    public void reset() {
        resetSelection();
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View v) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 设置editText是否可以获取焦点
     */
    private void setSearchFocus(boolean focusable) {
        // Both focusable flags are toggled together. true also requests focus, and false clears
        // it.
        searchEdit.setFocusable(focusable);
        searchEdit.setFocusableInTouchMode(focusable);
        if (focusable) {
            searchEdit.requestFocus();
        } else {
            searchEdit.clearFocus();
        }
    }

}
