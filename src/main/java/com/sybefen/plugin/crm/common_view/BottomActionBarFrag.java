/*
 * Shows a row of bottom action buttons built from a list of WebMenuItem2 entries, and runs each
 * button's action by calling a public no-argument method of that name on the action target through
 * reflection. updateItems and the display setters feed refreshItems, which splits the list into
 * on-screen items and overflow items and hands the on-screen ones to the adapter. The adapter's
 * change notification then drives populateButtons to rebuild the buttons. The host activity,
 * captured in onAttach and cleared in onDetach, must be alive before a refresh does anything.
 * Overflow items open in a single-choice list dialog from a trailing more button.
 */
package com.sybefen.plugin.crm.common_view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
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
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.contract.BottomActionView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BottomActionBarFrag extends FsFragment implements BottomActionView {
    private List<WebMenuItem2> items;
    public View rootView;
    private ViewGroup container;

    /**
     * Object whose public no-argument methods are called by name for each action; while it is
     * null, button clicks do nothing.
     */
    private Object actionTarget;
    private final String moreLabel = "更多";
    private final String moreActionName = "onMoreOperation";
    /**
     * Items beyond the on-screen buttons, rebuilt on each refresh and read by position in the more
     * dialog.
     */
    private List<WebMenuItem2> overflowItems;
    private String logTag = this.getClass().getSimpleName();
    private final int defaultVisibleCount = 5;

    private WebMenuItem2Adapter adapter;
    /**
     * Button views keyed by button position, handed back to the adapter as convertView so a
     * rebuild reuses the previous button instead of inflating a new one.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();
    private boolean weightEnabled = false;
    // weights applied when weighting is enabled and exactly four buttons are shown
    private int[] weights = new int[]{21, 13, 13, 13};
    private boolean showText = false;
    private boolean showIcon = true;
    private boolean showDivider = false;
    // false: every item gets its own button, none goes to the "more" dialog
    private boolean showMore = true;

    private FragmentActivity hostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity: its fragment manager shows and hides this fragment,
        // and it is the context for the dialog and for inflation.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    /**
     * Guards work that needs the host: false before attach, after detach, or once the activity is
     * finishing.
     */
    private boolean isHostAlive() {
        return hostActivity != null && isAdded() && !hostActivity.isFinishing();
    }

    public void setActionTarget(Object target) {
        this.actionTarget = target;
    }

    /**
     * Every adapter change, from setItems or a display setter, rebuilds all buttons from the
     * adapter.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            populateButtons();
        }
    };
    private int visibleCount = defaultVisibleCount;

    /**
     * Changing the count re-splits the items; for example, with a count of 5 and 8 items, 4 items
     * plus the more button are shown and the last 4 go to overflow.
     */
    public void setVisibleCount(int count) {
        if (visibleCount != count) {
            visibleCount = count;
            refreshItems();
        }
    }

    /**
     * Moves the observer from the old adapter to the new one so only the current adapter rebuilds
     * the buttons; passing null leaves refreshItems to create the internal adapter.
     */
    public void setAdapter(WebMenuItem2Adapter adapter) {
        if(this.adapter != null)
            this.adapter.unregisterDataSetObserver(adapterObserver);

        this.adapter = adapter;
        if(this.adapter != null)
            this.adapter.registerDataSetObserver(adapterObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_bottom_action_bar_frag, parent, false);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        // The cached buttons belonged to the previous view, so they are dropped and fresh ones are
        // inflated.
        viewCache.clear();
        // Applies any items that were set before the view existed.
        refreshItems();

        return rootView;
    }

    @Override
    public void updateItems(List<WebMenuItem2> actionItems) {
        items = actionItems;
        refreshItems();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * Hides or shows this fragment itself; commitAllowingStateLoss lets the change go through even
     * after the activity has saved its state, but the change may then not be restored.
     */
    public void setVisible(boolean visible) {
        if(!isHostAlive()) {
            return;
        }
        if (visible) {
            FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
            transaction.show(this);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    public void setShowText(boolean showText) {
        if (this.showText != showText) {
            this.showText = showText;
            // Only redraws the current buttons through the adapter; the split between on-screen
            // and overflow items is unchanged.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setShowIcon(boolean showIcon) {
        if (this.showIcon != showIcon) {
            this.showIcon = showIcon;
            // Turning icons off also turns dividers on, so text-only buttons stay separated;
            // turning icons back on leaves dividers as they are.
            if (!showIcon) {
                setShowDivider(true);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Re-splits the items, since with this off every item gets a button regardless of the visible
     * count.
     */
    public void setShowMore(boolean showMore) {
        if (this.showMore != showMore) {
            this.showMore = showMore;
            refreshItems();
        }
    }

    public void setShowDivider(boolean showDivider) {
        if (this.showDivider != showDivider) {
            this.showDivider = showDivider;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshItems() {
        if(!isHostAlive()) {
            return;
        }
        // Needs the container from onCreateView, because the old buttons are cleared before
        // anything else.
        container.removeAllViews();
        // A null or empty list hides the whole bar.
        if (items == null || items.isEmpty()) {
            setVisible(false);
            return;
        }
        setVisible(true);
        // Makes sure an adapter with the rebuild observer exists before setItems is called below.
        registerSubscribers();
        List<WebMenuItem2> visibleItems = new ArrayList<>();
        if (overflowItems == null) {
            overflowItems = new ArrayList<>();
        } else {
            overflowItems.clear();
        }
        // Splitting happens only when items outnumber the count; with exactly as many items as the
        // count, all of them show and there is no more button.
        if (showMore && visibleCount < items.size()) {
            // One slot is kept for the more button, so count - 1 real items are shown.
            for (int i = 0; i < visibleCount - 1; i++) {
                visibleItems.add(items.get(i));
            }
            // A synthetic item that the click handler recognises by its label and its action name.
            visibleItems.add(new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_more, moreLabel, moreActionName));
            for (int i = visibleCount - 1; i < items.size(); i++) {
                overflowItems.add(items.get(i));
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                visibleItems.add(items.get(i));
            }
        }

        // setItems notifies the observer, which rebuilds the buttons.
        adapter.setItems(visibleItems);
    }

    /**
     * Lists the overflow titles; the chosen position indexes overflowItems, and that item's action
     * is invoked the same way a button's is.
     */
    private void showMoreDialog() {
        List<String> labels = new ArrayList<>();
        for (WebMenuItem2 action : overflowItems) {
            if (action != null) {
                labels.add(action.getTitle());
            }
        }
        // list dialog of the overflow actions
        DialogFragmentWrapper.showSingleChoiceListDialog(hostActivity, (CharSequence[]) labels
                .toArray(new String[labels.size()]), FSScreen.getMaxListHeight(hostActivity), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                WebMenuItem2 webMenuItem = overflowItems.get(position);
                try {
                    // getMethod finds only public methods, including inherited ones, that take no
                    // parameters; a missing name or a method that throws is logged and not
                    // propagated.
                    Method method = actionTarget.getClass().getMethod(webMenuItem.getAction());
                    method.setAccessible(true);
                    method.invoke(actionTarget);
                } catch (Exception e) {
                    CrmLog.e(logTag, "call action =" + webMenuItem.getTitle() + ",error=" + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes effect on the next rebuild, and only when exactly four buttons are shown.
     */
    public void enableWeights() {
        this.weightEnabled = true;
    }

    private void populateButtons() {
        container.removeAllViews();
        // The container was cleared first, so cached views have no parent and can be added again.
        for (int i = 0; i < adapter.getCount(); i++) {
            final View btnView = adapter.getView(i, viewCache.get(i), null);
            final WebMenuItem2 item = adapter.getMenuItem(i);
            // A freshly inflated button has no layout params because it was inflated without a
            // parent; a reused one keeps the params from its last add.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Zero width lets the weights share the bar's width; with weights 21, 13, 13 and 13,
            // the first button gets 21/60 of the width and each of the others 13/60.
            layoutParams.width = 0;
            if (weightEnabled && adapter.getCount() == 4) {
                layoutParams.weight = weights[i];
            } else {
                layoutParams.weight = 1f;
            }
            btnView.setLayoutParams(layoutParams);
            // Disabled items use a different text color without bold and do not take clicks.
            if (!item.isEnabled()) {
                ((TextView) btnView.findViewById(R.id.name_text)).setTextColor(Color.parseColor("#D0D2D6"));
                ((TextView) btnView.findViewById(R.id.name_text)).getPaint().setFakeBoldText(false);
                btnView.setEnabled(false);
            } else {
                ((TextView) btnView.findViewById(R.id.name_text)).setTextColor(Color.parseColor("#8A8F99"));
                ((TextView) btnView.findViewById(R.id.name_text)).getPaint().setFakeBoldText(true);
                btnView.setEnabled(true);
            }

            container.addView(btnView);

            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionTarget != null) {
                        // The more button is identified by both its label and its action name, so
                        // it opens the dialog instead of being invoked.
                        if (moreLabel.equals(item.getTitle())
                                && moreActionName.equals(item.getAction())) {
                            showMoreDialog();
                        } else {
                            try {
                                Method method = actionTarget.getClass().getMethod(item.getAction());
                                method.setAccessible(true);
                                method.invoke(actionTarget);
                            } catch (Exception e) {
                                CrmLog.e(logTag, "call action =" + item.getTitle() + ",error=" + e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Saved for reuse as convertView on the next rebuild.
            viewCache.put(i, btnView);
        }
    }

    /**
     * Creates the built-in adapter only when none was set through setAdapter.
     */
    private void registerSubscribers(){
        if(adapter == null){
            adapter=new InternalActionAdapter();
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the adapter detaches the rebuild observer; a later refresh would create a new
        // internal adapter.
        if(adapter != null){
            adapter.unregisterDataSetObserver(adapterObserver);
            adapter=null;
        }
        super.onDestroy();
    }


    public interface OnActionClickListener{
        void onActionClick(WebMenuItem2 action);
    }

    /**
     * Base for adapters that supply the button views; subclasses implement only getView, and each
     * item's id is its position.
     */
    public static abstract class WebMenuItem2Adapter extends BaseAdapter{
        private List<WebMenuItem2> items;

        @Override
        public Object getItem(int position) {
            return getMenuItem(position);
        }

        /**
         * Stores the list as given and notifies observers, which for this fragment rebuilds the
         * buttons.
         */
        public void setItems(List<WebMenuItem2> items){
            this.items=items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        /**
         * Reads the list directly, so it needs setItems first; getCount returns 0 while the list
         * is null, which keeps the rebuild loop from calling this.
         */
        public WebMenuItem2 getMenuItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * An inner class, so it can read the fragment's showText, showIcon and showDivider flags and
     * the host activity.
     */
    private class InternalActionAdapter extends WebMenuItem2Adapter{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WebMenuItem2 item = getMenuItem(position);
            Holder holder;
            // New views are inflated from the host activity and tagged with their holder; reused
            // ones get the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(hostActivity).inflate(R.layout.item_bottom_action, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The title is shown only when showText is set, and it starts out false.
            holder.nameText.setText(showText ? item.getTitle() : "");
            // The item id is used as the drawable resource drawn left of the text; 0 clears the
            // icon.
            int iconRes = item.getItemId();
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(showIcon ? iconRes : 0, 0, 0, 0);
            if (showDivider) {
                // The last button gets no divider; with four buttons, dividers show at positions
                // 0, 1 and 2.
                if (position < getCount() - 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            } else {
                holder.divider.setVisibility(View.GONE);
            }

            return convertView;
        }

        private Holder createHolder(View convertView) {
            Holder holder = new Holder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.divider = convertView.findViewById(R.id.divider);
            return holder;
        }

        class Holder {
            TextView nameText;
            View divider;
        }
    }
}
