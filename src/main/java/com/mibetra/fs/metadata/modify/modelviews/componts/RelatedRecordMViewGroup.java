/*
 * Lists the related records of one tab under a header. Each record becomes a
 * RelatedRecordItemMView, with dividers between items. bindData stores the component, tab and
 * source object and rebuilds the header actions and items. sale_log cards then hide the count and
 * divider and may get an add button, while other kinds show the tab's total. The add button runs a
 * SendSaleRecordAction created in the constructor. That action's state is saved and restored under
 * a fixed bundle key, and it follows the card's MultiContext. onMoreClicked opens the log list,
 * the edit screen or the full related-object list, depending on the component's api name.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.MetaDataContext;
import com.mibetra.fs.metadata.actions.SendSaleRecordAction;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefObjectData;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.RelatedRecordComponent;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.detail.AllRelationObjsAct;
import com.mibetra.fs.metadata.detail.RecordLogsAct;
import com.mibetra.fs.metadata.detail.RelationObjListConfig;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.modelviews.MultiContext;

import java.util.List;

public class RelatedRecordMViewGroup extends BaseCardComMView {

    private RelatedRecordComponent component;
    private ObjectData objectData;
    private RefTabObject refTabObject;
    private ActivityAction recordAction;
    /**
     * Bundle key under which the record action's own state is nested.
     */
    private final String saveActionDataKey = "Key_Save_Action_Data";

    public RelatedRecordMViewGroup(Context context) {
        super(context);
        // The cast means the card must be created with an Activity context.
        recordAction = new SendSaleRecordAction((Activity) getContext());
    }

    public void bindData(RelatedRecordComponent component, RefTabObject refTabObject, ObjectData objectData) {
        this.component = component;
        this.objectData = objectData;
        this.refTabObject = refTabObject;
        // Clearing first keeps repeated bindData calls from stacking duplicate add buttons.
        clearActions();
        setTitle(this.component.getHeader());
        addRecordItems(refTabObject);

        if ("sale_log".equals(this.component.getApiName())) {
            if (hasAddButton()) {
                addHeaderAction(R.drawable.metadata_obj_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAddClicked();
                    }
                });
            }

            // INVISIBLE, not GONE, so the header keeps its layout space.
            divView.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            descText.setText(getContext().getString(R.string.relatedobject_str, component.getHeader()));
        } else {
            divView.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            // A missing tab shows a count of "0".
            setDescAndCount(getContext().getString(R.string.relatedobject_str, component.getHeader()), refTabObject == null ? "0" : refTabObject.getTotal());
        }
    }

    private void onAddClicked() {
        // Without a MetaDataContext, neither the tick nor the action runs.
        if (getContext() == null || !(getContext() instanceof MetaDataContext)) return;
        // The tick is sent before the action runs, with the related list's api name from
        // getRelatedApiName.
        MetaDataBizTick.tickByObject(getObjectApiName(), MetaDataBizOpID.CardAdd, getRelatedApiName(), getObjectId());
        recordAction.execute(getContext());
    }

    /**
     * The three getters return null until bindData supplies the tab or object.
     */
    public String getRelatedApiName() {
        return refTabObject == null ? null : refTabObject.getApiName();
    }

    public String getObjectApiName() {
        return objectData == null ? null : objectData.getObjectDescribeApiName();
    }

    public String getObjectId() {
        return objectData == null ? null : objectData.getID();
    }

    /**
     * Returns true at the first button whose action is "AddEvent". A null component, or a null or
     * empty button list, gives false.
     */
    private boolean hasAddButton() {
        if (component == null) return false;
        List<ButtonOption> buttons = component.getButtons();
        if (buttons == null || buttons.isEmpty()) {
            return false;
        }
        for (ButtonOption button : buttons) {
            if ("AddEvent".equals(button.action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Existing item views are removed first, so a null tab leaves the list empty. Items are added
     * only when the tab has a describe and a non-empty data list.
     */
    public void addRecordItems(RefTabObject relatedRecords) {
        removeAllModelViews();
        if (relatedRecords == null) return;
        if (relatedRecords.getObjectDescribe() != null
                && relatedRecords.getRefObjectDatas() != null
                && !relatedRecords.getRefObjectDatas().isEmpty()) {
            // With three records, items 0, 1 and 2 are added with dividers after 0 and 1, making
            // two dividers.
            for (int i = 0; i < relatedRecords.getRefObjectDatas().size(); i++) {
                addRecordItem(relatedRecords.getRefObjectDatas().get(i), relatedRecords.getObjectDescribe());
                if (i != relatedRecords.getRefObjectDatas().size() - 1) {
                    //不是最后一个加上分割线
                    getViewContainer().addView(createDivider());
                }
            }
        }
    }

    private void addRecordItem(RefObjectData refObjectData, ObjectDescribe objectDescribe) {
        // Items share this card's component, so bindData must set it before items are built.
        RelatedRecordItemMView itemMView = new RelatedRecordItemMView(getContext());
        itemMView.bind(refObjectData, objectDescribe, component);
        addModelView(itemMView);
    }

    @Override
    protected void onMoreClicked() {
        // The base handling always runs; routing is skipped when no object is bound.
        super.onMoreClicked();
        if (objectData == null) return;
        if ("operation_log".equals(component.getApiName())) {
            startActivity(RecordLogsAct.getIntent(getContext(), objectData.getObjectDescribeApiName(), objectData.getID()));
        } else if ("sale_log".equals(component.getApiName())) {
            // For sale_log, "more" opens the editor for the source object itself.
            MetaDataConfig.getOptions().getOperation().editObject((Activity) getContext(), objectData);
        } else {
            RelationObjListConfig config = RelationObjListConfig.builder()
                    .setRefTabObject(refTabObject)
                    .setSourceData(objectData)
                    .build();
            startActivity(AllRelationObjsAct.getIntent(getContext(), config));
        }
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // Relies on the base class returning a non-null bundle to nest the action's state in.
        bundle.putBundle(saveActionDataKey, recordAction.assembleInstanceState());
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) return;
        // The action gets this card back while restoring, alongside its nested bundle.
        recordAction.restore(savedInstanceState.getBundle(saveActionDataKey), this);
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);
        // Keeps the action's context in step with the card's.
        recordAction.setContext(multiContext);
    }

}
