/*
 * Shows a master record's group component as a vertical stack of component views, built by one
 * shared ComMViewController. For the relatedObject group, a business-process view and an approval
 * view are added below them. createContentView builds the view group and two containers, applies
 * the argument and then replays any stored process and approval data. setTabArg rebuilds the
 * component views through applyArg. setBpmData and setApproveData always store their data but
 * rebuild their views only when canShowFlowViews allows it. The argument, the flow data and the
 * component views' state go into saved state and are read back in onCreate and createContentView.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.bpm.BpmMViewFactories;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.modelviews.BPMRelatedComMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.metadata.beans.RecordLog;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.RelatedListComponent;
import com.mibetra.fs.metadata.beans.components.RelatedRecordComponent;
import com.mibetra.fs.metadata.detail.fragment.base.TabScrollableFragment;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.ComponentViewResult;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedListComViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.RelatedRecordComViewArg;
import com.mibetra.fs.metadata.modify.modelviews.componts.controller.ComMViewController;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.AutoLinearMViewGroup;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.modelviews.controller.ModelViewController;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.views.ApproveComponentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailTabFrag extends TabScrollableFragment implements IDetailTabFrag {
    protected DetailNormalTabArg normalArg;

    /**
     * Null until createContentView runs; onSaveInstanceState checks this before saving component
     * state.
     */
    protected AutoLinearMViewGroup<ComponentViewArg, ComponentViewResult> componentViewGroup;
    /**
     * Holds the business-process view; it is added to the group before approveContainer, so it
     * sits above the approval view.
     */
    protected LinearLayout componentContainer;
    protected LinearLayout approveContainer;
    protected BPMRelatedComMView bpmView;
    protected MultiContext multiContext;

    public static DetailTabFrag newInstance(DetailTabFragArg arg) {
        DetailTabFrag frag = new DetailTabFrag();
        if (arg != null) {
            if (!(arg instanceof DetailNormalTabArg)) {
                throw new IllegalArgumentException("arg must be instanceof DetailNormalTabArg");
            }
            Bundle args = new Bundle();
            args.putSerializable("detail_Tab_Fag_Arg", arg);
            frag.setArguments(args);
        }
        return frag;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every component view is built by the shared comMViewController field, which is already
        // set when the fragment is constructed.
        componentViewGroup = new AutoLinearMViewGroup<ComponentViewArg, ComponentViewResult>(activity) {
            @Override
            public ModelViewController<ComponentViewArg, ComponentViewResult> createModelViewController() {
                return comMViewController;
            }
        };

        approveContainer = createContainer();
        componentContainer = createContainer();

        componentViewGroup.init();
        componentViewGroup.getLinearLayout().addView(componentContainer);
        componentViewGroup.getLinearLayout().addView(approveContainer);

        // Passing the saved bundle here is the only path that restores component view state, since
        // setTabArg passes null.
        applyArg(normalArg, savedInstanceState);

        // Replays flow data that was restored in onCreate or set before the view existed, now that
        // the containers are there.
        setBpmData(workflowInstances, workflowTotal);
        setApproveData(approveResult);

        return componentViewGroup.getView();
    }

    private final String bpmArg1Key = "Bpm_Arg_1";
    private final String bpmArg2Key = "Bpm_Arg_2";
    private final String approveArgKey = "Approve_Arg";
    /**
     * Set only when created from saved state and never cleared; applyArg also needs a saved
     * bundle, so only the createContentView call restores.
     */
    protected boolean isRestored = false;
    /**
     * Keyed by API name, an ampersand and the related list name, as built in buildRefTabMap.
     */
    private Map<String, RefTabObject> refTabObjectMap;

    protected ComMViewController comMViewController = new ComMViewController();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view; passed to the component group and used to route activity
        // results.
        multiContext = new MultiContext(this);

        Bundle args = getArguments();
        if (savedInstanceState == null) {
            //全新的
            if (args != null) {
                normalArg = (DetailNormalTabArg) args.getSerializable("detail_Tab_Fag_Arg");
            }
        } else {
            normalArg = (DetailNormalTabArg) savedInstanceState.getSerializable("detail_Tab_Fag_Arg");
            approveResult = (GetApproveInstancesByObjectIdResult) savedInstanceState.getSerializable(approveArgKey);
            workflowInstances = (List<WorkflowInstanceVO>) savedInstanceState.getSerializable(bpmArg1Key);
            // getInt returns 0 when the total was never saved.
            workflowTotal = savedInstanceState.getInt(bpmArg2Key);
            isRestored = true;
        }
    }

    protected final String saveDataKey = "Key_Common_Data_Save_Data";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("detail_Tab_Fag_Arg", normalArg);
        outState.putSerializable(approveArgKey, approveResult);
        outState.putSerializable(bpmArg1Key, (ArrayList) workflowInstances);
        outState.putInt(bpmArg2Key, workflowTotal);
        // Component state exists only once createContentView has run.
        if (componentViewGroup != null) {
            outState.putBundle(saveDataKey, componentViewGroup.assembleInstanceState());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded, with this fragment's MultiContext, to
        // ActivityCallBackSender.
        ActivityCallBackSender.getInstance().onActivityResult(multiContext, requestCode, resultCode, data);
    }

    protected void buildRefTabMap(List<RefTabObject> refTabObjectList) {
        // A new map on every call, so entries for an earlier argument never linger; a null or
        // empty list leaves it empty.
        refTabObjectMap = new HashMap<>();
        if (refTabObjectList == null || refTabObjectList.isEmpty()) {
            return;
        }
        for (RefTabObject refTabObject : refTabObjectList) {
            refTabObjectMap.put(refTabObject.getApiName() + "&" + refTabObject.getRelatedListName(), refTabObject);
        }
    }

    @Override
    public void setTabArg(DetailTabFragArg newArg) {
        // No saved bundle here, so component views for the new argument start fresh.
        applyArg(newArg, null);
    }

    protected void applyArg(DetailTabFragArg newArg, Bundle savedInstanceState) {

        // A null argument on an active fragment clears the component views but keeps the two flow
        // containers at the bottom.
        if (newArg == null && isActive()) {
            componentViewGroup.setArgs(null);
            componentViewGroup.getLinearLayout().addView(componentContainer);
            componentViewGroup.getLinearLayout().addView(approveContainer);
            updateListHeight();
            return;
        }

        // A null argument on an inactive fragment, or another argument type, is ignored.
        if (newArg == null || !(newArg instanceof DetailNormalTabArg)) {
            return;
        }

        DetailNormalTabArg tempArg = (DetailNormalTabArg) newArg;

        buildRefTabMap(tempArg.refTabObjects);

        // The argument and reference map are kept even when inactive, so createContentView can
        // apply them later.
        normalArg = tempArg;
        if (!isActive()) {
            return;
        }

        List<ComponentViewArg> args = new ArrayList<>();
        if (tempArg.groupComponent != null) {
            List<Component> components = tempArg.groupComponent.getChildComponent();
            for (Component component : components) {
                if (component instanceof RelatedListComponent) {
                    RelatedListComponent temp = (RelatedListComponent) component;
                    // Related lists look up their ref tab object by referenced API name and
                    // related list name, for example a key like account&contacts.
                    RefTabObject refTabObject = refTabObjectMap == null ? null : refTabObjectMap.get(temp.getRefObjectApiName() + "&" + temp.getRelatedListName());
                    RelatedListComViewArg relatedListComViewArg = new RelatedListComViewArg(component, tempArg.masterObjectDescribe, refTabObject);
                    relatedListComViewArg.objectData = tempArg.masterObjectData;
                    args.add(relatedListComViewArg);
                } else if (component instanceof RelatedRecordComponent) {
                    // Related records look up by the component's API name plus "&null", which
                    // matches a ref tab object whose related list name is null, since
                    // concatenating a null string gives "null".
                    RelatedRecordComViewArg relatedRecordComViewArg = new RelatedRecordComViewArg(component, tempArg.masterObjectDescribe, refTabObjectMap == null ? null : refTabObjectMap.get(component.getApiName() + "&" + "null"));
                    relatedRecordComViewArg.objectData = tempArg.masterObjectData;
                    args.add(relatedRecordComViewArg);
                } else {
                    // Any other component gets a plain view argument with the master describe,
                    // master data and 0.
                    args.add(new ComponentViewArg(component, tempArg.masterObjectDescribe, tempArg.masterObjectData, 0));
                }
            }
        }
        componentViewGroup.setArgs(args);
        componentViewGroup.setMultiContext(multiContext);

        if (isRestored && savedInstanceState != null) {
            componentViewGroup.restoreInstanceState(savedInstanceState.getBundle(saveDataKey));
        }

        // The containers are appended after the component views each time, componentContainer
        // before approveContainer, so the flow views stay last.
        componentViewGroup.getLinearLayout().addView(componentContainer);
        componentViewGroup.getLinearLayout().addView(approveContainer);

        if (isResumed()) {
            updateListHeight();
        }
    }

    protected LinearLayout createContainer() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    public static class DetailNormalTabArg extends DetailTabFragArg {
        public int recordLogCount;//日志
        public List<RecordLog> recordLogs;//日志内容数据
        public List<RefTabObject> refTabObjects;

    }

    /**
     * Flow views need an active fragment, a master describe, master data and a group component
     * whose API name is relatedObject.
     */
    private boolean canShowFlowViews() {
        if (normalArg == null || normalArg.masterObjectDescribe == null ||
                normalArg.masterObjectData == null || normalArg.groupComponent == null ||
                !isActive()) {
            return false;
        }
        return TextUtils.equals(normalArg.groupComponent.getApiName(), "relatedObject");
    }

    /**
     * 流程相关
     **/
    private List<WorkflowInstanceVO> workflowInstances;
    private int workflowTotal;

    public void setBpmData(List<WorkflowInstanceVO> workflowInstances, int workflowTotal) {
        // Stored even when the view cannot be built, so createContentView can replay it later.
        this.workflowInstances = workflowInstances;
        this.workflowTotal = workflowTotal;

        if (!canShowFlowViews()) {
            return;
        }

        // Removes the previous process view first, so the container holds at most one.
        if (componentContainer != null && bpmView != null) {
            componentContainer.removeView(bpmView.getView());
        }

        BpmMViewArg bpmMViewArg1 = new BpmMViewArg();
        bpmMViewArg1.putApiName(normalArg.masterObjectDescribe.getApiName())
                .putObjectID(normalArg.masterObjectData.getID())
                .putOwnerID(normalArg.masterObjectData.getOwnerId())
                .put("workflow_instance_list",
                        this.workflowInstances)
                .put("total_number", this.workflowTotal);
        // The factory may return null, in which case no view is added.
        bpmView = BpmMViewFactories.createFactory().createRelatedComView(getActivity(), bpmMViewArg1);
        if (bpmView != null) {
            componentContainer.addView(bpmView.getView());
        }
        if (isResumed()) {
            updateListHeight();
        }
    }

    /**
     * 审批相关
     **/
    private GetApproveInstancesByObjectIdResult approveResult;

    private ApproveComponentLayout approveLayout;

    public void setApproveData(GetApproveInstancesByObjectIdResult approveResult) {
        // Stored first for the same reason as in setBpmData; the previous approval layout is
        // removed before a new one is added.
        this.approveResult = approveResult;

        if (!canShowFlowViews()) {
            return;
        }
        if (approveContainer != null && approveLayout != null) {
            approveContainer.removeView(approveLayout);
        }

        approveLayout = new ApproveComponentLayout(activity);
        approveLayout.setObjectInfo(normalArg.masterObjectData.getID(), normalArg.masterObjectDescribe.getApiName());
        approveLayout.setResult(approveResult);
        approveContainer.addView(approveLayout);

        if (isResumed()) {
            updateListHeight();
        }

    }
}
