/*
 * Base detail fragment for a CRM object of type T. onCreateView inflates a fixed layout, asks the
 * view controller for a presenter that matches the object type, and inserts its model view.
 * refreshDetail and setDetailData then fill the customer row and push new data into that model
 * view. Subclasses supply the object type, customer id and name, and react to taps on the info
 * area through onDetailBound; they can add clickable key/value rows with addInfoItem and toggle
 * them with setItemActive. Approval flows, work flow buttons and BPM task views are drawn into
 * their own containers, and each container is cleared before it is rebuilt, so repeated calls
 * replace content rather than stack it.
 */
package com.sybefen.plugin.crm.commondetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.bpm.BpmMViewFactories;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.modelviews.TodoTaskMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.mibetra.fs.workflow.HFlowComponent;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.factory.FlowFactory;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fscommon_res.views.ResizeLayout;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.crmlayoutconfig.CustomVersionController;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.customobject.bean.ComponentsRelatedParams;
import com.sybefen.plugin.crm.visit.views.CustomerDOViewPresenter;

import java.util.HashMap;
import java.util.List;

/**
 * detailObject is read by the click handlers when tapped, not when they are registered, so they
 * act on the latest object passed to refreshDetail.
 */
public abstract class BaseObjDetailFrag<T> extends FsFragment {
    protected ViewGroup rootContainer;

    protected CrmModelView modelView;
    protected BaseDetailObjViewPresenter<T> presenter;
    public T detailObject;
    protected List<UserDefinedFieldInfo> userDefinedFields;
    protected List<UserDefineFieldDataInfo> userDefinedFieldDatas;
    protected LinearLayout customerBelowLayout;
    protected LinearLayout workflowLayout;
    protected HFlowComponent flowComponent;
    protected HFlowComponent historyFlowComponent;
    protected UserDefinedFlowCallback flowCallback;
    /**
     * Fetched from the shared provider when the fragment is constructed; onCreateView uses it to
     * pick the presenter for the object's type.
     */
    protected ObjDetailViewController viewController = CrmConfig.viewControllerProvider.getDetailObjViewController();
    protected LinearLayout middleLayout;
    protected View divider;
    protected View customerNameLayout;
    protected TextView customerNameText;
    protected TextView relationTitleText;
    protected ImageView arrowImage;
    private LinearLayout bpmLayout;
    private TodoTaskMView bpmView;

    public abstract ServiceObjectType getObjectType();

    public abstract void onDetailBound(T data, List<UserDefinedFieldInfo> fieldList, List<UserDefineFieldDataInfo> datas);

    public abstract String getCustomerId(T detail);

    public abstract boolean hasCustomerName();

    public abstract String getCustomerName(T detail);

    /**
     * Default action of the customer name row: opens the customer detail screen using the id the
     * subclass extracts from the object; subclasses may override it.
     */
    public void openCustomerDetail(T detail) {
        Intent intent = CustomerDetailAct.getIntent(activity, getCustomerId(detail));
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_base_obj_detail, container, false);
        middleLayout = (LinearLayout) rootView.findViewById(R.id.middle_layout);

        customerBelowLayout = (LinearLayout) rootView.findViewById(R.id.customer_layout_below);
        workflowLayout = (LinearLayout) rootView.findViewById(R.id.workflow_layout);
        bpmLayout = (LinearLayout) rootView.findViewById(R.id.bpm_layout);
        divider = rootView.findViewById(R.id.divider);

        customerNameLayout = rootView.findViewById(R.id.customer_name_layout);
        customerNameText = (TextView) rootView.findViewById(R.id.customer_name_text);
        arrowImage = (ImageView) rootView.findViewById(R.id.arrow_img);
        relationTitleText = (TextView) rootView.findViewById(R.id.relation_customer_title_text);
        relationTitleText.getPaint().setFakeBoldText(true);

