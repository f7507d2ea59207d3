/*
 * Overlay for a customer map screen. It inflates a control layout holding a search bar, a locate
 * button, a scope chooser, a customer list and a loading bar, sizes the list and an anchor view to
 * half the screen height, and forwards user actions to one OnMapActionListener. Selecting a
 * customer, by tapping a row or through setListViewSelection, marks the row in the adapter and
 * rebinds the adapter's button listener to that customer. As a result, the navigate, detail and
 * address buttons always act on the last valid selection. scrollListToPosition moves a row to the
 * top of the list and then snaps to it exactly once scrolling settles.
 */
package com.sybefen.plugin.crm.customer.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.adapter.CustomerMapListAdapter;
import com.sybefen.plugin.crm.map.views.ChooseScopeView;
import com.sybefen.plugin.crm.map.views.LoadingBar;
import com.sybefen.plugin.crm.map.views.MapSearchTitleBar;

import java.util.List;

public class CustomerListMapModelView extends RelativeLayout {
    private RelativeLayout controlLayout;
    private MapSearchTitleBar mapTopBar;
    private View locateView;
    private ChooseScopeView scopeView;
    private ListView listView;
    private LoadingBar loadingBar;
    /**
     * Created in initView, which every constructor calls, so it is set before any public method
     * can run.
     */
    private CustomerMapListAdapter adapter;

    private OnMapActionListener mapActionListener;

    public CustomerListMapModelView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerListMapModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnMapActionListener(OnMapActionListener actionListener) {
        this.mapActionListener = actionListener;
    }

    public void refreshCustomers(List<CustomerInfo> customerInfos, FsLocationResult location) {
        if (adapter != null) {
            adapter.updateItems(customerInfos);
        }
    }

    public void updateCustomerAddress(CustomerInfo customer, String geoAddress) {
        // Matches by customerID, so every row with the same ID gets the new address. Rows are
        // changed in place and then pushed back to the adapter.
        List<CustomerInfo> customerInfos = adapter.getItems();
        if (customer == null || customerInfos == null || customerInfos.size() <= 0) {
            return;
        }

        for (int i = 0; i < customerInfos.size(); i++) {
            CustomerInfo curCustomer = customerInfos.get(i);
            if (TextUtils.equals(customer.customerID, curCustomer.customerID)) {
                curCustomer.address = geoAddress;
            }
        }

        adapter.updateItems(customerInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * The selected position is stored even when out of range. The button listener is replaced only
     * for a valid position, so after an invalid one the buttons still act on the previous
     * customer.
     */
    public void setCustomerSelected(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            // Captured as final so the listener below keeps acting on this customer after the
            // selection changes.
            final CustomerInfo customer = (CustomerInfo) adapter.getItem(position);
            adapter.setListener(new CustomerMapListAdapter.Listener() {
                @Override
                public void onNaviClick(View v) {
                    if (mapActionListener != null) {
                        mapActionListener.onNaviClick(v, customer);
                    }
                }

                @Override
                public void onDetailClick(View v) {
                    if (mapActionListener != null) {
                        mapActionListener.onCustomerItemClick(v, customer, ItemClickAction.GO_TO_DETAIL);
                    }
                }

                @Override
                public void onChooseAddress(View v) {
                    if (mapActionListener != null) {
                        mapActionListener.onChooseAddress(v, customer);
                    }
                }
            });
        }
    }

    /**
     * Scrolls first and then selects; both use the same adapter position.
     */
    public void setListViewSelection(int position){
        scrollListToPosition(listView, position);
        setCustomerSelected(position);
    }

    public RelativeLayout getControlLayout() {
        return controlLayout;
    }

    public View getLocateView() {
        return locateView;
    }

    public ChooseScopeView getScopeView() {
        return scopeView;
    }

    public MapSearchTitleBar getMapTopBar() {
        return mapTopBar;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Builds a centered text view at half the screen height, aligned to the parent's bottom, so it
     * covers the same area as the list.
     */
    public void setEmptyView(ListView listView) {
        SizeControlTextView mEmptyTextView = new SizeControlTextView(getContext());
        mEmptyTextView.setText("没有附近客户");
        mEmptyTextView.setTextColor(getResources().getColor(R.color.font_gray_1));
        mEmptyTextView.setGravity(Gravity.CENTER);
        mEmptyTextView.setBackgroundResource(R.drawable.bg_location_card);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEmptyTextView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        int height = FSScreen.getScreenHeight(getContext()) / 2;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mEmptyTextView.setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added, so the XML root's layout params are
        // resolved against this RelativeLayout.
        controlLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.customer_map_controll_layout, this, false);
        addView(controlLayout);

        mapTopBar = (MapSearchTitleBar) controlLayout.findViewById(R.id.search_title);
        // The search bar and scope chooser start hidden; callers reach them through the getters to
        // show them.
        mapTopBar.setVisibility(View.GONE);
        locateView = controlLayout.findViewById(R.id.start_location_view);

        scopeView = (ChooseScopeView) controlLayout.findViewById(R.id.search_scope);
        scopeView.setVisibility(View.GONE);
        listView = (ListView) controlLayout.findViewById(R.id.customer_list);
        loadingBar = (LoadingBar) controlLayout.findViewById(R.id.loading_view);

        setEmptyView(listView);
        adapter = new CustomerMapListAdapter(getContext());
        listView.setAdapter(adapter);

        // The list and the anchor each get half the screen height, for example 1920 px gives 960
        // px each.
        int height = FSScreen.getScreenHeight(getContext());
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height / 2);
        }
        params.width = LayoutParams.MATCH_PARENT;
        params.height = height / 2;

