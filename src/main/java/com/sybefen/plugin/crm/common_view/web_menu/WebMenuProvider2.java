/*
 * Drop-down menu for a web page title bar: a PopupWindow holding a ListView fed by
 * WebMenuListAdapter2. The constructor builds the popup first, then the adapter, then the click
 * listener, because each step needs the list view from the one before. show measures the rows,
 * caps the list height so long menus scroll inside, and anchors the popup under a view. A click
 * closes the popup and uses reflection to call the public no-argument method on the callback
 * target that has the same name as the item's action.
 */
package com.sybefen.plugin.crm.common_view.web_menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

/**
 * 网页标题栏的右上角菜单，结构：
 * <br>*菜单项</br>
 * <br>---分隔符---</br>
 * ......
 */
public class WebMenuProvider2 {

    static final String TAG = WebMenuProvider2.class.getSimpleName().toString();


    /**
     * One shared separator entry with no title or action, for callers to put between items.
     */
    public static final WebMenuItem2 SEPARATOR_ITEM = new WebMenuItem2(WebMenuItem2.ItemType.SEPARATOR, 0, "", "");

    /**
     * Object whose public no-argument methods are called by name when an item is clicked; nothing
     * is called while it is null.
     */
    Object mCallbackTarget;

    PopupWindow mPopupWindow = null;

    List<WebMenuItem2> mMenuItems;

    private ListView mListView;

    private WebMenuListAdapter2 mAdapter;

    private Activity mActivity = null;

    /**
     * Order matters: initAdapter and setupListeners both use mListView, which initPopupWindow
     * creates.
     */
    public WebMenuProvider2(Activity context, List<WebMenuItem2> items) {
        mActivity = context;
        initPopupWindow();
        initAdapter(items);
        setupListeners();
    }

    /**
     * 显示选项列表
     */
    public void show(View v) {

        // An empty menu is never shown.
        if (mActivity == null || mAdapter.getCount() < 1) return;
        int listViewHeight = measureContentHeight();
        int itemViewHeight = 0;
        // The cap is based on the height of row 0, measured with no size limits.
        View itemView = mAdapter.getView(0, null, mListView);
        itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                         View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemViewHeight = itemView.getMeasuredHeight();
        // The cap is 7.9 rows, e.g. a 40px row gives 36 + 280 = 316px, so a partly visible row
        // hints that the list scrolls.
        int maxHeight = (int) (9 * itemViewHeight / (double) 10);
        maxHeight += (7 * itemViewHeight);
        if (listViewHeight > maxHeight) {//如果大于最大高度，固定成最大高度，允许ListView内部滚动
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            layoutParams.height = maxHeight;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            mListView.setLayoutParams(layoutParams);
            mListView.requestLayout();
        }
        mListView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // Drops from the anchor, moved right by half the screen width and raised 8dp.
        mPopupWindow.showAsDropDown(v, FSScreen.getScreenWidth(mActivity) * 1 / 2, -FSScreen.dip2px(mActivity, 8));
        mPopupWindow.update();
    }

    /**
     * 测量ListView内容的真实高度
     *
     * @return 高度
     */
    private int measureContentHeight() {
        int height = 0;
        if (mAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View listItem = mAdapter.getView(i, null, mListView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            // Also sets the list's height as a side effect, e.g. three 40px rows with a 1px
            // divider give 120 + 2 = 122px.
            layoutParams.height = totalHeight + mListView.getDividerHeight() * (mAdapter.getCount() - 1);
            mListView.setLayoutParams(layoutParams);
            mListView.requestLayout();
            height = layoutParams.height;
        }
        return height;
    }

    public void setCallbackTarget(Object callbackTarget) {
        mCallbackTarget = callbackTarget;
    }

    private void initPopupWindow() {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // popupWindow对应的布局视图
        View contentView = inflater.inflate(R.layout.web_menu_list_layout, null);
        // 列表
        mListView = (ListView) contentView.findViewById(R.id.web_menu_list);
        // The popup is half the screen wide; its height wraps its content.
        int width = FSScreen.getScreenWidth(mActivity) * 1 / 2;
        // 菜单浮层
        mPopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    private void initAdapter(List<WebMenuItem2> items) {
        mMenuItems = items;
        // 数据
        if (mMenuItems == null) {
            mMenuItems = new ArrayList<WebMenuItem2>();
        }
        // 列表对应的适配器
        mAdapter = new WebMenuListAdapter2(mActivity, mMenuItems);
        mListView.setAdapter(mAdapter);

    }

    public void setItems(List<WebMenuItem2> items) {
        // mMenuItems is updated as well, since the click listener reads each item's action from
        // it.
        mMenuItems = items;
        if (mAdapter != null) {
            mAdapter.setItems(items);
        } else {
            initAdapter(items);
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPopupWindow.dismiss();
            // 通过反射调用回调对象上与菜单项同名的方法
            if (mCallbackTarget != null) {
                try {
                    // getMethod finds only public methods, inherited ones included, with no
                    // parameters. A missing method or one that throws is logged and does not stop
                    // the app.
                    Method method = mCallbackTarget.getClass().getMethod(mMenuItems.get(position).getAction());
                    method.setAccessible(true);
                    method.invoke(mCallbackTarget);
                } catch (Exception ex) {
                    CrmLog.e(TAG, "call position=" + position + ",error=" + ex.toString());
                    ex.printStackTrace();
                }
            }

        }
    };


    private void setupListeners() {
        mListView.setOnItemClickListener(mItemClickListener);
    }

}
