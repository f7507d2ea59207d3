/*
 * Shows inventory detail products in a ListView that sits inside a ScrollView. Each row's name,
 * amount and production date are read from user-defined field data, at indexes resolved once from
 * the field definitions by field name. In edit mode, rows show a checkbox. A click toggles the
 * product's selected flag and the selectedItems list, then reports the counts to an
 * OnCheckListChangeListener. Outside edit mode, rows show an optional arrow and click handling is
 * handed to the hosting InventoryDetailActivity. The overridden notifyDataSetChanged also resizes
 * the ListView to the summed height of all its rows and scrolls the ScrollView to the top, so the
 * full list is laid out inside the scrolling container.
 */
package com.sybefen.plugin.crm.inventory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.inventory.InventoryDetailActivity;
import com.sybefen.plugin.crm.inventory.bean.InventoryDetailProductData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InventoryDetailInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only when the Activity passed in is an InventoryDetailActivity; otherwise it stays null
     * and rows outside edit mode get no click handler from here.
     */
    private InventoryDetailActivity activity;
    private List<InventoryDetailProductData> products;
    private List<UserDefinedFieldInfo> fieldInfos;

    private boolean editMode = false;
    private boolean showArrow;

    /**
     * Tracks the products whose selected flag is on. It is reconciled with each product's flag
     * whenever an edit-mode row is bound, and updated by row clicks and selectAll; contains and
     * remove rely on InventoryDetailProductData equality.
     */
    private List<InventoryDetailProductData> selectedItems = new ArrayList<>();

    private SimpleDateFormat dateFormat;

    /**
     * fieldIndexes[i] holds the position in fieldInfos of the field named fieldNames[i]; a name
     * that is never matched leaves its index at 0.
     */
    private int[] fieldIndexes = new int[3];
    private String[] fieldNames = {"ProductID", "ProductAmount", "ProductDate"};

    private ListView listView;
    private ScrollView scrollView;

    private OnCheckListChangeListener checkListChangeListener;

    /**
     * Sets only the context; products stays null, so getCount returns 0.
     */
    public InventoryDetailInfoAdapter(Context context) {
        this.context = context;
    }

    public InventoryDetailInfoAdapter(Activity activity,
                               Context context,
                               List<InventoryDetailProductData> products,
                               List<UserDefinedFieldInfo> fields, ListView listView,
                               ScrollView scrollView) {
        if (activity instanceof InventoryDetailActivity) {
            this.activity = (InventoryDetailActivity) activity;
        }
        this.context = context;
        this.products = products;
        this.fieldInfos = fields;
        this.listView = listView;
        this.scrollView = scrollView;

        // fields must be non-null here, because resolveFieldIndexes reads its size.
        resolveFieldIndexes();
        dateFormat = new SimpleDateFormat("yyyy年M月d日");
    }

    public void setOnCheckListChangeListener(OnCheckListChangeListener checkListChangeListener) {
        this.checkListChangeListener = checkListChangeListener;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // The stored listView, not parent, is the inflation root, so the row gets layout
            // parameters generated by the ListView without being attached to it.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_inventory_detailinfo_item, listView, false);

            holder.nameText = (TextView) convertView.findViewById(R.id.produce_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.number2);
            holder.dateText = (TextView) convertView.findViewById(R.id.produce_date2);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.checkboxLayout = (RelativeLayout) convertView.findViewById(R.id.checkbox_layout);
            holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.arrow_layout);

            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InventoryDetailProductData product = products.get(position);
        if (editMode) {
            holder.checkboxLayout.setVisibility(View.VISIBLE);
            holder.arrowLayout.setVisibility(View.GONE);

            // Binding brings selectedItems in line with the product's own flag, so flags changed
            // elsewhere, as by clearSelection, are picked up when the row is bound again.
            if (product.getIsSelected()) {
                holder.checkBox.setChecked(true);
                if (!selectedItems.contains(product)) {
                    selectedItems.add(product);
                }
            } else {
                holder.checkBox.setChecked(false);
                if (selectedItems.contains(product)) {
                    selectedItems.remove(product);
                }
            }

            // A final copy is kept so the anonymous click listener can reach this row's checkbox.
            final ViewHolder selectHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectHolder.checkBox.isChecked()) {
                        selectHolder.checkBox.setChecked(false);
                        product.setIsSelected(false);
                        if (selectedItems.contains(product)) {
                            selectedItems.remove(product);
                        }
                    } else {
                        selectHolder.checkBox.setChecked(true);
                        product.setIsSelected(true);
                        if (!selectedItems.contains(product)) {
                            selectedItems.add(product);
                        }
                    }

                    // Reports the count and whether every product is selected: 3 of 3 gives (3,
                    // true), 2 of 3 gives (2, false), and 0 selected always gives false.
                    if (checkListChangeListener != null) {
                        checkListChangeListener.onCheckListChanged(selectedItems.size(),
                                selectedItems.size() == 0 ? false : (selectedItems.size() == products.size()));
                    }
                }
            });
        } else {
            holder.checkboxLayout.setVisibility(View.GONE);

            if (showArrow) {
                holder.arrowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.arrowLayout.setVisibility(View.GONE);
            }

            if (activity != null) {
                activity.setItemClick(holder.itemView, product);
            }
        }

        // The indexes come from fieldInfos, so each product's field data must be in the same order
        // as the field definitions.
        List<UserDefineFieldDataInfo> fieldDatas = product.getInfo().mUdfielddatas;

        // A missing field, a bad index or an unparsable value lands in the catch, which clears the
        // row's texts.
        try {
            // The first entry of the name field's name list is shown.
            holder.nameText.setText(fieldDatas.get(fieldIndexes[0]).mFieldvalue.mNames.get(0));
            holder.numberText.setText(CrmStrUtils.trimTrailingZeros(fieldDatas.get(fieldIndexes[1]).mFieldvalue.mValue));

            // A stored value equal to this exact millisecond constant is shown as an empty date;
            // any other value is formatted with dateFormat.
            if (Long.parseLong(fieldDatas.get(fieldIndexes[2]).mFieldvalue.mValue) == 946656000000L) {
                holder.dateText.setText("");
            } else {
                holder.dateText.setText(dateFormat.format(new Date(Long.parseLong(
                        fieldDatas.get(fieldIndexes[2]).mFieldvalue.mValue))));
            }
        } catch (Exception e) {

            holder.nameText.setText("");
            holder.numberText.setText("");
            holder.dateText.setText("");

            e.printStackTrace();
        }

        return convertView;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Scans the definitions once. Because of the else-if chain, each field matches at most one
     * name, and when a name appears twice the later position wins. Every mFieldname must be
     * non-null, since equals is called on it.
     */
    public void resolveFieldIndexes() {
        int size = fieldInfos.size();
        for (int i = 0; i < size; ++i) {
            if (fieldInfos.get(i).mFieldname.equals(fieldNames[0])) {
                fieldIndexes[0] = i;
            } else if (fieldInfos.get(i).mFieldname.equals(fieldNames[1])) {
                fieldIndexes[1] = i;
            } else if (fieldInfos.get(i).mFieldname.equals(fieldNames[2])) {
                fieldIndexes[2] = i;
            }
        }
    }

    /**
     * Returns the internal array itself, so a caller's writes change which fields later rows read.
     */
    public int[] getFieldIndexes() {
        return fieldIndexes;
    }

    public void setProducts(List<InventoryDetailProductData> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * The base notification runs first; after it every row is measured again and the scroll
     * position is reset to the top.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        updateListViewHeight(listView);
        scrollView.smoothScrollTo(0,0);
    }

    /**
     * Calls getView with no convertView for each position, so every row is freshly inflated, bound
     * and measured. A side effect is that selectedItems is reconciled for every product in edit
     * mode, and activity.setItemClick runs on these measuring views outside it. Three 120-pixel
     * rows with a 2-pixel divider give 360 + 2 * 2 = 364; with zero rows the result is minus one
     * divider height.
     */
    public void updateListViewHeight(ListView listView) {
        int totalHeight = 0;

        int adapterCount = getCount();
        for (int i = 0; i < adapterCount; i++) {
            View listItem = getView(i, null, listView);
            // Both measure specs being 0 means UNSPECIFIED, so each row reports the height it
            // wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (getCount() - 1));
        listView.setLayoutParams(params);
    }


    private class ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView dateText;
        public View itemView;
        public CheckBox checkBox;
        public RelativeLayout checkboxLayout;
        public LinearLayout arrowLayout;
    }

    /**
     * Receives the selected count and whether every product is selected, after each row click in
     * edit mode.
     */
    public interface OnCheckListChangeListener {
        void onCheckListChanged(int selectedCount, boolean isAllSelected);
    }

    public List<InventoryDetailProductData> getProducts(){
        return this.products;
    }

    /**
     * Empties selectedItems, sets every flag to check, and refills the list with all products only
     * when check is true. The listener is not called here.
     */
    public void selectAll(boolean check) {
        selectedItems.clear();
        if (products != null) {
            for (InventoryDetailProductData product : products) {
                product.setIsSelected(check);
            }

            if (check) {
                selectedItems.addAll(products);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * products must be non-null; an empty list counts as not all selected.
     */
    public boolean isAllSelected() {
        return products.size() > 0 && products.size() == selectedItems.size();
    }

    /**
     * Resets only the flags. In edit mode the rebinding done during notifyDataSetChanged then
     * removes the products from selectedItems; a null list skips the refresh entirely.
     */
    public void clearSelection() {
        if (products != null) {
            for (InventoryDetailProductData product : products) {
                product.setIsSelected(false);
            }

            notifyDataSetChanged();

        }
    }
}
