/*
 * Shows up to a fixed number of operation buttons in a bar and puts the rest in a list dialog
 * opened from a "more" button. Callers call setItems, and onCreateView does the same with any list
 * kept from before the view existed. updateItems splits the list, and the adapter's change
 * notification drives the observer that adds one weighted view per visible item. A click on a real
 * item goes to the registered OnOperationClickListener, and the bar hides itself when the list is
 * null or empty.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.sybefen.cmviews.custom_fragment.FsFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomActionBarFrag extends FsFragment {

    /**
     * Full list as given by the caller; it must be an ArrayList or null because
     * onSaveInstanceState casts it to ArrayList.
     */
    private List<OperationItem> items;

    private ViewGroup container;
    private OnOperationClickListener clickListener;

    public void setOnOperationClickListener(OnOperationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public View rootView;

    private List<OperationItem> overflowItems;
    private OperationItemAdapter adapter;
    private final int maxVisibleCount = 5;
    /**
     * Keyed by position; the cached view is passed back to getView as convertView, so a rebuild
     * reuses views and their holders.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    // 按钮权重配置
    private boolean useCustomWeights = false;
    /**
     * Read only when useCustomWeights is set and exactly four views are shown: 21+13+13+13 = 60,
     * so the first button takes 21/60 = 35% of the width and each other about 21.7%.
     */
    private int[] weights = {21, 13, 13, 13};

    // 更多操作按钮
    private OperationItem moreItem = new OperationItem(R.drawable.bottom_btn_more, "");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only the list is restored here; views are built later, when onCreateView calls
            // updateItems.
            items = (List<OperationItem>) savedInstanceState.getSerializable(BUNDLE_ITEM_LIST_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_ITEM_LIST_KEY, (ArrayList) items);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_metadada_bottom_action_bar_frag, container, false);
        this.container = (ViewGroup) rootView.findViewById(R.id.container);
        // Applies items set before the view existed, since updateItems does nothing while the
        // fragment is not active.
        updateItems();
        return rootView;
    }

    public void setItems(List<OperationItem> items) {
        this.items = items;
        updateItems();
    }

    public void setBarVisible(boolean visible) {
        if (isActive()) {
            if (visible) {
                final FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                transaction.show(this);
                // commitAllowingStateLoss lets the show or hide go through even after the activity
                // has saved its state.
                transaction.commitAllowingStateLoss();
            } else {
                final FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                transaction.hide(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void updateItems() {
        if (isActive()) {
            // Old views must go first, because setItems below notifies the observer, which only
            // appends; without this, each update would double the buttons.
            container.removeAllViews();
            if (items == null || items.isEmpty()) {
                setBarVisible(false);
                return;
            }
            setBarVisible(true);
            ensureAdapter();

            final List<OperationItem> visibleItems = new ArrayList<>();

            if (overflowItems == null) {
                overflowItems = new ArrayList<>();
            } else {
                overflowItems.clear();
            }
            // With moreThreshold 5 and 7 items, items 0 to 3 plus moreItem fill the 5 slots and
            // items 4 to 6 go to the dialog; with exactly 5 items, only item 4 overflows; with 4
            // items, all show and there is no more button.
            if (moreThreshold <= items.size()) {
                for (int i = 0; i < moreThreshold - 1; i++) {
                    visibleItems.add(items.get(i));
                }
                visibleItems.add(this.moreItem);

                for (int i = moreThreshold - 1; i < items.size(); i++) {
                    overflowItems.add(items.get(i));
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    visibleItems.add(items.get(i));
                }
            }

            // notifyDataSetChanged inside setItems reaches dataSetObserver, which builds the
            // views.
            adapter.setItems(visibleItems);
        }
    }

    private void showOverflowDialog() {
        final List<String> names = new ArrayList<>();
        for (OperationItem item : overflowItems) {
            names.add(item.getText());
        }

        DialogFragmentWrapper.showListDialog((FragmentActivity) activity, names.toArray(new String[names.size()]), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                // Position i matches overflowItems because names was filled in the same order.
                dispatchItemClick(view, overflowItems.get(i));
            }
        });
    }

    public void dispatchItemClick(View view, OperationItem item) {
        if (clickListener != null) {
            clickListener.onOperationClick(view, item);
        }
    }

    public interface OnOperationClickListener {
        void onOperationClick(View view, OperationItem item);
    }

    private void addItemViews() {
        for (int index = 0; index < adapter.getCount(); index++) {
            // getView gets a null parent, so a freshly inflated view has no layout params and new
            // ones are made below.
            final View view = adapter.getView(index, viewCache.get(index), null);
            final OperationItem item = adapter.getOperationItem(index);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Zero width makes the weight alone decide each button's share of the row.
            lp.width = 0;
            if (useCustomWeights && adapter.getCount() == 4) {
                lp.weight = weights[index];
            } else {
                lp.weight = 1;
            }
            view.setLayoutParams(lp);
            container.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The more button is also gated on a listener being set, so with no
                        // listener the dialog never opens.
                        if (item == moreItem) {
                            showOverflowDialog();
                        } else {
                            dispatchItemClick(view, item);
                        }
                    }
                }
            });
            viewCache.put(index, view);
        }
    }

    private void ensureAdapter() {
        if (adapter == null) {
            adapter = new InternalActionAdapter();
            // Registered once per adapter; onDestroy unregisters it and drops the adapter, so a
            // later update builds and registers a new one.
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            addItemViews();
        }
    };

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            adapter = null;
        }
        super.onDestroy();
    }

    private class InternalActionAdapter extends OperationItemAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OperationItem item = getOperationItem(position);
            final Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_bottom_action, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // An item with an icon shows only the icon; one without shows its text, and resId 0
            // passes no drawable at all.
            if (item.getResId() > 0) {
                holder.nameText.setText("");
            } else {
                holder.nameText.setText(item.text == null ? "" : item.text);
            }

            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(item.getResId(), 0, 0, 0);
            return convertView;
        }

        private Holder createHolder(View convertView) {
            final Holder holder = new Holder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            return holder;
        }

        class Holder {
            TextView nameText;
        }
    }

    public static abstract class OperationItemAdapter extends BaseAdapter {
        private List<OperationItem> items;

        public void setItems(List<OperationItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so addItemViews then adds nothing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return getOperationItem(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public OperationItem getOperationItem(int position) {
            // Needs setItems to have been called with a list and position below getCount.
            return items.get(position);
        }
    }

    private static final String BUNDLE_ITEM_LIST_KEY = "bottom_action_items_key";

    /**
     * At or above this many items, the last visible slot becomes moreItem.
     */
    private int moreThreshold = 5;
}
