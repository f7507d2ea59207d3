/*
 * A title bar with a back button, a search field and a drop-down text that opens a PopupWindow
 * listing customer address entries. Data comes in through setAddressData or setListData, which
 * build the adapter and ListView once and afterwards only refresh the adapter; showPopup then
 * rebuilds the popup's content and height from the current list each time it opens. Back and
 * search clicks and list selections go to an optional OnSearchTitleClickListener, and the arrow
 * icon on the drop-down text follows whether the popup is open or dismissed.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;

import java.util.List;

/**
 * 地图标题栏：返回按钮、搜索框和附近客户下拉列表
 */
@SuppressWarnings("deprecation")
public class MapSearchTitleBar extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = MapSearchTitleBar.class.getSimpleName().toString();
    private ImageView backButton;
    private EditText searchEditText;
    private LinearLayout rightLayout;
    private TextView dropDownText;

    private PopupWindow popupWindow;
    private ListView listView;
    private List<CustomerAddressInfo> addressList;
    private OnSearchTitleClickListener titleClickListener;
    private CustomerInfoAdapter adapter;

    /**
     * The constructor replaces this 72 with its dip2px result, so every popup height derived from
     * this field is in pixels, as the notes in updatePopup say.
     */
    private int popupItemHeight = 72;//dp

    public interface OnSearchTitleClickListener {
        void onLeftClick();

        void onSearchClick();

        void onListItemClick(CustomerAddressInfo info, int position);
    }

    public MapSearchTitleBar(Context context) {
        this(context, null);
    }

    public MapSearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        popupItemHeight = FSScreen.dip2px(context, 72);

        initView();
    }


    /**
     * Routes by view id among the three views registered in initView; the drop-down text opens the
     * popup here instead of calling the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_back_imageView) {
            if (titleClickListener != null) {
                titleClickListener.onLeftClick();
            }

        } else if (id == R.id.search_editText) {
            if (titleClickListener != null) {
                titleClickListener.onSearchClick();
            }

        } else if (id == R.id.list_data_show_textView) {
            showPopup();

        }

    }

    /**
     * Dismisses first, then reports the entry at position in addressList, the same list reference
     * handed to the adapter, so positions line up with the rows shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        dismissPopup();

        if (titleClickListener != null) {
            titleClickListener.onListItemClick(addressList.get(position), position);
        }
    }

    private void initView() {

        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this LinearLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_address_map_title_layout, this, false);

        addView(rootView);

        backButton = (ImageView) rootView.findViewById(R.id.action_back_imageView);
        searchEditText = (EditText) rootView.findViewById(R.id.search_editText);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.right_list_layout);
        dropDownText = (TextView) rootView.findViewById(R.id.list_data_show_textView);


        backButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        dropDownText.setOnClickListener(this);

    }

    public EditText getMiddleEditText() {
        return searchEditText;
    }

    public void setRightLayoutVisibility(int visibility) {


        rightLayout.setVisibility(visibility);
    }

    public void setOnSearchTitleClickListener(OnSearchTitleClickListener onSearchTitleClickListener) {

        this.titleClickListener = onSearchTitleClickListener;
    }

    /**
     * 同{@link #setAddressData(List dataList)}
     */
    public void setListData(List<CustomerAddressInfo> dataList) {
        setAddressData(dataList);
    }

    /**
     * 首次设置或更新数据
     */
    public void setAddressData(List<CustomerAddressInfo> dataList) {
        // The first call creates the adapter and the ListView that showPopup depends on; later
        // calls only swap the adapter's list and notify it, keeping the same ListView.
        addressList = dataList;
        if (adapter == null) {

            adapter = new CustomerInfoAdapter(addressList, getContext());
            listView = new ListView(getContext());

            // No divider and a left padding of dip2px(12); this bar handles item clicks itself.
            listView.setDivider(null);
            listView.setPadding(FSScreen.dip2px(getContext(), 12), 0, 0, 0);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(addressList);
        }
    }

    /**
     * 更新PopupWindow
     */
    private void updatePopup() {
        // Height starts at five rows; e.g. with 3 addresses it becomes 3 rows, with 8 it stays at
        // 5, and an empty or null list gets one row holding a message text instead of the list.
        int realHeight = popupItemHeight * 5;

        View view;
        if (addressList == null || addressList.size() <= 0) {
            SizeControlTextView textView = new SizeControlTextView(getContext());
            textView.setText("\u6ca1\u6709\u9644\u8fd1\u5ba2\u6237");
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setGravity(Gravity.CENTER);
            realHeight = popupItemHeight;//单位为px

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            textView.setLayoutParams(params);

            view = textView;
        } else {
            if (addressList.size() < 5) {
                realHeight = popupItemHeight * addressList.size();//单位为px
            }

            view = listView;
        }

        // The window is created once and takes the bar's width at that moment; later opens only
        // swap the content view, while the height is reset below on every call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, getWidth(), realHeight);//高度 单位为px

            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_map_btn));
            popupWindow.update();
            // With a background drawable set and outside touches allowed, a touch outside the
            // popup dismisses it and fires the dismiss listener.
            popupWindow.setOutsideTouchable(true);
            // Restores the pullup arrow on every dismissal, whether by outside touch, item click
            // or dismissPopup, undoing the dropdown arrow set in showPopup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.fcrm_icon_list_pullup, 0);

                }
            });
        } else {
            popupWindow.setContentView(view);
            popupWindow.update();
        }
        popupWindow.setHeight(realHeight);

    }

    /**
     * 弹出PopupWindow
     */
    private void showPopup() {
        // listView stays null until setAddressData or setListData has run, so before that a tap
        // only logs a warning and no popup appears.
        if (listView == null) {
            CrmLog.w(TAG, "mListView == null, need setListData(List) or updateListData(List)");

        } else {
            // Content and height are refreshed from the current list on every open, then the arrow
            // is switched and the window is anchored below this bar with a dip2px(6) gap.
            updatePopup();
            dropDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.fcrm_icon_list_dropdown, 0);

            popupWindow.showAsDropDown(MapSearchTitleBar.this, 0, FSScreen.dip2px(getContext(), 6));
        }
    }

    /**
     * Does nothing when the popup has never been created.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Keeps its own reference to the list; updateData replaces it and calls notifyDataSetChanged
     * so the ListView redraws.
     */
    public static class CustomerInfoAdapter extends BaseAdapter {

        private List<CustomerAddressInfo> addressList;
        private LayoutInflater inflater;

        public CustomerInfoAdapter(List<CustomerAddressInfo> list, Context context) {
            addressList = list;
            inflater = LayoutInflater.from(context);
        }

        public void updateData(List<CustomerAddressInfo> list) {
            addressList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return addressList != null ? addressList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return addressList != null ? addressList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled: a new row inflates the item layout and stores a ViewHolder as its
            // tag, while a reused convertView gets its holder back from the tag, skipping the
            // findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_address_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.firm_name);
                holder.addressView = (TextView) convertView.findViewById(R.id.firm_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CustomerAddressInfo info = addressList.get(position);
            holder.nameView.setText(info.name);
            holder.addressView.setText(info.address);

            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            TextView addressView;
        }


    }
}
