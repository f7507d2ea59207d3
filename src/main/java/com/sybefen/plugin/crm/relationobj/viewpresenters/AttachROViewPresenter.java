/*
 * Drives the attachment card on a record's related-object list. It accepts only beans whose
 * objectType is Attach, opens a file viewer when a row is tapped, and on add shows a three-entry
 * menu for gallery, camera or file pick. The untyped overrides cast their Object argument to
 * RelationObjBean or AttachInfo and forward to typed methods. Several paths cast the contract view
 * to CrmObjsFragment, which throws ClassCastException unless the view given to the constructor is
 * that fragment. These paths store the current bean and the camera file path on it, and open the
 * attachment list.
 */
package com.sybefen.plugin.crm.relationobj.viewpresenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.attach.old.CrmDetailAttachMoreOpsCtrl;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.relationobj.ObjListModelView;
import com.sybefen.plugin.crm.relationobj.beans.RelationObjBean;
import com.sybefen.plugin.crm.relationobj.contract.RelationObjContract;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AttachROViewPresenter extends BaseRelationObjViewPresenter {
    /**
     * Rows of this card open through handleInnerClick, not through an Intent.
     */
    @Override
    protected Intent buildAddIntent(Context context, RelationObjBean bean) {
        return null;
    }

    /**
     * Returns false for a null bean instead of throwing.
     */
    public boolean isAttachType(RelationObjBean bean) {
        return bean != null && bean.objectType == ServiceObjectType.Attach;
    }

    @Override
    public void handleInnerClick(Context context, ObjListModelView rootView, CrmModelView v, Object data, int dataListPosition) {
        // Rows of this card carry AttachInfo; any other row type makes this cast throw.
        AttachInfo bean = (AttachInfo) data;
        openAttach(context, rootView, v, bean, dataListPosition);
    }

    @Override
    public void bindInnerData(Context context, final ObjListModelView rootView, final CrmModelView v, final Object data, final int dataListPosition) {
        AttachInfo bean = (AttachInfo) data;
        // Forwards to onAttachItemLongClick, the per-row long-press hook.
        onAttachItemLongClick(context, rootView, v, bean, dataListPosition);

    }

    @Override
    public boolean accepts(Object data) {
        // Unchecked cast: only RelationObjBean may reach accepts.
        RelationObjBean bean = (RelationObjBean) data;
        return isAttachType(bean);
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object data) {
        // The untyped overrides here and below cast to RelationObjBean and call the typed overload
        // of the same name.
        RelationObjBean bean = (RelationObjBean) data;
        return buildView(context, bean);
    }

    @Override
    protected void bindView(CrmModelView modelView, Object data) {
        RelationObjBean bean = (RelationObjBean) data;
        bindView(modelView, bean);
    }

    @Override
    protected Object extractResult(CrmModelView modelView, Object data) {
        RelationObjBean bean = (RelationObjBean) data;
        return extractResult(modelView, bean);
    }

    public AttachROViewPresenter(RelationObjContract.View contractView) {
        super(contractView);
    }

    @Override
    protected CrmModelView buildView(Context context, RelationObjBean bean) {//可以再这里做特别处理。
        return super.buildView(context, bean);
    }

    @Override
    public void openAddPage(Context context, final RelationObjBean bean) {
        // The CardAdd action is tracked before the context check, so it is recorded even when no
        // menu appears.
        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.CardAdd, bean.objectType, bean.sourceDataId);
        // Contexts other than a BaseActivity get no menu.
        if (context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            // Each menu action first calls the base handler, then tracks its own BizAction, then
            // starts its picker with a request code of its own: 101 for gallery, 102 for camera
            // and 100 for file.
            final CrmDetailAttachMoreOpsCtrl opsCtrl = new CrmDetailAttachMoreOpsCtrl() {
                @Override
                public void onGallery() {
                    super.onGallery();
                    BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.AttachGallery, bean.objectType, bean.sourceDataId);
                    Shell.pickLocalPics(new StartActForResultImpl(activity), 101, null, 10, "选图", activity.getClass());
                }

                @Override
                public void onCamera() {
                    // Without camera permission this only asks for it. When the permission is
                    // granted, the callback calls onCamera again, which now takes the else branch.
                    if (!PermissionExecuter.hasPermission(activity, "android.permission.CAMERA")) {
                        new PermissionExecuter().requestPermission(activity, "android.permission.CAMERA", new GrantedExecuter() {
                            @Override
                            public void exe() {
                                onCamera();
                            }
                        });
                    } else {
                        super.onCamera();
                        BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.AttachCamera, bean.objectType, bean.sourceDataId);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name comes from the current time, formatted down to the second,
                        // under AttachUtils.CAMERA_DIR. The same path is then stored on the
                        // fragment through setRelationTitle.
                        String path = AttachUtils.CAMERA_DIR + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg";
                        ((CrmObjsFragment) contractView).setRelationTitle(path);
                        // The camera writes its image to this file via the Uri from
                        // FileUtil.getUriForFile.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(new File(path)));
                        activity.startActivityForResult(intent, 102);
                    }
                }

                @Override
                public void onAttach() {
                    super.onAttach();
                    BizHelper.trackDetailActionWithCardType(bean.sourceObjType, BizAction.AttachAttach, bean.objectType, bean.sourceDataId);
                    Shell.goToAttachFile(activity, 100, activity.getClass());
                }
            };
            // The order added here fixes the order of names and so the order shown in the dialog.
            List<WebMenuItem2> webMenuItem2s = new ArrayList<>();
            webMenuItem2s.add(CrmDetailAttachMoreOpsCtrl.galleryItem);
            webMenuItem2s.add(CrmDetailAttachMoreOpsCtrl.cameraItem);
            webMenuItem2s.add(CrmDetailAttachMoreOpsCtrl.attachItem);
            final String[] names = new String[webMenuItem2s.size()];
            for (int i = 0; i < webMenuItem2s.size(); i++) {
                names[i] = webMenuItem2s.get(i).getTitle();
            }
            DialogFragmentWrapper.showListDialog(activity, names, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // The chosen entry is matched by title, not by the which index, so reordering
                    // the list above cannot misroute a tap. A title matching none of the three is
                    // reported through RunTimeParamCheckUtil.
                    String title = names[which];
                    if (title.equals(CrmDetailAttachMoreOpsCtrl.galleryItem.getTitle())) {
                        opsCtrl.onGallery();
                    } else if (title.equals(CrmDetailAttachMoreOpsCtrl.cameraItem.getTitle())) {
                        opsCtrl.onCamera();
                    } else if (title.equals(CrmDetailAttachMoreOpsCtrl.attachItem.getTitle())) {
                        opsCtrl.onAttach();
                    } else {
                        RunTimeParamCheckUtil.reportIllegalParam(activity, "When the option is changed, you should update judgment here");
                    }
                }
            });
        }
    }

    @Override
    protected void bindView(CrmModelView modelView, RelationObjBean bean) {
        super.bindView(modelView, bean);
        // Only ObjListModelView cards store the bean on the fragment and get a total-count click
        // that opens the attachment list, passing null.
        if (modelView instanceof ObjListModelView) {
            ((CrmObjsFragment) contractView).setCurrentBean(bean);
            ((ObjListModelView) modelView).totalCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CrmObjsFragment) contractView).openAttachments(null);
                }
            });
        }
    }

    public void openAttach(Context context, ObjListModelView rootView, CrmModelView v, AttachInfo bean, int dataListPosition) {
        // context must be an Activity, or this cast throws. The AttachInfo's id, name, path, size
        // and previewFormat go to the viewer, along with the literal true.
        Shell.viewFile((Activity) context, bean.mAttachID, bean.mAttachName, bean.mAttachPath, bean.mAttachSize, true, bean.previewFormat);
    }

    public void onAttachItemLongClick(Context context, final ObjListModelView rootView, final CrmModelView v, final AttachInfo bean, final int dataListPosition) {

    }

    @Override
    protected Object extractResult(CrmModelView modelView, RelationObjBean bean) {
        return super.extractResult(modelView, bean);
    }

    @Override
    protected CrmSourceObject toSourceObject(RelationObjBean bean) {
        return super.toSourceObject(bean);
    }
}
