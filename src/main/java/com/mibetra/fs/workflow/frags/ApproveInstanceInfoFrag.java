/*
 * Shows the fields of an approval-flow instance as a vertical stack of title/value rows inside a
 * scroll view. onCreateView reads the config from the arguments and builds the scroll view and
 * container. onViewCreated creates one row view per field and calls bindViews, which fills the
 * rows from the config and re-adds them in a fixed order. An ApproveListConfigEvent posted to the
 * event bus replaces the config and rebinds the same rows. The object-name and submitter rows are
 * clickable and open the related object detail or user profile.
 */
package com.mibetra.fs.workflow.frags;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.events.ApproveListConfigEvent;
import com.mibetra.fs.workflow.utils.JumpDetailUtil;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.utils.TimeUtils;
import com.mibetra.fs.workflow.views.FieldItemView;
import com.sybefen.cmviews.custom_fragment.FsFragment;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class ApproveInstanceInfoFrag extends FsFragment {

    /**
     * The row views are created once per view in onViewCreated and reused on every rebind.
     */
    private FieldItemView instanceNameView;
    private FieldItemView statusView;
    private FieldItemView entityView;
    private FieldItemView objectNameView;
    private FieldItemView submitterView;
    private FieldItemView triggerView;
    private FieldItemView submitTimeView;
    private FieldItemView lastUpdateView;
    private FieldItemView endTimeView;
    private FieldItemView flowNameView;
    private LinearLayout container;
    private ApproveListConfig config;

    /**
     * The config is stored under "key_config", which onCreateView reads back.
     */
    public static ApproveInstanceInfoFrag newInstance(Context context, ApproveListConfig config) {
        ApproveInstanceInfoFrag frag = new ApproveInstanceInfoFrag();
        Bundle args = new Bundle();
        args.putSerializable("key_config", config);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The config is reset from the arguments each time the view is built. A config set earlier
        // through setConfig is therefore replaced by the one passed to newInstance.
        this.config = (ApproveListConfig) getArguments().getSerializable("key_config");
        ScrollView scrollView = new ScrollView(inflater.getContext());
        // Fill-viewport stretches the container to the screen height, so the background colour
        // covers the whole page even when the rows are short.
        scrollView.setFillViewport(true);
        this.container = new LinearLayout(inflater.getContext());

        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container.setBackgroundColor(getResources().getColor(R.color.bg_default));

        scrollView.addView(this.container);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container.removeAllViews();

        Context context = view.getContext();
        // All ten rows must exist before bindViews, which dereferences every one of them.
        instanceNameView = new FieldItemView(context);
        statusView = new FieldItemView(context);
        entityView = new FieldItemView(context);
        objectNameView = new FieldItemView(context);
        submitterView = new FieldItemView(context);
        triggerView = new FieldItemView(context);
        submitTimeView = new FieldItemView(context);
        lastUpdateView = new FieldItemView(context);
        endTimeView = new FieldItemView(context);
        flowNameView = new FieldItemView(context);
        bindViews();
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // The handler runs on the main thread, where view changes are allowed, so it can rebind
        // directly.
        subscribers.add(new MainSubscriber<ApproveListConfigEvent>() {
            @Override
            public void onEventMainThread(ApproveListConfigEvent approveListConfigEvent) {
                setConfig(approveListConfigEvent.config);
            }
        });
        return subscribers;
    }

    /**
     * The rebind is immediate, so this needs onViewCreated to have run and a non-null config.
     * Otherwise the row fields or config fields throw a NullPointerException.
     */
    public void setConfig(ApproveListConfig config) {
        this.config = config;
        bindViews();
    }

    private void bindViews() {
        // Clearing first lets the same row views be added again. Adding a view that still has a
        // parent throws IllegalStateException.
        container.removeAllViews();

        // A missing state or trigger type becomes empty text rather than a null dereference.
        statusView.setTitleAndContent("状态", config.instanceStateEnum == null ? "" : config.instanceStateEnum.desc);
        entityView.setTitleAndContent("所属业务对象", config.entityName);
        objectNameView.setTitleAndContent("对象名称", config.objectName);
        objectNameView.setArrowVisible(true);
        objectNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the fragment's config field when clicked, so it always uses
                // the latest config set.
                JumpDetailUtil.openCrmDetail(activity, config.objectType, config.objectId);
            }
        });
        String name = config.submiter != null ? config.submiter.getName() : "";
        submitterView.setTitleAndContent("发起人", name);
        submitterView.setArrowVisible(true);
        submitterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no submitter the arrow still shows, but a click does nothing.
                if (config.submiter != null) {
                    Shell.openUserInfo(getContext(), config.submiter.getId());
                }
            }
        });
        String triggerType = config.triggerType == null ? "" : config.triggerType.description;
        triggerView.setTitleAndContent("触发动作", triggerType);
        submitTimeView.setTitleAndContent("发起时间", TimeUtils.formatFullTime(config.submitTime));
        lastUpdateView.setTitleAndContent("最后更新时间", TimeUtils.formatFullTime(config.lastUpdateTime));
        endTimeView.setTitleAndContent("结束时间", TimeUtils.formatFullTime(config.endTime));
        flowNameView.setTitleAndContent("审批流规则名称", config.flowName);
        instanceNameView.setTitleAndContent("审批流实例", config.instanceName);
        // The add order, not the bind order, sets the display order, so the instance name comes
        // first.
        container.addView(instanceNameView);
        container.addView(statusView);
        container.addView(entityView);
        container.addView(objectNameView);
        container.addView(submitterView);
        container.addView(triggerView);
        container.addView(submitTimeView);
        container.addView(lastUpdateView);
        container.addView(endTimeView);
        container.addView(flowNameView);
    }

}
