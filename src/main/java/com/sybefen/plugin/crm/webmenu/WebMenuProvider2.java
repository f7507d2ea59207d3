/*
 * Shows a list of WebMenuItem2 in a popup anchored to a view. On a tap it calls the item's action,
 * by name, on a target object through reflection. The constructor builds the popup and its
 * ListView, installs the adapter, then attaches the click listener; setItems needs listView, so
 * the popup is built first. Before showing, show measures the rows and caps the list height at
 * seven and nine-tenths rows. setTarget can be called at any time, and with no target a tap only
 * closes the popup.
 */
package com.sybefen.plugin.crm.webmenu;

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

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.crmstyleviews.R;
import com.sybefen.fxlog.module.CrmLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WebMenuProvider2 {
    private static final String TAG = WebMenuProvider2.class.getSimpleName().toString();

    /**
     * Its action is the empty string, so tapping a separator makes getMethod throw, and that is
     * caught and logged in the click handler.
     */
    public static final WebMenuItem2 SEPARATOR_ITEM = new WebMenuItem2(WebMenuItem2.ItemType.SEPARATOR, 0, "", "");
    private ListView listView;

    private PopupWindow popupWindow = null;

    private List<WebMenuItem2> items;
    private WebMenuListAdapter2 adapter;
    private Activity activity = null;

    private Object target;

    public WebMenuProvider2(Activity activity,
                            List<WebMenuItem2> items){
        this.activity = activity;
        initPopupWindow();
        setItems(items);
        setupListeners();
    }

    public void show(View anchorView){
        // Nothing is shown with no activity or an empty list, which also keeps getView(0) from
        // running on no items.
        if(activity !=null && adapter.getCount()>=1){
            int listHeight = computeListHeight();
            // The first row, measured without constraints, serves as the reference height for
            // every row.
            View item = adapter.getView(0, null, listView);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            item.measure(widthSpec, heightSpec);
            int itemHeight = item.getMeasuredHeight();
            // Example: with itemHeight 40, the cap is 36 + 280 = 316 px, about 7.9 rows, so longer
            // lists scroll.
            int maxListHeight = (int) ((itemHeight * 9) / 10.0) + itemHeight * 7;
            if(listHeight > maxListHeight){
                // The cast requires the list's parent in web_menu_list_layout to be a
                // LinearLayout. The height set by computeListHeight is replaced only when it is
                // over the cap.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.height = maxListHeight;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                listView.setLayoutParams(layoutParams);
                listView.requestLayout();
            }
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // horizontal offset of half the screen width
            int X = FSScreen.getScreenWidth(activity) * 1 / 2;
            popupWindow.showAsDropDown(anchorView, X, -FSScreen.dip2px(activity, 8));
            popupWindow.update();
        }
    }

    /**
     * Sums the unconstrained measured height of every row, then adds one divider between each pair
     * of rows and the top and bottom padding. It writes the total as the list's height and returns
     * it. Example: 3 rows of 40 px, a 1 px divider and 4 px padding on each side give 120 + 2 + 8
     * = 130. It returns 0 when there is no adapter.
     */
    private int computeListHeight(){
        int height = 0;
        if(adapter != null){
            int count = adapter.getCount();
            int totalHeight = 0;
            for(int i=0; i<count; i++){
                View view = adapter.getView(i, null, listView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = totalHeight +
                    listView.getDividerHeight() * (adapter.getCount() - 1) +
                    listView.getPaddingTop() + listView.getPaddingBottom();
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
            height = layoutParams.height;
        }
        return height;
    }

    public void setTarget(Object target){
        this.target = target;
    }

    private void initPopupWindow(){
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(
                R.layout.web_menu_list_layout, null);
        listView = (ListView) popupView.findViewById(R.id.web_menu_list);
        // The popup is half the screen wide, which is also the x offset show uses, and its height
        // wraps the content.
        int width = FSScreen.getScreenWidth(activity) * 1 / 2;
        popupWindow = new PopupWindow(
                popupView,
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable with focusable and outside-touchable set lets a touch outside the
        // popup, or the back key, dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    private void setItems(List<WebMenuItem2> items){
        this.items = items;
        // A null list is replaced by an empty one, so the adapter and the click handler never
        // index a null list.
        if(this.items == null) {
            this.items = new ArrayList<WebMenuItem2>();
        }
        adapter = new WebMenuListAdapter2(activity, this.items);
        listView.setAdapter(adapter);
    }

    private void setupListeners(){
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The popup is dismissed first, so it closes even when the call below fails.
            popupWindow.dismiss();
            if(target != null) {
                try {
                    WebMenuItem2 item = items.get(position);
                    // getMethod finds only public methods, inherited ones included, that take no
                    // arguments. A missing method, an access failure or an exception thrown inside
                    // the invoked method is logged and swallowed.
                    Method method = target.getClass().getMethod(item.getAction());
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    CrmLog.e(TAG, "call position=" + position + ",error=" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };
}
