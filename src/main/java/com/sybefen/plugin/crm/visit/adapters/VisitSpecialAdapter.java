/*
 * Shows customer visits as rows with an order number or assist flag, customer name, status tag,
 * and optional time and owner lines. Three switches steer binding: selectMode picks drag handles
 * or the navigation arrow, displayMode picks the lower lines, and assistMode swaps ordinary status
 * for assist-visit status. Row actions for navigation and details go to a Listener. Wrappers can
 * be moved with removeVisit and insertVisit, then renumber writes the new order into each
 * VisitInfo, while sortByIndex restores index order; each switch setter redraws the list.
 */
package com.sybefen.plugin.crm.visit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.map.BaseHolder;
import com.sybefen.plugin.crm.map.adapter.BaseMapListAdapter;
import com.sybefen.plugin.crm.map.beans.MapActionItem;
import com.sybefen.plugin.crm.visit.beans.AssistVisitStatus;
import com.sybefen.plugin.crm.visit.event.GoNavigationEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitSpecialAdapter extends BaseMapListAdapter {
    /**
     * NONE_MODE, SELECT_MODE and NAVIGATION_MODE are compared with selectMode; TIME_OWNER_MODE and
     * OWNER_MODE are compared with displayMode.
     */
    public static final int NONE_MODE = 0;
    public static final int SELECT_MODE = 1;// 就是拖动模式
    public static final int NAVIGATION_MODE = 2;
    public static final int TIME_OWNER_MODE = 3;
    /**
     * Shares the value 2 with NAVIGATION_MODE, which does not clash because bindVisitItem tests it
     * only against displayMode.
     */
    public static final int OWNER_MODE = 2;
    public int selectMode = 0;// 默认非拖动模式
    public boolean showIndex = true;
    /**
     * The default 1 matches neither TIME_OWNER_MODE nor OWNER_MODE, so rows start with both the
     * time and owner lines hidden.
     */
    public int displayMode = 1;
    /**
     * Formats year, month and day with no zero padding on month or day.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");
    private boolean assistMode = false; // 是否协访模式
    private final String notFinishedText = "未完成";
    private final String finishedText = "已完成";
    private final String abandonedText = "已作废";
    /**
     * All three status colours are the same grey, so only the tag image and the text tell the
     * statuses apart.
     */
    private final String notFinishedColor = "#9da0a8";
    private final String finishedColor = "#9da0a8";
    private final String abandonedColor = "#9da0a8";
    private final int itemSize = 80;
    private Context context13;

    /**
     * Starts with no drag handles and no navigation arrow.
     */
    public VisitSpecialAdapter(Context context) {
        this(context, NONE_MODE);
    }

    public VisitSpecialAdapter(Context context, int mode) {
        super(context);
        this.selectMode = mode;
        this.context13 = context;
    }

    public VisitSpecialAdapter(Context context, List<VisitInfoWrapper> list, int mode) {
        super(context, list);
        this.selectMode = mode;
        this.context13 = context;
    }

    public VisitSpecialAdapter(Context context, List<VisitInfoWrapper> list, int mode, boolean showIndex, int displayMode) {
        super(context, list);
        this.selectMode = mode;
        this.showIndex = showIndex;
        this.displayMode = displayMode;
        this.context13 = context;
    }

    /**
     * Items must be VisitInfoWrapper and holders must come from createHolder, or these casts throw
     * ClassCastException.
     */
    @Override
    protected void bindHolder(BaseHolder holder, int position, Object item) {
        bindVisitItem((VisitSpecialViewHolder) holder, position, (VisitInfoWrapper) item);
    }


    @Override
    protected BaseHolder createHolder(View rootView, ViewGroup interceptedParent, ViewGroup mapView) {
        return createVisitViewHolder(rootView, interceptedParent, mapView);
    }

    /**
     * Read at click time by the action listeners, so it can be set before or after getActions
     * runs; while it is null, clicks do nothing.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(ViewGroup container) {
        return LayoutInflater.from(context).inflate(R.layout.item_visit_special, container, false);
    }

    /**
     * Builds two row actions, navigate here and open details, and each one hands the clicked view
     * to the Listener.
     */
    @Override
    protected List<MapActionItem> getActions() {
        List<MapActionItem> actionItems = new ArrayList<MapActionItem>();

        View.OnClickListener naviListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNaviClick(v);
            }
        };
        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDetailClick(v);
            }
        };

        actionItems.add(new MapActionItem("到这里", R.drawable.fcrm_icon_navigation, naviListener));
        actionItems.add(new MapActionItem("进入详情", R.drawable.fcrm_icon_detail, detailListener));

        return actionItems;
    }

    public interface Listener {
        void onNaviClick(View view);

        void onDetailClick(View view);
    }

    /**
     * Each switch setter stores its value and calls notifyDataSetChanged so the visible rows
     * rebind with it.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Binds one row. The base adapter binds its part first, then this method fills the visit
     * fields and applies the three switches in turn.
     */
    protected void bindVisitItem(VisitSpecialViewHolder holder, int position,
                                 final VisitInfoWrapper item) {
        super.bindHolder(holder, position, item);

        // Rewritten on every bind, so the wrapper always holds the row position it was last shown
        // at.
        item.position = position;

        //下面信息显示
        if (displayMode == TIME_OWNER_MODE) {
            // TIME_OWNER_MODE shows both lines and OWNER_MODE only the owner; any other value,
            // including the default 1, hides both.
            holder.timeContainer.setVisibility(View.VISIBLE);
            holder.ownerContainer.setVisibility(View.VISIBLE);
            // The visit time is formatted only when FieldAuthUtils grants show rights for it;
            // otherwise five asterisks replace it.
            holder.visitTimeView
                    .setText(FieldAuthUtils.isHasShowRight(item.visitInfo.visitTime) ? dateFormat
                            .format(item.visitInfo.visitTime) : "*****");
            holder.ownerView.setText(item.visitInfo.mShowOwnerName);
        } else if (displayMode == OWNER_MODE) {
            holder.timeContainer.setVisibility(View.GONE);
            holder.ownerContainer.setVisibility(View.VISIBLE);
            holder.ownerView.setText(item.visitInfo.mShowOwnerName);
        } else {
            holder.timeContainer.setVisibility(View.GONE);
            holder.ownerContainer.setVisibility(View.GONE);
        }
        //中间客户信息
        holder.customerNameView.setText(item.visitInfo.mShowCustomerName);


        //序号、协访、无协访、状态显示处理
        if (assistMode && item.visitInfo.assistVisit != null) {
            // This branch runs only when assist mode is on and the visit has an assist record; the
            // assist flag then takes the place of the order number.
            holder.orderView.setVisibility(View.GONE);
            holder.assistFlagView.setVisibility(View.VISIBLE);
            // Assist status NOT_FINISH and FINISH map to the going and finished tags; any other
            // value shows the unavailable tag with the no-assist text.
            int status = item.visitInfo.assistVisit.getAssistVisitStatus();
            if (status == AssistVisitStatus.NOT_FINISH.key) {
                holder.statusTagView.setBackgroundResource(R.drawable.kuaixiao_visit_status_going);
                holder.statusTextView.setText(notFinishedText);
                holder.statusTextView.setTextColor(Color.parseColor(notFinishedColor));
            } else if (status == AssistVisitStatus.FINISH.key) {
                holder.statusTagView.setBackgroundResource(R.drawable.kuaixiao_visit_status_finish);
                holder.statusTextView.setText(finishedText);
                holder.statusTextView.setTextColor(Color.parseColor(finishedColor));
            } else {
                holder.statusTagView
                        .setBackgroundResource(R.drawable.kuaixiao_visit_status_unavailable);
                holder.statusTextView.setText("无协访");
                holder.statusTextView.setTextColor(Color.parseColor(abandonedColor));
            }

        } else {
            // Ordinary rows show the wrapper's index as the order number only while showIndex is
            // on.
            if (showIndex) {
                holder.orderView.setVisibility(View.VISIBLE);
                holder.orderView.setText(item.index + "");
            } else {
                holder.orderView.setVisibility(View.GONE);
            }

            holder.assistFlagView.setVisibility(View.GONE);
            // Visit status 0 shows not finished and 1 shows finished; any other value shows
            // abandoned.
            if (item.visitInfo.status == 0) {
                holder.statusTagView.setBackgroundResource(R.drawable.kuaixiao_visit_status_going);
                holder.statusTextView.setText(notFinishedText);
                holder.statusTextView.setTextColor(Color.parseColor(notFinishedColor));
            } else if (item.visitInfo.status == 1) {
                holder.statusTagView.setBackgroundResource(R.drawable.kuaixiao_visit_status_finish);
                holder.statusTextView.setText(finishedText);
                holder.statusTextView.setTextColor(Color.parseColor(finishedColor));
            } else {
                holder.statusTagView
                        .setBackgroundResource(R.drawable.kuaixiao_visit_status_unavailable);
                holder.statusTextView.setText(abandonedText);
                holder.statusTextView.setTextColor(Color.parseColor(abandonedColor));
            }
        }
        // These three views are reset on every bind so that a row view bound earlier does not keep
        // a drag handle or arrow from another item.
        holder.arrowView.setVisibility(View.INVISIBLE);
        holder.dragView.setVisibility(View.GONE);
        holder.statusTextView.setVisibility(View.VISIBLE);
        // In SELECT_MODE the drag handle replaces the status text, which goes INVISIBLE and keeps
        // its space; in NAVIGATION_MODE only a selected visit shows the arrow.
        if (selectMode == SELECT_MODE) { //排序逻辑
            holder.dragView.setVisibility(View.VISIBLE);
            holder.statusTextView.setVisibility(View.INVISIBLE);
        } else if (selectMode == NAVIGATION_MODE) {
            if (item.isSelected)
                holder.arrowView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts a GoNavigationEvent for the wrapped visit, or shows a toast when the visit has an
     * empty geo value; wrapper must be set before the first click.
     */
    public static class NavigationClickListener implements View.OnClickListener {
        VisitInfoWrapper wrapper;

        @Override
        public void onClick(View v) {
            VisitInfo visitInfo = wrapper.visitInfo;
            if (TextUtils.isEmpty(visitInfo.geo)) {
                ToastUtils.show("客户无地址，无法导航");
            } else {
                PublisherEvent.post(new GoNavigationEvent(visitInfo));
            }
        }
    }

    /**
     * Looks up every row view from rootView; itemBox and contentView are not used here.
     */
    protected VisitSpecialViewHolder createVisitViewHolder(View rootView,
                                                           ViewGroup itemBox, ViewGroup contentView) {
        VisitSpecialViewHolder holder = new VisitSpecialViewHolder();
        holder.orderView = (TextView) rootView.findViewById(R.id.tv_order);
        holder.customerNameView = (TextView) rootView.findViewById(R.id.tv_customer_name);
        holder.visitTimeView = (TextView) rootView.findViewById(R.id.tv_visit_time);
        holder.ownerView = (TextView) rootView.findViewById(R.id.tv_visit_owner);
        holder.arrowView = (ImageView) rootView.findViewById(R.id.tv_arrow);
        holder.statusTagView = (ImageView) rootView.findViewById(R.id.iv_status_tag);
        holder.statusTextView = (TextView) rootView.findViewById(R.id.tv_status_text);
        holder.dragView = (ImageView) rootView.findViewById(R.id.iv_drag);
        holder.dividerView = rootView.findViewById(R.id.divider);
        holder.ownerContainer = (ViewGroup) rootView.findViewById(R.id.ll_owner_container);
        holder.timeContainer = (ViewGroup) rootView.findViewById(R.id.ll_time_container);
        holder.assistFlagView = (ImageView) rootView.findViewById(R.id.iv_assist_flag);
        return holder;
    }

    /**
     * removeVisit and insertVisit change the list without redrawing, so the caller must follow
     * with renumber or notifyDataSetChanged. Moving a visit is a remove and then an insert at the
     * target index, which must lie between 0 and the size.
     */
    public void removeVisit(VisitInfoWrapper wrapper) {
        items.remove(wrapper);
    }

    public void insertVisit(VisitInfoWrapper wrapper, int targetIndex) {
        items.add(targetIndex, wrapper);
    }

    enum NavAnimType {
        SHOW, HIDDEN
    }

    /**
     * Disabling always falls back to NONE_MODE, so a list in NAVIGATION_MODE also loses its arrow.
     */
    public void setDragEnabled(boolean dragEnabled) {
        selectMode = dragEnabled ? SELECT_MODE : NONE_MODE;
        this.notifyDataSetChanged();
    }

    /**
     * Sorts ascending by index, so indexes 3, 1, 2 become 1, 2, 3; it then clears the selection
     * and redraws.
     */
    public void sortByIndex() {
        Collections.sort(items, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByIndex((VisitInfoWrapper) lhs, (VisitInfoWrapper) rhs);
            }

            public int compareByIndex(VisitInfoWrapper lhs, VisitInfoWrapper rhs) {
                return lhs.index - rhs.index;
            }

        });
        clearSelection();
        this.notifyDataSetChanged();
    }

    /**
     * Numbers the items 1 to n in their current order and copies each number into
     * visitInfo.visitOrder. After the last of three visits is dragged to the top, it gets 1 and
     * the other two get 2 and 3. A null or empty list returns without redrawing.
     */
    public void renumber() {
        if (items == null || items.size() == 0)
            return;
        for (int i = 0; i < items.size(); i++) {
            VisitInfoWrapper item = (VisitInfoWrapper) items.get(i);
            item.index = (i + 1);
            item.visitInfo.visitOrder = item.index;
        }
        clearSelection();
        this.notifyDataSetChanged();
    }

    /**
     * Returns false and changes nothing when the wrapper is already selected. Otherwise it clears
     * every item's flag, selects this one and redraws, so in NAVIGATION_MODE only its arrow shows.
     */
    public boolean selectVisit(VisitInfoWrapper wrapper) {
        if (wrapper.isSelected)
            return false;
        clearSelection();
        wrapper.isSelected = true;
        this.notifyDataSetChanged();
        return true;
    }

    private void clearSelection() {
        for (VisitInfoWrapper item : (List<VisitInfoWrapper>) items) {
            item.isSelected = false;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made by the caller change what is shown
     * after the next redraw.
     */
    public List<VisitInfoWrapper> getVisits() {
        return items;
    }

    /**
     * Switches rows between the assist-visit status and the ordinary status, then redraws.
     */
    public void setAssistMode(boolean assistMode) {
        this.assistMode = assistMode;
        this.notifyDataSetChanged();

    }
}
