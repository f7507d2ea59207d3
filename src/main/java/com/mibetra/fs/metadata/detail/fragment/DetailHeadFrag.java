/*
 * Renders the head of an object's detail page: the simple component, links to referenced objects,
 * payment or sign-in group fields, a workflow progress view and a BPM to-do task view. The object
 * data, describe and component arrive in a serializable argument, from the arguments bundle on
 * first creation or from saved state afterwards, where pending tasks and progress are also
 * restored. setFragArg, setUnCompletedTasks and setProgressResult store their value and render
 * only when the fragment is active and the data is present. onCreateView replays all three, so
 * values set before the view existed still show. Activity results go on to ActivityCallBackSender
 * with this fragment's MultiContext.
 */
package com.mibetra.fs.metadata.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.mibetra.fs.bpm.BpmMViewFactories;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.modelviews.TodoTaskMView;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewArg;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.SimpleComponent;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.commonviews.DynamicViewStub;
import com.mibetra.fs.metadata.detail.groupfield.IGroupFieldMView;
import com.mibetra.fs.metadata.detail.groupfield.PaymentMView;
import com.mibetra.fs.metadata.detail.groupfield.SignInMView;
import com.mibetra.fs.metadata.detail.groupfield.base.BaseGroupFieldMView;
import com.mibetra.fs.metadata.detail.modelviews.RefObjLinkMView;
import com.mibetra.fs.metadata.detail.modelviews.SimpleComponentMView;
import com.mibetra.fs.modelviews.ActivityCallBackSender;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.workflow.HFlowComponent;
import com.mibetra.fs.workflow.factory.FlowFactory;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.cmviews.custom_fragment.FsFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailHeadFrag extends FsFragment {

    /**
     * Serializable because it travels in the arguments bundle and in saved state.
     */
    public static class DetailHeadFragArg implements Serializable {
        public ObjectData objectData;
        public ObjectDescribe objectDescribe;
        public SimpleComponent simpleComponent;
    }

    protected DetailHeadFragArg fragArg;

    protected DynamicViewStub simpleComponentStub;
    protected SimpleComponentMView simpleComponentView;

    protected DynamicViewStub refObjStub;
    protected RefObjLinkMView refObjLinkView;

    protected ViewStub groupFieldStub;
    protected ViewGroup groupFieldContainer;
    protected List<IGroupFieldMView> groupFieldViews;

    protected HFlowComponent flowComponent;
    protected ProgressResult progressResult;

    protected DynamicViewStub bpmStub;
    protected TodoTaskMView todoTaskView;
    protected List<ObjectUnCompletedTask> unCompletedTasks;

    public static DetailHeadFrag newInstance(DetailHeadFragArg fragArg) {
        final DetailHeadFrag instance = new DetailHeadFrag();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(FRAG_ARG_KEY, fragArg);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.layout_meta_detail_frag, container, false);

        this.simpleComponentStub = (DynamicViewStub) rootView.findViewById(R.id.simple_com_stub);
        this.simpleComponentView = new SimpleComponentMView(activity);
        // These two views are created and inflated on every view creation, so later binds always
        // have a target.
        simpleComponentStub.setInflatedView(simpleComponentView.getView()).inflate();

        refObjStub = (DynamicViewStub) rootView.findViewById(R.id.ref_obj_stub);
        refObjLinkView = new RefObjLinkMView(activity);
        refObjStub.setInflatedView(refObjLinkView.getView()).inflate();

        bpmStub = (DynamicViewStub) rootView.findViewById(R.id.bpm_stub);
        flowComponent = (HFlowComponent) rootView.findViewById(R.id.hflow);

        // The group field stub is inflated only when the first non-empty group field list appears.
        groupFieldStub = (ViewStub) rootView.findViewById(R.id.group_field_container_stub);

        // Each setter returns early while the fragment is not ready, so calling them here applies
        // values stored earlier.
        setFragArg(fragArg);
        setUnCompletedTasks(unCompletedTasks);
        setProgressResult(progressResult);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView hands it to the child views.
        multiContext = new MultiContext(this);

        final Bundle args = getArguments();
        if (savedInstanceState == null) {
            fragArg = (DetailHeadFragArg) args.getSerializable(FRAG_ARG_KEY);
        } else {
            fragArg = (DetailHeadFragArg) savedInstanceState.getSerializable(FRAG_ARG_KEY);
            // Tasks and progress come only from saved state; on first creation they stay null
            // until their setters run.
            this.unCompletedTasks = (List<ObjectUnCompletedTask>) savedInstanceState.getSerializable(BPM_ARG_KEY);
            this.progressResult = (ProgressResult) savedInstanceState.getSerializable(APPROVE_ARG_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(FRAG_ARG_KEY, fragArg);
        // unCompletedTasks must be an ArrayList or null for this cast.
        outState.putSerializable(BPM_ARG_KEY, (ArrayList) unCompletedTasks);
        outState.putSerializable(APPROVE_ARG_KEY, progressResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityCallBackSender.getInstance().onActivityResult(multiContext, requestCode, resultCode, data);
    }

    public void setFragArg(DetailHeadFragArg fragArg) {
        this.fragArg = fragArg;
        if (isActive() && this.fragArg != null) {
            // Binding needs both the component and the describe; objectData may be null, and then
            // the lock state is left as is.
            if (this.fragArg.simpleComponent != null && this.fragArg.objectDescribe != null) {
                simpleComponentView.bindComponent(this.fragArg.simpleComponent, this.fragArg.objectData, this.fragArg.objectDescribe);
                simpleComponentView.setMultiContext(multiContext);
                if (this.fragArg.objectData != null) {
                    simpleComponentView.setLockVisible(this.fragArg.objectData.isLocked());
                }
                refObjLinkView.renderRefObjects(this.fragArg.objectDescribe, this.fragArg.objectData);
                refObjLinkView.setMultiContext(multiContext);

                updateGroupFields();
            }
        }
    }

    private void updateGroupFields() {
        final List<GroupField> groupFields = buildGroupFields();
        // Cleared even when the new list is empty, so stale group views disappear when the buttons
        // no longer call for them.
        if (groupFieldContainer != null) {
            groupFieldContainer.removeAllViews();
        }
        if (groupFields == null || groupFields.isEmpty()) {
            return;
        }
        if (groupFieldContainer == null) {
            // A ViewStub can inflate only once, so the container it returns is kept and reused.
            groupFieldContainer = (ViewGroup) groupFieldStub.inflate();
        }
        clearGroupFields();
        this.groupFieldViews = new ArrayList<>();
        for (GroupField groupField : groupFields) {
            final IGroupFieldMView groupFieldMView = createGroupFieldView(groupField);
            if (groupFieldMView != null) {
                groupFieldViews.add(groupFieldMView);
            }
        }
    }

    private void clearGroupFields() {
        if (groupFieldViews != null) {
            for (IGroupFieldMView groupFieldMView : groupFieldViews) {
                // refreshData runs on each old group view before the list is dropped and rebuilt.
                groupFieldMView.refreshData();
            }
            groupFieldViews.clear();
            groupFieldViews = null;
        }
    }

    private IGroupFieldMView createGroupFieldView(GroupField groupField) {
        BaseGroupFieldMView groupFieldMView = null;
        if (groupField != null) {
            // Each branch sets the MultiContext and calls init before the view is added and the
            // field is bound.
            if ("payment".equals(groupField.getGroupType())) {
                final PaymentMView paymentMView = new PaymentMView(getContext(), groupFieldContainer);
                groupFieldMView = paymentMView;
                paymentMView.setMultiContext(multiContext);
                paymentMView.init();
                groupFieldContainer.addView(paymentMView.getView());
                paymentMView.bindField(groupField, fragArg.objectData);
            } else if ("sign_in".equals(groupField.getGroupType())) {
                final SignInMView signInMView = new SignInMView(getContext(), groupFieldContainer);
                groupFieldMView = signInMView;
                signInMView.setMultiContext(multiContext);
                signInMView.init();
                groupFieldContainer.addView(signInMView.getView());
                signInMView.bindField(groupField, fragArg.objectData);
            }
        }
        // Null for a null field or any other group type; updateGroupFields skips nulls.
        return groupFieldMView;
    }

    private List<GroupField> buildGroupFields() {
        final List<ButtonOption> availableButtons = fragArg.simpleComponent.getButtons();
        List<GroupField> groupFields = null;
        // Returns null, not an empty list, when the component has no buttons; callers check both.
        if (!(availableButtons != null && !availableButtons.isEmpty())) {
            return groupFields;
        }
        groupFields = new ArrayList<>();
        for (ButtonOption buttonOption : availableButtons) {
            // Buttons Pay and SignOut give one payment entry and one sign_in entry; buttons with
            // other actions add nothing.
            if ("Pay".equals(buttonOption.action)) {
                addGroupField(groupFields, buttonOption, "payment");
            } else if ("SignIn".equals(buttonOption.action) || "SignOut".equals(buttonOption.action)) {
                addGroupField(groupFields, buttonOption, "sign_in");
            }
        }
        return groupFields;
    }

    private void addGroupField(List<GroupField> groupFields, ButtonOption buttonOption, String fieldType) {
        // A type the describe lacks adds nothing; a found field has the button stored on it before
        // it is listed.
        final GroupField groupField = fragArg.objectDescribe.getGroupFieldByGroupType(fieldType);
        if (groupField != null) {
            groupField.setButtonOption(buttonOption);
            groupFields.add(groupField);
        }
    }

    public void setProgressResult(ProgressResult progressResult) {
        this.progressResult = progressResult;
        if (!isArgReady()) {
            return;
        }
        if (fragArg.objectData == null || fragArg.objectDescribe == null) {
            return;
        }
        // Passes the object's API name and ID so the workflow view can show progress for that
        // record.
        FlowFactory.showFlow(((FragmentActivity) activity), fragArg.objectDescribe.getApiName(), fragArg.objectData.getID(),
                flowComponent, this.progressResult);
    }

    public void setUnCompletedTasks(List<ObjectUnCompletedTask> objectUnCompletedTasks) {
        this.unCompletedTasks = objectUnCompletedTasks;
        if (!isArgReady()) {
            return;
        }
        final BpmMViewArg bpmMViewArg = new BpmMViewArg();
        bpmMViewArg.putApiName(fragArg.objectDescribe.getApiName())
                .putObjectID(fragArg.objectData.getID())
                .putOwnerID(fragArg.objectData.getOwnerId())
                .put("un_complete_task_list", this.unCompletedTasks);

        // Reverted on every ready update, so with a null or empty task list nothing is inflated
        // back afterward.
        bpmStub.revert();

        if (this.unCompletedTasks != null && !this.unCompletedTasks.isEmpty()) {
            if (todoTaskView == null) {
                // The first view is built with the argument; if the factory returns null, the next
                // call tries again.
                todoTaskView = BpmMViewFactories.createFactory().createTodoTaskView(getActivity(), bpmMViewArg);
                if (todoTaskView != null) {
                    bpmStub.setInflatedView(todoTaskView.getView()).inflate();
                    todoTaskView.setMultiContext(multiContext);
                }
            } else {
                todoTaskView.bindArg(bpmMViewArg);
                todoTaskView.setMultiContext(multiContext);
                bpmStub.setInflatedView(todoTaskView.getView()).inflate();
            }
        }
    }

    private boolean isArgReady() {
        // Checked before any use of objectData or objectDescribe in the two setters.
        return fragArg != null && fragArg.objectData != null && fragArg.objectDescribe != null && isActive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, giving each remaining group view one last refreshData.
        clearGroupFields();
    }

    protected MultiContext multiContext;

    private static final String FRAG_ARG_KEY = "frag_arg";
    protected final String BPM_ARG_KEY = "bpm_arg";
    protected final String APPROVE_ARG_KEY = "approve_arg";
}
