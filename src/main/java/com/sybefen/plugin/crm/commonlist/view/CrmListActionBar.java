/*
 * Builds a horizontal row of list actions from a list of CrmActionView objects. Sort, filter and
 * flow-change buttons each get a drop-down PopupWindow that opens under the row. setViews creates
 * the buttons and windows and then wires their listeners, so it must run before the update
 * methods, which read the button list it builds. A click does one of three things: it shows the
 * matching window, it toggles the classify panel through the Callback, or, while popups are not
 * yet allowed, it asks the host to load items. Dismissing a window resets button colours and icons
 * and hides the host's mask, and selection events from the sort, flow and filter views come back
 * through the listener interfaces and close the open window.
 */
package com.sybefen.plugin.crm.commonlist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.cmviews.FSListPopWindow;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commonlist.CommonObjSelectCallback;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.adapter.CrmSortAdapter;
import com.sybefen.plugin.crm.commonlist.adapter.SelectObjectBeanAdapter;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmChangeFlowView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmClassifyView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmHighSeaRuleView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSaleBeforeOrAfterView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSwitchView;
import com.sybefen.plugin.crm.filter.adapter.CrmFilterAdapter;
import com.sybefen.plugin.crm.filter.beans.FilterItemWrapper;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmActionView;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;
import com.sybefen.plugin.crm.filter.filterviews.base.IconButton;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the shared listener for its sort, flow-change and filter views and reports to one
 * Callback host. Button text colour also serves as state: disabledTextColor marks a greyed-out
 * button, and selectedTextColor marks the classify button as active.
 */
@Deprecated
public class CrmListActionBar extends LinearLayout implements CommonObjSelectCallback, CrmSortView.OnItemClickListener, CrmFilterView.OnButtonClickListener {
    /**
     * Text colour of idle buttons, restored on every popup dismiss.
     */
    private static final int defaultTextColor = Color.parseColor("#8A8F99");
    private static final int selectedTextColor = Color.parseColor("#f59425");
    /**
     * Besides greying the sort button, this exact value is compared in the click handler so that a
     * disabled button keeps its look when another button is pressed.
     */
    private static final int disabledTextColor = Color.parseColor("#D0D2D6");
    /**
     * Mirrors whether the host's classify panel is open: it is set from reverseClassifyFrag's
     * result and cleared when another button closes the panel.
     */
    private boolean classifyFragVisible = false;
    /**
     * While false, sort and filter clicks only ask the host to load items instead of opening a
     * window; the flow-change button does not check it.
     */
    private boolean showPopupWindow = false;  //标识是否弹出PopupWindow
    /**
     * Used only to tag tracking events; button tracking in setupListeners is skipped when it is
     * null.
     */
    private ServiceObjectType objType;

    /**
     * Host hooks: onMaskViewChanged is called with true when a window opens and false when it
     * closes, getSortAndFilterItems when popups are not yet allowed, reverseClassifyFrag returns
     * the panel's new visibility, and onViewSwitchClick fires from the switch view.
     */
    public interface Callback {
        void onMaskViewChanged(boolean shown);

        void getSortAndFilterItems();

        boolean reverseClassifyFrag();

        void hideClassifyFrag();

        void onViewSwitchClick();
    }

    /**
     * Only IconButtons from the fallback branch of setViews are added here; switch, high-sea-rule
     * and before/after-sale views are not, so indices here differ from positions in actionViews.
     */
    private List<Button> buttons;                //actionbar里面的按钮列表(排序 筛选 切换流程 专属分类)
    /**
     * Only sort, filter and change-flow views add a window, so a button's window is found by
     * counting the windowed buttons before it (popupIndexOf, buttonIndexOf); a classify button
     * has none.
     */
    private List<PopupWindow> popupWindows;     //对应于上述按钮的点击弹射窗口列表(排序 筛选 切换流程)
    private View bottomLine;
    private Callback callback;
    private List<CrmActionView> actionViews;
    /**
     * Window opened by the last click; null until then and never cleared, so the dismiss paths
     * also test isShowing, the window type or its content view.
     */
    private PopupWindow currentPopupWindow;
    /**
     * Decides whether the filter icon is drawn highlighted or plain when the filter window closes.
     */
    private boolean filterApplied = false;    //是否有应用了筛选条件

