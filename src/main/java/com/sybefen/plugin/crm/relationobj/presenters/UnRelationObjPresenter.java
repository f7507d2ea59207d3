/*
 * Presenter that links or unlinks target records to a source record through
 * ObjRelationService.setRelationToObjects. The two calls differ only in the boolean they pass:
 * true to link, false to unlink. Each call shows loading first, and both callback paths dismiss
 * it. Failures show the server's message as a toast. Success shows a toast, publishes
 * RelationObjEvent or UnRelationObjEvent, and asks the view to refresh.
 */
package com.sybefen.plugin.crm.relationobj.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.relationobj.api.ObjRelationService;
import com.sybefen.plugin.crm.relationobj.beans.SetObjectRelationResult;
import com.sybefen.plugin.crm.relationobj.contract.UnRelationObjContract;
import com.sybefen.plugin.crm.relationobj.events.RelationObjEvent;
import com.sybefen.plugin.crm.relationobj.events.UnRelationObjEvent;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class UnRelationObjPresenter implements UnRelationObjContract.Presenter {
    private UnRelationObjContract.View view;

    @Override
    public void start() {

    }

    /**
     * Sends the unlink request even when dataIds is null or empty.
     */
    @Override
    public void unRelationObjs(final ServiceObjectType sourceObjType, final ServiceObjectType objectType, final String sourceDataId, final List<String> dataIds) {
        view.showLoading();
        // Passing false selects unlink; the callback wrapper parses the reply into
        // SetObjectRelationResult.
        ObjRelationService.setRelationToObjects(sourceObjType, sourceDataId, objectType, dataIds, false, new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {
            @Override
            public void showToast(String errorMessage) {
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(SetObjectRelationResult result) {
                view.dismissLoading();
                ToastUtils.show("解除关联成功");
                // The event is posted before refreshObjs, the reverse of relationObjs.
                PublisherEvent.post(new UnRelationObjEvent(sourceObjType, objectType, dataIds));
                view.refreshObjs();
            }
        });
    }

    @Override
    public void relationObjs(final ServiceObjectType sourceObjType, final ServiceObjectType objectType, final String sourceDataId, final List<String> dataIds) {
        // With nothing to link, no request is sent and no loading is shown; the view just
        // refreshes.
        if (dataIds == null || dataIds.size() <= 0) {
            view.refreshObjs();
            return;
        }
        view.showLoading();
        // Passing true selects link.
        ObjRelationService.setRelationToObjects(sourceObjType, sourceDataId, objectType, dataIds, true, new WebApiExecutionCallbackWrapper<SetObjectRelationResult>(SetObjectRelationResult.class) {
            @Override
            public void showToast(String errorMessage) {
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(SetObjectRelationResult result) {
                view.dismissLoading();
                ToastUtils.show("关联成功");
                view.refreshObjs();
                PublisherEvent.post(new RelationObjEvent(sourceObjType, objectType, dataIds));
            }
        });
    }

    /**
     * The view field is set before setPresenter, so callbacks the view triggers during
     * registration already find it.
     */
    public UnRelationObjPresenter(UnRelationObjContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }
}