        // The row is only visible after refreshDetail found a non-empty customer id and name.
        customerNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerDetail(detailObject);
            }
        });

        rootContainer = (ViewGroup) rootView;
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hands the current object and field lists to the subclass; they are null until
        // setDetailData or refreshDetail has stored them.
        rootView.findViewById(R.id.info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailBound(detailObject, userDefinedFields, userDefinedFieldDatas);
            }
        });

        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.container);
        // detailObject may still be null here; the presenter is chosen from the object type, and
        // later refreshDetail calls fill the model view.
        DetailBean detailBean = new DetailBean(getObjectType(), detailObject);
        presenter = (BaseDetailObjViewPresenter<T>) viewController.getModelViewPresenter(detailBean);
        modelView = presenter.createIfAccepted(activity, detailBean);
        // createIfAccepted can return null, in which case no model view is shown and refreshDetail
        // skips its update step.
        if (modelView != null) {
            contentContainer.addView(modelView.getView(), 0);
        }

        View extraView = createExtraView();
        if (extraView != null) {
            // Inserted at index 2 of the root container, so the inflated layout must already have
            // at least two children.
            rootContainer.addView(extraView, 2);
        }

        ResizeLayout root = ((ResizeLayout) rootView.findViewById(R.id.root_container));
        // Being clickable, the root consumes touches that land on it instead of passing them to
        // views behind; the resize callbacks do nothing.
        root.setClickable(true);
        root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            }

            @Override
            public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            }

            @Override
            public void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
            }
        });
        return rootView;
    }

    /**
     * Hook for subclasses; a non-null view returned here is inserted into the root layout during
     * onCreateView.
     */
    public View createExtraView() {
        return null;
    }


    public void refreshDetail(T detailObject) {
        // Stored even before the views exist, so the click handlers and a later refresh see it.
        this.detailObject = detailObject;

        // While the fragment still reports the CREATE state, only the field is updated and no view
        // is touched.
        if (getState() == Stat.CREATE) {
            return;
        }

        // Both id and name must be non-empty; for example, an id with an empty name hides the row
        // together with its divider.
        if (hasCustomerName() && !TextUtils.isEmpty(getCustomerId(detailObject)) && !TextUtils.isEmpty(getCustomerName(detailObject))) {
            customerNameLayout.setVisibility(View.VISIBLE);
            customerNameText.setText(getCustomerName(detailObject));
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            customerNameLayout.setVisibility(View.GONE);
        }
        if (detailObject != null && modelView != null) {
            presenter.updateIfAccepted(modelView, new DetailBean(getObjectType(), this.detailObject));
            // shift the arrow down when the presenter shows an address
            if (presenter instanceof CustomerDOViewPresenter && ((CustomerDOViewPresenter) presenter).isHasAddress()) {
                // Moves the arrow down by 18dp, converted to pixels by FSScreen.
                arrowImage.setTranslationY(FSScreen.dip2px(18));
            }
        }
    }

    /**
     * The field lists are stored first. Marketing event fields for the object's core type are then
     * removed from them, and the view is refreshed with the new object.
     */
    public void setDetailData(T detailObject, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos) {
        userDefinedFields = fieldInfos;
        userDefinedFieldDatas = fieldDataInfos;
        CustomVersionController.removeMarketingEventFields(getObjectType().coreObjType, fieldInfos, fieldDataInfos);
        refreshDetail(detailObject);
    }

    /**
     * Rows added by addInfoItem, keyed by title. A second row with the same title replaces the map
     * entry, which leaves the earlier row on screen but out of reach of setItemActive.
     */
    private HashMap<String, LinearLayout> layoutMap = new HashMap<>();

    /**
     * Appends a divider and then a key/value row with a trailing arrow below the customer row, and
     * returns the value TextView so callers can change its text later. The click listener is also
     * kept in the row's tag, so setItemActive can restore it after the row was disabled.
     */
    protected TextView addInfoItem(String title, String content, View.OnClickListener onClickListener, boolean isActive) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(FSScreen.dip2px(12f), FSScreen.dip2px(14f), FSScreen.dip2px(16f), FSScreen.dip2px(14f));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        SizeControlTextView keyText = new SizeControlTextView(activity);

        keyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        keyText.setTextColor(Color.parseColor("#525866"));
        keyText.setText(title);
        keyText.getPaint().setFakeBoldText(true);
        keyText.setPadding(0, 0, FSScreen.dip2px(6f), 0);

        SizeControlTextView valueText = new SizeControlTextView(activity);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        valueText.setTextColor(Color.parseColor("#525866"));
        // Null or empty content shows two dashes instead of a blank value.
        if (TextUtils.isEmpty(content)) {
            valueText.setText("--");
        } else {
            valueText.setText(content);
        }
        valueText.setSingleLine(true);
        valueText.setEllipsize(TextUtils.TruncateAt.END);
        valueText.setPadding(0, 0, FSScreen.dip2px(6f), 0);
        // Zero width with weight 1 lets the value take the space left between key and arrow;
        // longer text is cut with an ellipsis at the end.
        valueText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView forwardImage = new ImageView(activity);
        forwardImage.setImageResource(R.drawable.contact_list_nav_arrow);
        forwardImage.setScaleType(ImageView.ScaleType.CENTER);

        layout.addView(keyText);
        layout.addView(valueText);
        layout.addView(forwardImage);
        layout.setOnClickListener(onClickListener);
        layout.setTag(onClickListener);

        View divider = new View(activity);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(0.5f));
        dividerParams.setMargins(FSScreen.dip2px(12f), 0, 0, 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(activity.getResources().getColor(R.color.divider_gray_1));

        // The divider goes in before each row, so even the first row has one above it.
        customerBelowLayout.addView(divider);
        customerBelowLayout.addView(layout);
        layoutMap.put(title, layout);
        // Applied at once, so a row created inactive starts with no listener and a hidden arrow.
        setItemActive(title, isActive);
        return valueText;
    }

    /**
     * An active row gets its stored listener back and a visible arrow. An inactive row loses the
     * listener, and its arrow becomes INVISIBLE but keeps its space, so the value text does not
     * shift. Titles not in the map are ignored.
     */
    protected void setItemActive(String title, boolean active) {
        if (layoutMap.containsKey(title)) {
            LinearLayout layout = layoutMap.get(title);
            if (active) {
                if (layout.getTag() instanceof View.OnClickListener) {
                    layout.setOnClickListener((View.OnClickListener) layout.getTag());
                }
            } else {
                layout.setOnClickListener(null);
            }
            // Scans from the last child, so it reaches the arrow that addInfoItem adds last, and
            // stops at the first ImageView found.
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                if (layout.getChildAt(i) instanceof ImageView) {
                    ((ImageView) layout.getChildAt(i)).setVisibility(active ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * Returns the visible flag of the first field whose name matches; a name not in the list, or
     * no field list at all, counts as visible.
     */
    protected boolean isFieldVisible(String fieldName) {
        if (userDefinedFields != null && userDefinedFields.size() > 0) {
            for (UserDefinedFieldInfo userDefinedFieldInfo : userDefinedFields) {
                if (TextUtils.equals(fieldName, userDefinedFieldInfo.mFieldname)) {
                    return userDefinedFieldInfo.extendPropEntity.view_IsVisible;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Shows only the approval history in the history component and reuses that component across
     * calls; nothing happens while the fragment is not active.
     */
    public void showFlow(ProgressResult flowResult, String workflowInstanceId,String cropId) {
        if (isActive()) {
            if (historyFlowComponent == null) {
                historyFlowComponent = new HFlowComponent(activity);
            }
            // Cleared first so a second call does not add the component twice.
            workflowLayout.removeAllViews();
            historyFlowComponent.setVisibility(View.VISIBLE);
            workflowLayout.addView(historyFlowComponent, createLayoutParams());
            FlowFactory.showFlow((FragmentActivity) activity, workflowInstanceId, cropId, historyFlowComponent, flowResult);
        }
    }

    /**
     * Shows the approval flow and the work flow list: when both exist a header lets the user
     * switch between them, otherwise only the one that exists is shown.
     *
     * @param flowResult
     */
    public void showApproveFlow(final ProgressResult flowResult, String workflowInstanceId, String cropId, final List<WorkFlowDataInfo> list, boolean showConfirm, boolean showRefuse, final String title, final UserDefinedFlowCallback listener) {
        // Both components are created once and kept for later calls.
        if (flowComponent == null) {
            flowComponent = new HFlowComponent(activity);
        }
        if (historyFlowComponent == null) {
            historyFlowComponent = new HFlowComponent(activity);
        }
        workflowLayout.removeAllViews();
        boolean hasWorkFlow = list != null && list.size() > 0;
        ApproveInstanceStateEnum flowState = FlowFactory.getInstanceState(flowResult);
        // An approval flow counts only if an instance exists and its state is IN_PROGRESS or
        // ERROR. An existing instance in any other state with a non-empty list takes the
        // work-flow-only branch; with an empty list nothing is added at all.
        boolean inProgress = flowState == ApproveInstanceStateEnum.IN_PROGRESS || flowState == ApproveInstanceStateEnum.ERROR;
        boolean hasApprove = FlowFactory.hasInstance(flowResult) && inProgress;
        // both a running approval flow and work flows: add a switchable header
        if (hasApprove && hasWorkFlow) {
            final TextView titleText = new TextView(activity);
            titleText.setText(title);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleText.setTextColor(Color.parseColor("#525866"));
            titleText.setPadding(0, 0, FSScreen.dp2px(6), 0);
            titleText.setEllipsize(TextUtils.TruncateAt.END);

            final LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView forwardImage = new ImageView(activity);
            forwardImage.setImageResource(R.drawable.crm_visit_arrow_down);
            header.addView(forwardImage);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(FSScreen.dp2px(12), 0, FSScreen.dp2px(12), 0);
            // The list dialog offers the given title and a second fixed entry; the chosen text
            // replaces the header title, and its index picks which of the two components stays
            // visible.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CharSequence[] items = {title, "历史自由审批"};
                    DialogFragmentWrapper.showListDialog((FragmentActivity) activity, items, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            titleText.setText(items[i]);
                            switch (i) {
                                case 0:
                                    flowComponent.setVisibility(View.GONE);
                                    historyFlowComponent.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    flowComponent.setVisibility(View.VISIBLE);
                                    historyFlowComponent.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
                }
            });
            workflowLayout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // divider between 'header' and 'content'
            workflowLayout.addView(new View(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dp2px(16)));
            workflowLayout.addView(flowComponent, createLayoutParams());
            workflowLayout.addView(historyFlowComponent, createLayoutParams());
            // The header starts with the given title, which is item 0, and this matches the
            // history component being the visible one.
            flowComponent.setVisibility(View.GONE);
            historyFlowComponent.setVisibility(View.VISIBLE);
            // Buttons are drawn into the hidden flowComponent, while the history is loaded into
            // the visible one.
            addFlowButtons(list, showConfirm, showRefuse, listener);
            FlowFactory.showFlow((FragmentActivity) activity, workflowInstanceId, cropId, historyFlowComponent, flowResult);
        }
        // only work flows
        else if (!hasApprove && hasWorkFlow) {
            workflowLayout.addView(flowComponent, createLayoutParams());
            flowComponent.setVisibility(View.VISIBLE);
            historyFlowComponent.setVisibility(View.GONE);
            addFlowButtons(list, showConfirm, showRefuse, listener);
        }
        // only a running approval flow
        else if (hasApprove) {
            workflowLayout.addView(historyFlowComponent, createLayoutParams());
            flowComponent.setVisibility(View.GONE);
            historyFlowComponent.setVisibility(View.VISIBLE);
            FlowFactory.showFlow((FragmentActivity) activity, workflowInstanceId, cropId, historyFlowComponent, flowResult);
        }
    }

    /**
     * Draws the work flow list and its buttons into flowComponent, which showApproveFlow creates
     * before calling here. Each button forwards to the callback, so with a null callback the taps
     * do nothing.
     */
    protected void addFlowButtons(List<WorkFlowDataInfo> list, boolean showConfirm, boolean showRefuse, final UserDefinedFlowCallback callback) {
        FlowFactory.showWorkFlow((FragmentActivity) activity, flowComponent, list, showConfirm, showConfirm, showRefuse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfrim();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRefuse();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEdit();
                }
            }
        });
    }

    // bpm 展示
    public void showBpmTasks(List<ObjectUnCompletedTask> unCompleteTasks, ComponentsRelatedParams bpmRelatedParam) {
        // Does nothing while the fragment is inactive. Otherwise the layout is cleared first, so a
        // null or empty task list leaves it empty.
        if (!isActive()) {
            return;
        }

        bpmLayout.removeAllViews();
        if (unCompleteTasks == null || unCompleteTasks.isEmpty()) {
            return;
        }

        // The argument bundles values from bpmRelatedParam with the task list under a fixed key,
        // so bpmRelatedParam must be non-null whenever tasks are given.
        BpmMViewArg mViewArg = new BpmMViewArg();
        mViewArg.putApiName(bpmRelatedParam.coreObjType.apiName)
                .putObjectID(bpmRelatedParam.apiName)
                .putOwnerID(String.valueOf(bpmRelatedParam.sortIndex))
                .put("un_complete_task_list", unCompleteTasks);
        // The task view is built once; if the factory returns no view or the view has no content,
        // nothing is added on this call.
        if (bpmView == null) {
            bpmView = BpmMViewFactories.createFactory().createTodoTaskView(getActivity(), mViewArg);
            if (bpmView != null) {
                View mView = bpmView.getView();
                if (mView != null) {
                    bpmLayout.addView(createDividerView());
                    bpmLayout.addView(mView);
                }
            }
        } else {
            // Later calls rebind the existing view to the new argument and add it back under a
            // fresh divider, because the layout was just cleared.
            bpmView.bindArg(mViewArg);
            bpmLayout.addView(createDividerView());
            bpmLayout.addView(bpmView.getView());
        }
    }

    public void clearBpmTasks() {
        // bpmLayout is null before onCreateView has run, and this check keeps the method from
        // touching it then.
        if (!isActive() || bpmLayout == null) {
            return;
        }
        bpmLayout.removeAllViews();
    }

    /**
     * A full-width 12dp band in the default background color, placed above the BPM view.
     */
    private View createDividerView() {
        View dividerView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(activity, 12));
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundColor(getResources().getColor(R.color.bg_default));
        return dividerView;
    }

    /**
     * Full width, content height; a fresh object is returned for each view that is added.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Receives the confirm, refuse and edit taps from the work flow buttons built in
     * addFlowButtons.
     */
    public interface UserDefinedFlowCallback {
        void onConfrim();

        void onRefuse();

        void onEdit();
    }

}