    /**
     * Only sets up the container; no buttons exist until setViews is called.
     */
    public CrmListActionBar(Context context) {
        super(context);
        initView();
    }

    public CrmListActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setObjType(ServiceObjectType serviceObjectType) {
        this.objType = serviceObjectType;
    }

    public List<Button> getButtonList() {
        return this.buttons;
    }

    //选择更换流程时的回调
    @Override
    public void onItemClick(SelectObjectBean item) {
        // Only the sort and flow-change lists are FSListPopWindow; the filter window is a plain
        // PopupWindow and is closed in onFilterCompleteClick instead.
        if (currentPopupWindow instanceof FSListPopWindow) {
            currentPopupWindow.dismiss();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void initView() {
        // Vertical, so the button row sits above the bottom divider line.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Rebuilds the whole bar: it clears the children, resets buttons and popupWindows, and lays
     * out one child per action in list order. Windows are created in button order, which
     * popupIndexOf and buttonIndexOf rely on.
     */
    public void setViews(List<CrmActionView> crmActionViews) {
        this.removeAllViews();
        this.actionViews = crmActionViews;
        buttons = new ArrayList<>();
        popupWindows = new ArrayList<>();

        // 40dp row holding every action; the weighted buttons share whatever width the fixed 64dp
        // and 54dp views leave.
        LinearLayout mGroupView = new LinearLayout(getContext());
        mGroupView.setOrientation(LinearLayout.HORIZONTAL);
        mGroupView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                FSScreen.dip2px(40)));

        for (int i = 0; i < crmActionViews.size(); i++) {
            CrmActionView crmActionView = crmActionViews.get(i);
            // The switch view is added directly, with a divider before it, and is neither put in
            // buttons nor given a popup.
            if (crmActionView instanceof CrmSwitchView) {
                final CrmSwitchView crmSwitchView = (CrmSwitchView) crmActionView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FSScreen.dip2px(64),
                        LayoutParams.MATCH_PARENT);
                crmSwitchView.setLayoutParams(params);
                crmSwitchView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            BizHelper.trackListAction(objType, BizAction.Switch);
                            callback.onViewSwitchClick();
                        }
                    }
                });
                View line = new View(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(FSScreen.dip2px(0.5f), LayoutParams.MATCH_PARENT);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(Color.parseColor("#ebebeb"));
                mGroupView.addView(line);
                mGroupView.addView(crmSwitchView);
            } else if (crmActionView instanceof CrmHighSeaRuleView) {
                // Built like a normal button but handed to the view instead of joining buttons, so
                // it gets no popup and no listener from setupListeners.
                IconButton btn = new IconButton(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1);
                btn.setLayoutParams(params);
                btn.setGravity(Gravity.CENTER);
                btn.setText(crmActionView.getTitle());
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                btn.setTextColor(defaultTextColor);
                btn.getPaint().setFakeBoldText(true);
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmActionView.getIconResId(false)), null);
                btn.setIconPadding(FSScreen.dip2px(2));
                btn.setTag(crmActionView);
                mGroupView.addView(btn);
                ((CrmHighSeaRuleView) crmActionView).setBtnView(btn);
            } else if (crmActionView instanceof CrmSaleBeforeOrAfterView) {
                // Added as is, with a fixed width and a divider after it.
                CrmSaleBeforeOrAfterView crmSaleBeforeOrAfterView = (CrmSaleBeforeOrAfterView) crmActionView;
                LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(FSScreen.dip2px(54),
                        LayoutParams.MATCH_PARENT);
                crmSaleBeforeOrAfterView.setLayoutParams(defaultParams);
                View line = new View(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(FSScreen.dip2px(0.5f), LayoutParams.MATCH_PARENT);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(Color.parseColor("#ebebeb"));
                mGroupView.addView(crmSaleBeforeOrAfterView);
                mGroupView.addView(line);
            } else {
                // Every other action, classify included, becomes a weighted IconButton tagged with
                // its action so listeners can recover it via getTag; createPopupWindow then adds a
                // window only for sort, filter and flow change.
                IconButton btn = new IconButton(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, 1);
                btn.setLayoutParams(params);
                btn.setGravity(Gravity.CENTER);
                btn.setText(crmActionView.getTitle());
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                btn.setTextColor(defaultTextColor);
                btn.getPaint().setFakeBoldText(true);
                btn.setBackgroundColor(Color.TRANSPARENT);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmActionView.getIconResId(false)), null);
                btn.setIconPadding(FSScreen.dip2px(2));
                btn.setTag(crmActionView);
                mGroupView.addView(btn);
                buttons.add(btn);
                createPopupWindow(crmActionView);
            }
        }
        addView(mGroupView);

        // Windows drop down from this line, so they open just below the row.
        bottomLine = new View(getContext());
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FSScreen.dip2px(0.5f)));
        bottomLine.setBackgroundColor(Color.parseColor("#eeeeee"));
        addView(bottomLine);
        // Must come after the loop, because it pairs each window with a button by position.
        setupListeners();
    }

    /**
     * Remembered so that dismiss handling can reapply the disabled look after resetting colours.
     */
    private boolean sortEnabled = true;

    /**
     * Finds the sort action and its button, taking the last of each if there are several. It then
     * restores the normal colour and icon and re-enables the button, or applies the grey colour
     * and the sort_unable icon and disables clicks. It reads actionViews and buttons, so it must
     * follow setViews; enabling needs both the view and the button, disabling only the button.
     */
    public void updateSortState(boolean enabled) {
        sortEnabled = enabled;
        CrmSortView crmSortView = null;
        for (CrmActionView crmActionView : actionViews) {
            if (crmActionView instanceof CrmSortView) {
                crmSortView = (CrmSortView) crmActionView;
            }
        }
        Button btnSort = null;
        for (Button btn : this.buttons) {
            if (btn.getTag() == null) {
                continue;
            }
            if (btn.getTag() instanceof CrmSortView) {
                btnSort = btn;
            }
        }
        if (enabled) {
            if (btnSort != null && crmSortView != null) {
                btnSort.setTextColor(defaultTextColor);
                btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmSortView.getIconResId(false)), null);
                btnSort.setEnabled(true);
            }
        } else {
            if (btnSort != null) {
                btnSort.setTextColor(disabledTextColor);
                btnSort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_unable), null);
                btnSort.setEnabled(false);
            }
        }
    }

    private void setupListeners() {
        final int size = popupWindows.size();
        //popup消失的回调
        for (int i = 0; i < size; i++) {
            // Maps window i back to its button. With buttons [Sort, Classify, Filter] and windows
            // [sort, filter], window 1 maps to button 2, because Classify has no window.
            final int index = buttonIndexOf(i);
            popupWindows.get(i).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //popup消失后update按钮
                    buttons.get(index).setTextColor(defaultTextColor);
                    // Filter edits the user did not apply are rolled back with
                    // restoreFromBackup(false), and the icon then follows filterApplied.
                    if (buttons.get(index).getTag() != null && buttons.get(index).getTag() instanceof CrmActionView) {
                        if (buttons.get(index).getTag() instanceof CrmFilterView) {
                            CrmFilterView crmFilterView = (CrmFilterView) buttons.get(index).getTag();
                            crmFilterView.restoreFromBackup(false);
                            if (filterApplied) {
                                buttons.get(index).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmFilterView.getIconResId(true)), null);
                            } else {
                                buttons.get(index).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmFilterView.getIconResId(false)), null);
                            }
                        } else {
                            CrmActionView crmActionView = (CrmActionView) buttons.get(index).getTag();
                            buttons.get(index).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmActionView.getIconResId(false)), null);
                        }
                    }
                    // Hides the mask that was shown when the window opened.
                    if (callback != null) {
                        callback.onMaskViewChanged(false);
                    }
                    // The text colour was just reset to default, so without this call a disabled
                    // sort button would look enabled.
                    updateSortState(sortEnabled);
                }
            });
        }
        //按钮的点击事件
        for (int i = 0; i < buttons.size(); i++) {
            final Button button = buttons.get(i);
            final int pos = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button in the list was tagged with its action in setViews, so this
                    // cast holds.
                    final CrmActionView crmActionView = (CrmActionView) button.getTag();
                    if (null != objType) {
                        if (crmActionView instanceof CrmSortView) {
                            BizHelper.trackListAction(objType, BizAction.Sort);
                        } else if (crmActionView instanceof CrmFilterView) {
                            BizHelper.trackListAction(objType, BizAction.Filter);
                        } else if (crmActionView instanceof CrmChangeFlowView) {
                            BizHelper.trackListAction(objType, BizAction.ChangeFlow);
                        } else if (crmActionView instanceof CrmClassifyView) {
                            BizHelper.trackListAction(objType, BizAction.Classify);
                        }
                    }

                    // The classify button has no window. It toggles the host's panel and its own
                    // highlight, but only when the host is a CrmBaseListActivity.
                    if (crmActionView instanceof CrmClassifyView) {
                        if (callback != null && callback instanceof CrmBaseListActivity) {
                            classifyFragVisible = callback.reverseClassifyFrag();
                            updateClassifyButton(false);
                        }
                        return;
                    } else {
                        // While the classify panel is open, pressing any other button only closes
                        // the panel and does not open that button's window.
                        if (callback != null && callback instanceof CrmBaseListActivity && classifyFragVisible) {
                            callback.hideClassifyFrag();
                            updateClassifyButton(false);
                            classifyFragVisible = false;
                            return;
                        }
                    }
                    //切换流程前先check当前流程
                    if (crmActionView instanceof CrmChangeFlowView) {
                        // With no flow checked, the host is asked to refresh the bar instead of
                        // showing the list.
                        if (!((CrmChangeFlowView) crmActionView).checked) {
                            //没有选中任何流程,不显示popupWindow
                            if (callback != null && callback instanceof CrmBaseListActivity) {
                                ((CrmBaseListActivity) callback).afterUpdateActionBar();
                            }
                            return;
                        }
                    } else {
                        // The filter view restores its backup with true before it may open, the
                        // counterpart of restoreFromBackup(false) on dismiss.
                        if (crmActionView instanceof CrmFilterView) {
                            ((CrmFilterView) crmActionView).restoreFromBackup(true);
                        }
                        // Until setShowPopupWindow(true) is called, a sort or filter click only
                        // requests data and returns without showing a window.
                        if (!showPopupWindow) {
                            if (callback != null) {
                                callback.getSortAndFilterItems();
                            }
                            return;
                        }
                    }
                    //根据不同按钮弹出不同的PopupWindow
                    currentPopupWindow = popupWindows.get(popupIndexOf(pos));
                    currentPopupWindow.showAsDropDown(bottomLine);
                    currentPopupWindow.setFocusable(true);
                    if (callback != null) {
                        callback.onMaskViewChanged(true);
                    }
                    //改变对应选择按钮的文字颜色和图标
                    for (int i = 0; i < buttons.size(); i++) {
                        if (pos == i) {
                            buttons.get(i).setTextColor(selectedTextColor);
                            buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmActionView.getIconResId(true)), null);
                        } else if (buttons.get(i).getCurrentTextColor() != disabledTextColor) {
                            if (buttons.get(i).getTag() != null && buttons.get(i).getTag() instanceof CrmActionView) {
                                CrmActionView view = (CrmActionView) buttons.get(i).getTag();
                                buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(view.getIconResId(false)), null);
                            }
                            buttons.get(i).setTextColor(defaultTextColor);
                        }
                    }
                }
            });
        }
        // Applies the current sort state to the freshly built buttons.
        updateSortState(sortEnabled);
    }

    /**
     * Must match the action types for which createPopupWindow adds a window, or the
     * button-to-window mapping drifts.
     */
    private static boolean hasPopup(Object tag) {
        return tag instanceof CrmSortView || tag instanceof CrmFilterView || tag instanceof CrmChangeFlowView;
    }

    /**
     * Counts the windowed buttons before buttonPos; for a button without a window this gives the
     * index of the next window, not its own.
     */
    private int popupIndexOf(int buttonPos) {
        int index = 0;
        for (int i = 0; i < buttonPos; i++) {
            if (hasPopup(buttons.get(i).getTag())) {
                index++;
            }
        }
        return index;
    }

    /**
     * Inverse of popupIndexOf: p is incremented only when hasPopup is true, because &&
     * short-circuits. Returns -1 when popupPos is past the last windowed button.
     */
    private int buttonIndexOf(int popupPos) {
        for (int i = 0, p = 0; i < buttons.size(); i++) {
            if (hasPopup(buttons.get(i).getTag()) && p++ == popupPos) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Toggles the first classify button between highlighted and normal, using its current text
     * colour as the state. When it turns normal, the icon stays highlighted if
     * ProductClassifyPicker holds a selection. The click handler passes false because it has
     * already set classifyFragVisible; true flips the flag here.
     */
    public void updateClassifyButton(boolean changeStatus) {
        //更新专属分类按钮
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getTag() instanceof CrmClassifyView) {
                CrmClassifyView crmClassifyView = (CrmClassifyView) buttons.get(i).getTag();
                if (buttons.get(i).getCurrentTextColor() == selectedTextColor) {
                    buttons.get(i).setTextColor(defaultTextColor);
                    if (ProductClassifyPicker.getSelectedItem() != null) {
                        buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmClassifyView.getIconResId(true)), null);
                    } else {
                        buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmClassifyView.getIconResId(false)), null);
                    }
                } else {
                    buttons.get(i).setTextColor(selectedTextColor);
                    buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmClassifyView.getIconResId(true)), null);
                }
                if (changeStatus) {
                    classifyFragVisible = !classifyFragVisible;
                }
                break;
            }
        }
    }

    /**
     * Creates the window for one action and appends it to popupWindows, keeping windows in button
     * order. Sort and flow change use an FSListPopWindow whose list view is handed to the action
     * view. Filter uses a plain white PopupWindow that holds the filter view itself and is sized
     * by getPopupWindowHeight.
     */
    private void createPopupWindow(CrmActionView view) {
        if (view instanceof CrmSortView) {
            List<OrderbyInfo> orderbyInfos = new ArrayList<>();
            CrmSortAdapter crmSortAdapter = new CrmSortAdapter(getContext(), orderbyInfos);
            FSListPopWindow comPopupWindow = new FSListPopWindow(getContext(), crmSortAdapter);
            comPopupWindow.setDismissVisible(false);
            popupWindows.add(comPopupWindow);
            ListView listview = comPopupWindow.getListView();
            listview.setDivider(null);
            CrmSortView crmSortView = (CrmSortView) view;
            crmSortView.setListView(listview);
            crmSortView.addOnItemClickListener(this);
        } else if (view instanceof CrmFilterView) {
            List<FilterItemWrapper> conditions = new ArrayList<>();
            CrmFilterAdapter adapter = new CrmFilterAdapter(getContext(), conditions);
            final CrmFilterView crmFilterView = (CrmFilterView) view;
            crmFilterView.getListView().setAdapter(adapter);
            PopupWindow menuWindow = new PopupWindow(getContext());
            menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            menuWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            menuWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Focusable and outside-touchable with a background set, so a tap outside closes it
            // and fires the dismiss listener.
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.setContentView(crmFilterView);
            int popupHeight = getPopupWindowHeight();
            menuWindow.setHeight(popupHeight);
            popupWindows.add(menuWindow);
            // Both the adapter and this bar listen to the filter view's buttons; the bar closes
            // the window on completion.
            crmFilterView.addButtonClickListener(adapter);
            crmFilterView.addButtonClickListener(this);
        } else if (view instanceof CrmChangeFlowView) {
            List<SelectObjectBean> selectObjectBeans = new ArrayList<>();
            SelectObjectBeanAdapter selectObjectBeanAdapter = new SelectObjectBeanAdapter(getContext(), selectObjectBeans);
            FSListPopWindow comPopupWindow = new FSListPopWindow(getContext(), selectObjectBeanAdapter);
            comPopupWindow.setDismissVisible(false);
            // This tag lets setChangeFlowListSize find this window, since the sort window is an
            // FSListPopWindow too.
            comPopupWindow.getListView().setTag(ChangeFlowListSize);
            popupWindows.add(comPopupWindow);
            ListView listview = comPopupWindow.getListView();
            listview.setDivider(null);
            CrmChangeFlowView crmChangeFlowView = (CrmChangeFlowView) view;
            crmChangeFlowView.setListView(listview);
            crmChangeFlowView.addCallback(this);
        } else if (view instanceof CrmHighSeaRuleView) {
            List<SelectObjectBean> selectObjectBeans = new ArrayList<>();
        }
    }

    @Override
    public void onFilterItemClick(int pos) {

    }

    /**
     * Sort and filter clicks open their windows only after this is set to true.
     */
    public void setShowPopupWindow(boolean showPopupWindow) {
        this.showPopupWindow = showPopupWindow;
    }

    @Override
    public void onSortItemClick(OrderbyInfo orderbyInfo) {
        // Closes the sort list after a choice; the filter window is not an FSListPopWindow and is
        // left open.
        if (currentPopupWindow instanceof FSListPopWindow) {
            currentPopupWindow.dismiss();
        }
    }

    public void dismissPopup() {
        // Does nothing before any window has been shown or when the last one is already closed.
        if (currentPopupWindow == null || !currentPopupWindow.isShowing()) {
            return;
        }
        currentPopupWindow.dismiss();
    }

    @Override
    public void onFilterCompleteClick(boolean result, FilterMainInfo mainInfoBean, List<FilterConditionInfo> conditionItemInfoList) {
        // Closes the filter window only if it is the current one. The result is then kept in
        // filterApplied, and the first filter button's icon is set to match.
        if (currentPopupWindow != null && currentPopupWindow.getContentView() instanceof CrmFilterView) {
            currentPopupWindow.dismiss();
        }

        filterApplied = result;
        if (filterApplied) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getTag() instanceof CrmFilterView) {
                    CrmFilterView crmFilterView = (CrmFilterView) buttons.get(i).getTag();
                    buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmFilterView.getIconResId(true)), null);
                    break;
                }
            }
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getTag() instanceof CrmFilterView) {
                    CrmFilterView crmFilterView = (CrmFilterView) buttons.get(i).getTag();
                    buttons.get(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(crmFilterView.getIconResId(false)), null);
                    break;
                }
            }
        }
    }

    /**
     * 70% of the screen height, minus the status bar and dip2px(88). The multiply runs before the
     * divide, so 7 / 10 is not truncated to 0. For example, a 2000px screen, a 60px status bar and
     * dip2px(88) of 264 give 1400 - 60 - 264 = 1076.
     */
    public int getPopupWindowHeight() {
        int statusBarHeight = FSScreen.getStatusBarHeight(getContext());
        int totalHeight = FSScreen.getScreenHeight(getContext());
        return totalHeight * 7 / 10 - statusBarHeight - FSScreen.dip2px(44 + 44);
    }

    /**
     * Marker tag placed on the flow-change list view.
     */
    private static final String ChangeFlowListSize = "tag_change_flow_popup_window";

    /**
     * Caps the flow-change window's height only when it has more than six entries; with six or
     * fewer, the window keeps its current height. Relies on popupWindows built by setViews.
     */
    public void setChangeFlowListSize(int listSize) {
        for (int i = 0; i < popupWindows.size(); i++) {
            if (popupWindows.get(i) instanceof FSListPopWindow) {
                final FSListPopWindow window = (FSListPopWindow) popupWindows.get(i);
                Object listViewTag = window.getListView().getTag();
                if (listViewTag != null && TextUtils.equals(listViewTag.toString(), ChangeFlowListSize)) {
                    //流程数超过6个时才限制popwindow高度
                    if (listSize > 6) {
                        window.setHeight(getPopupWindowHeight());
                    }
                }
            }
        }
    }
}
