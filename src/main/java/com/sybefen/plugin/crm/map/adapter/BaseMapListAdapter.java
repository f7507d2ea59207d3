/*
 * Abstract adapter for map lists in which each row has a content area supplied by a subclass and a
 * strip of action buttons built from the subclass's MapActionItem list, and at most one row is
 * highlighted. createItemView inflates item_base_map_list and fills both containers. createHolder
 * lets the subclass build its holder and then sets the shared fields that the highlight code uses.
 * bindHolder only applies the highlight: the selected row gets a tinted background, the
 * center-line image and an expanding action strip, while every other row is reset.
 * setSelectedPosition records the change and invalidates the data set so that rows are bound
 * again.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.map.BaseHolder;
import com.sybefen.plugin.crm.map.beans.MapActionItem;
import com.sybefen.plugin.crm.map.views.ActionButton;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public abstract class BaseMapListAdapter<Data, Holder extends BaseHolder> extends BaseListAdapter<Data, Holder> {

    /**
     * -1 means no row is selected; previousPosition keeps the selection that was replaced, for
     * subclasses.
     */
    protected int selectedPosition = -1;
    protected int previousPosition = -1;

    public BaseMapListAdapter(Context context) {
        super(context);
    }

    public BaseMapListAdapter(Context context, List<Data> items) {
        super(context, items);
    }

    /**
     * Choosing the row that is already selected changes nothing and causes no redraw.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyDataSetInvalidated();
        }
    }

    @Override
    protected View createItemView(Context context, int position, Data item) {
        // Inflating with a null parent means the root's layout attributes in the XML are not
        // applied.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_base_map_list, null);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        LinearLayout actionContainer = (LinearLayout) view.findViewById(R.id.action_container);
        // Content and actions are built here when the row view is created, so the actions come
        // from getActions at that moment.
        setupContainers(view, contentContainer, actionContainer);
        return view;
    }

    @Override
    protected void bindHolder(Holder holder, int position, Data item) {
        updateHighlight(holder, position, item);
    }

    @Override
    protected Holder createHolder(View view, int position, Data item) {
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        LinearLayout actionContainer = (LinearLayout) view.findViewById(R.id.action_container);
        // After the subclass creates the holder, the shared fields are set: distanceLayout holds
        // the action container that setActionVisible toggles, and iconImage holds the center-line
        // image that updateHighlight shows.
        Holder holder = createHolder(view, contentContainer, actionContainer);
        holder.contentView = view;
        holder.addressLayout = contentContainer;
        holder.distanceLayout = actionContainer;
        holder.iconImage = (ImageView) view.findViewById(R.id.center_line);
        holder.arrowImage = (ImageView) view.findViewById(R.id.bottom_line);
        return holder;
    }

    protected abstract View createContentView(ViewGroup contentContainer);

    protected abstract List<MapActionItem> getActions();

    protected abstract Holder createHolder(View view, ViewGroup contentContainer, ViewGroup actionContainer);

    /**
     * Every row is set one way or the other on each bind, so a recycled view never keeps the look
     * of a previously selected row.
     */
    protected void updateHighlight(Holder holder, int position, Data item) {
        if (position == selectedPosition) {
            holder.contentView.setBackgroundColor(Color.parseColor("#F9FCFE"));
            holder.iconImage.setVisibility(View.VISIBLE);
            setActionVisible(holder, true);
        } else {
            holder.contentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.iconImage.setVisibility(View.GONE);
            setActionVisible(holder, false);
        }
    }

    protected void setActionVisible(Holder holder, boolean visible) {
        if (visible) {
            // The strip is made visible before its scale animation starts so that the growth from
            // 0 to 1 can be seen.
            holder.distanceLayout.setVisibility(View.VISIBLE);
            animateIn(holder.distanceLayout);
        } else {
            // The collapse animation is started and the strip is then set GONE straight away.
            animateOut(holder.distanceLayout);
            holder.distanceLayout.setVisibility(View.GONE);
        }
    }

    private void animateIn(View view) {
        view.setPivotX(0);
        // scaleY goes from 0 to 1 over 200 ms; the pivot X is set before and after the animation
        // starts, and the later value uses integer division, for example a height of 48 gives 24.
        ObjectAnimator.ofFloat(view, "scaleY", 0, 1).setDuration(200).start();
        view.setPivotX(view.getHeight() / 2);
    }

    private void animateOut(final View view) {
        ObjectAnimator increase = ObjectAnimator.ofFloat(view, "scaleY", 1, 0).setDuration(200);
        increase.start();
    }

    protected void setupContainers(View view, ViewGroup contentContainer, ViewGroup actionContainer) {
        View contentView = createContentView(contentContainer);
        // A null content view leaves whatever the layout already placed in the content container.
        if (contentView != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(contentView);
        }
        fillActions(actionContainer, getActions());
    }

    protected void fillActions(ViewGroup actionContainer, List<MapActionItem> actionItems) {
        // A null or empty action list leaves the container and its layout params as they were
        // inflated.
        if (actionItems == null || actionItems.size() == 0) {
            return;
        }
        actionContainer.removeAllViews();
        int size = actionItems.size();
        for (int i = 0; i < size; i++) {
            MapActionItem item = actionItems.get(i);
            actionContainer.addView(createActionButton(item));
            // A divider 0.5 dp wide and 16 dp high goes between each pair of buttons, so 3 actions
            // give 5 children: button, divider, button, divider, button.
            if (i < size - 1) {
                View view = new View(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(FSScreen.dip2px(context, 0.5f), FSScreen.dip2px(context, 16));
                view.setBackgroundColor(Color.parseColor("#EBEBEB"));
                view.setLayoutParams(params);
                actionContainer.addView(view);
            }
        }

        // The cast assumes the container sits in a LinearLayout; if it has no params, new ones
        // with zero width and full height are made. Weight 0 and centered gravity are then forced.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionContainer.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.weight = 0;
        params.gravity = Gravity.CENTER;
        actionContainer.setLayoutParams(params);
    }

    protected View createActionButton(MapActionItem item) {
        View buttonView = null;
        // A null item yields a null view.
        if (item != null) {
            ActionButton button = new ActionButton(context);
            buttonView = button;
            buttonView.setOnClickListener(item.listener);
            TextView title = (TextView) buttonView.findViewById(R.id.title);
            title.setText(item.title);
            ImageView icon = (ImageView) buttonView.findViewById(R.id.icon);
            icon.setImageResource(item.iconRes);
            if (item.description != null) {
                // The description, when present, is stored as the button's view tag.
                buttonView.setTag(item.description);
            }

            // Zero width with weight 1 makes all buttons share the strip's width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            buttonView.setLayoutParams(params);
        }
        return buttonView;
    }

    public List<Data> getItems() {
        return items;
    }
}