        View anchorView = controlLayout.findViewById(R.id.anchor_view);
        ViewGroup.LayoutParams anchorParams = anchorView.getLayoutParams();
        if (anchorParams == null) {
            anchorParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        }
        anchorParams.width = LayoutParams.MATCH_PARENT;
        anchorParams.height = height / 2;
        anchorView.setLayoutParams(anchorParams);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap marks the row, rebinds the buttons to its customer, scrolls it to the
                // top, and then reports MOVE_TO_LOCATION.
                CustomerInfo customer = (CustomerInfo) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                setCustomerSelected(position);
                listView.smoothScrollToPositionFromTop(position, 0);

                if (mapActionListener != null) {
                    mapActionListener.onCustomerItemClick(view, customer, ItemClickAction.MOVE_TO_LOCATION);
                }
            }
        });

        locateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapActionListener != null) {
                    mapActionListener.onLocateClick(locateView);
                }
            }
        });

        scopeView.setOnScopeChooseListener(new ChooseScopeView.OnScopeChooseListener() {
            @Override
            public void onScopeChoose(int distance) {
                if (mapActionListener != null) {
                    mapActionListener.onSearchScopeChoose(distance);
                }
            }
        });


    }

    /**
     * It scrolls when the row is off screen, or when its top is more than 3 px from the list top
     * and the row is either partly above the top or the list can still scroll down. For example,
     * top 0 gives no scroll, and top 120 with room below scrolls. Top 120 at the bottom of the
     * list does not scroll, since the row cannot rise further.
     */
    public static void scrollListToPosition(final AbsListView view, final int position) {
        View firstVisibleItemView = getChildViewAt((AdapterView) view, position);
        // scroll to position if the item is not visible or not fully visible
        if (firstVisibleItemView == null
                || (firstVisibleItemView != null
                && Math.abs(firstVisibleItemView.getTop()) > 3
                && (firstVisibleItemView.getTop() <= 0
                || view.canScrollVertically(1)))) {
            // A one-shot listener: on idle it removes itself and posts setSelection, which snaps
            // the row exactly to the position the smooth scroll ended near. It replaces any scroll
            // listener already on the view.
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        view.setOnScrollListener(null);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setSelection(position);
                            }
                        });
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
            // Posted on the current thread's looper rather than run at once, so the smooth scroll
            // starts after the current message, which lets the listener above see the scroll.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    view.smoothScrollToPositionFromTop(position, 0);
                }
            });
        }
    }

    /**
     * Maps an adapter position to a child index. For example, with first visible position 10,
     * index 12 gives child 2, while index 9, or any index at or past the child count, gives null.
     */
    public static View getChildViewAt(final AdapterView adapterView, final int index) {
        final int offsetIndex = index - adapterView.getFirstVisiblePosition();
        return offsetIndex < 0
                || offsetIndex >= adapterView.getChildCount()
                ? null
                : adapterView.getChildAt(offsetIndex);
    }

    /**
     * Callbacks for every user action in this view; each is skipped while no listener is set.
     */
    public interface OnMapActionListener {
        void onCustomerItemClick(View itemView, CustomerInfo customerInfo, ItemClickAction action);

        void onNaviClick(View itemView, CustomerInfo customerInfo);

        void onSearchScopeChoose(int distance);

        void onLocateClick(View v);

        void onChooseAddress(View itemView, CustomerInfo customerInfo);
    }

    /**
     * GO_TO_DETAIL comes from a row's detail button and MOVE_TO_LOCATION from tapping the row
     * itself.
     */
    public enum ItemClickAction {
        GO_TO_DETAIL,
        MOVE_TO_LOCATION;
    }
}
