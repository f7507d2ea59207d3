/*
 * Shows a single-choice list for a filter and tracks the chosen row as an index and, in status
 * mode, as a Status. In status mode, setOptions takes the caller's list and inserts the three
 * status entries at positions 0 to 2, so list positions match the Status keys. Tapping a row calls
 * selectIndex, which updates the adapter's highlight and works out status from the position.
 * Options can be set before or after inflateView: inflation builds the adapter from the current
 * options, and later setOptions calls refresh it.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.list_filter.adapter.FilterSelectAdapter;
import com.sybefen.plugin.crm.list_filter.adapter.FilterSelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleChoiceModel2 extends ModelView {

    private ListView listView;
    private FilterSelectAdapter adapter;
    private List<String> options;
    private boolean statusMode = true;
    /**
     * Evaluated at field initialisation while statusMode is still true, so this is 0. Later
     * setStatusMode calls do not change it.
     */
    private int noneIndex = statusMode ? 0 : -1;
    /**
     * Starts at noneIndex, so a new model reports isEmpty.
     */
    private int selectedIndex = noneIndex;
    private Status status;

    public enum Status {
        /**
         * Keys double as list positions. Keys 0 to 2 are the inserted status rows, and 3 (TEXT)
         * stands for a real option.
         */
        NOT_LIMIT(0), EMPTY(1), NOT_EMPTY(2), TEXT(3);
        public int key;

        Status(int key) {
            this.key = key;
        }

        /**
         * Searches the values in order and returns null for a key with no match, such as 5.
         */
        public static Status getStatusByKey(int key) {
            for (Status s : Status.values()) {
                if (s.key == key) {
                    return s;
                }
            }
            return null;
        }
    }

    public SingleChoiceModel2(Context context) {
        super(context);
        setStatusMode(true);
    }

    public SingleChoiceModel2(Context context, boolean needDefaultOptions) {
        super(context);
        setStatusMode(true);
        if (needDefaultOptions) {
            // Wrapped in an ArrayList because setOptions inserts into the list, and a fixed-size
            // Arrays.asList list would reject add. In status mode the two entries end up at
            // positions 3 and 4.
            this.setOptions(new ArrayList<>(Arrays.asList("是", "否")));
        }
    }

    public void setStatusMode(boolean statusMode) {
        this.statusMode = statusMode;
    }

    /**
     * Changes the list passed in, so that list must support add. For example, ["A","B"] in status
     * mode becomes [not-limit, empty, not-empty, "A", "B"]. Status is reset to NOT_LIMIT or TEXT,
     * but selectedIndex is left as it was.
     */
    synchronized public void setOptions(List<String> options) {
        this.options = options;
        if (statusMode) {
            this.options.add(Status.NOT_LIMIT.key, context.getResources().getString(R.string.filter_not_limit));
            this.options.add(Status.EMPTY.key, context.getResources().getString(R.string.filter_empty));
            this.options.add(Status.NOT_EMPTY.key, context.getResources().getString(R.string.filter_not_empty));
            status = Status.NOT_LIMIT;
        } else {
            status = Status.TEXT;
        }
        List<FilterSelectItem> listItems = toFilterItems(this.options);
        if (adapter != null) {
            adapter.setItems(listItems);
        }
    }

    /**
     * In status mode this returns 3, the first position after the inserted status rows; otherwise
     * it returns 0.
     */
    public int getDefaultKey() {
        return statusMode ? 3 : 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectIndex(int index) {
        // Indexes outside the range are ignored, which leaves the selection and status unchanged.
        // Options must be set before this is called.
        if (index < noneIndex || index >= this.options.size())
            return;
        this.selectedIndex = index;
        if (adapter != null) {
            adapter.setSelectedPosition(selectedIndex);
        }
        // Outside status mode, status stays as setOptions set it.
        if (statusMode) {
            // Positions 0 to 2 map to their Status. Position 3 falls to TEXT through the default
            // case, and 4 or higher gets null from the lookup, which also gives TEXT.
            Status s = Status.getStatusByKey(selectedIndex);
            if (s != null) {
                switch (s) {
                    case NOT_LIMIT:
                        status = Status.NOT_LIMIT;
                        break;
                    case EMPTY:
                        status = Status.EMPTY;
                        break;
                    case NOT_EMPTY:
                        status = Status.NOT_EMPTY;
                        break;
                    default:
                        status = Status.TEXT;
                }
            } else {
                status = Status.TEXT;
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public View inflateView(View convertView) {
        View contentView = convertView;
        if (convertView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_view_select, null);
            listView = (ListView) contentView.findViewById(R.id.crm_filter_views_listview);
            // Built from the current options; the list is empty if setOptions has not run yet.
            adapter = new FilterSelectAdapter(context, true, toFilterItems(options));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectIndex(position);
                }
            });
        }
        return contentView;
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setSubtitle(String subtitle) {
    }

    @Override
    public boolean isEmpty() {
        // Since noneIndex is 0, choosing the "not limit" row also counts as empty.
        return selectedIndex == noneIndex;
    }

    /**
     * Wraps each option string in a FilterSelectItem. A null list gives an empty result.
     */
    private List<FilterSelectItem> toFilterItems(List<String> options) {
        List<FilterSelectItem> listItems = new ArrayList<>();
        if (options != null) {
            for (String s : options) {
                listItems.add(new FilterSelectItem(s));
            }
        }
        return listItems;
    }
}
