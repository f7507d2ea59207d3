/*
 * Shows and edits a single handwritten signature image. Tapping the add area launches the
 * handwriting screen with request code 1, and tapping the image opens the picture service preview
 * with request code 2; both results come back through onActivityResult. setSignature is the one
 * place that stores the bean and switches between the add area, the image and an unsigned hint.
 * Whether the add area and the delete action appear depends on the editable flag and the disabled
 * state. The value is exposed as a list of reference document maps, and the bean is saved and
 * restored with the instance state.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfoIndex;
import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.pluginapi.common_beans.Attach;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignatureMView extends AbsEditableItemMView implements IInfoItemView {
    private View addLayout;
    private ImageView imageView;
    private GeneralStatePathImageBean signature;
    private DisplayImageOptions displayOptions;
    private IMetaDataPicService picService;
    /**
     * Fixed at construction; when false, the add area and the delete action never appear.
     */
    private boolean editable = true;

    public SignatureMView(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        // These views must exist before setSignature or showAddLayout runs, since both touch them
        // without null checks.
        addLayout = view.findViewById(R.id.add_layout);
        imageView = (ImageView) view.findViewById(R.id.signature_img);
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tickBeforeStartActByInterface();
                //启动签字界面，结果在onActivityResult中处理
                Shell.go2HandWriteSign(activityLauncher, 1);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing while no signature is held or before init has set picService.
                if (signature != null && picService != null) {
                    tickBeforeStartActByInterface();
                    // The preview gets a one-item list starting at index 0. It is editable only
                    // when this view is editable and not disabled, and it returns with request
                    // code 2.
                    picService.pickImages(activityLauncher, MultiImageUtils.toImgDataList(Collections.singletonList(signature), getObjectApiName()), 0, editable && !isDisabled(), 2);
                }
            }
        });
        return view;
    }

    /**
     * Falls back to an empty api name when the form field arg or its object describe is missing.
     */
    private String getObjectApiName() {
        if (getFormFieldViewArg() == null || getFormFieldViewArg().objectDescribe == null) {
            return "";
        }
        return getFormFieldViewArg().objectDescribe.getApiName();
    }

    @Override
    public void init() {
        super.init();
        // init must run before an image is displayed and before the image click can reach
        // picService.
        displayOptions = MultiImageUtils.buildDisplayOptions(getContext(), R.drawable.metadata_icon_empty, true);
        picService = MetaDataConfig.getOptions().getPicService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_edit_signature;
    }

    private void showAddLayout() {
        // When not editable, the current views are left as they are.
        if(editable) {
            // Removes the delete action, so only the add area offers input.
            clearActions();
            addLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }

    private void showImage(String path) {
        addLayout.setVisibility(View.GONE);
        // An empty or null path shows the value view with an unsigned hint instead of the image.
        if (TextUtils.isEmpty(path)) {
            getValueView().setVisibility(View.VISIBLE);
            getValueView().setHint("未签名");
            imageView.setVisibility(View.GONE);
        } else {
            getValueView().setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(path, imageView, displayOptions);
        }
        // Read-only or disabled views show the image without a delete action.
        if (!editable || isDisabled()) {
            return;
        }
        // Existing actions are cleared first, so repeated calls leave only one delete action.
        clearActions();
        addActionImage(R.drawable.signature_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting clears the held bean, so isEmpty becomes true and getValue returns an
                // empty list.
                signature = null;
                showAddLayout();
            }
        });
    }

    private void setSignaturePath(String path) {
        // Wraps a path returned by the handwriting screen in a bean made by getAddBean.
        setSignature(GeneralStatePathImageBean.getAddBean(path, false));
    }

    public void setSignatures(List<GeneralStatePathImageBean> signatures) {
        // Only the first bean is used; a null or empty list clears the signature.
        setSignature(signatures == null || signatures.isEmpty() ? null : signatures.get(0));
    }

    public void setSignature(GeneralStatePathImageBean signature) {
        this.signature = signature;
        // With no signature, a read-only or disabled view shows the unsigned hint and an editable
        // one shows the add area.
        if (signature == null) {
            if(!editable || isDisabled()) {
                showImage(null);
            } else {
                showAddLayout();
            }
        } else {
            // Local and temporary beans are shown from the file system with a file scheme prefix;
            // any other state is turned into a server image URL for this object's api name.
            if (GeneralStatePathImageBean.ImagePathState.local == signature.getImagePathState()
                    || GeneralStatePathImageBean.ImagePathState.temporary == signature.getImagePathState()) {
                showImage(ImageDownloader.Scheme.FILE.wrap(signature.getShowImagePath()));//本地路径
            } else {
                showImage(MetaDataUtils.getImageUrl(this.signature.getShowImagePath(),
                        1, getFormFieldViewArg().objectDescribe.getApiName()));//服务器路径
            }
        }
    }

    @Override
    public void bindBackFillInfo(BackFillInfoIndex backFillInfoIndex) {
        // Skips binding when there is no index or no form field, and also when the index holds
        // nothing for this field's name.
        if (backFillInfoIndex == null || getFormField() == null) {
            return;
        }
        BackFillInfo backFillInfo = backFillInfoIndex.getBackFillInfo(getFormField().getFieldName());
        if (backFillInfo == null) {
            return;
        }
        // A null back-fill value keeps the current signature; given the unchecked cast, a non-null
        // one must be a list of image beans.
        if (backFillInfo.value != null) {
            setSignatures((List<GeneralStatePathImageBean>) backFillInfo.value);
        }
        // The field is disabled when it is read-only or when the back-fill marks it as not
        // editable.
        setDisabled(getFormField().isReadOnly() || !backFillInfo.editable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the handwriting screen; its Attach result under the handwriting key
        // supplies the local path.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Attach image = (Attach) data.getSerializableExtra("handwriting_key");
            if (image != null) {
                setSignaturePath(image.attachLocalPath);
            }
        }
        // Request code 2 is the preview. The result code is not checked here, and an empty or
        // missing returned list means the image was removed there.
        if (requestCode == 2 && data != null) {
            List<GeneralStatePathImageBean> values = (List<GeneralStatePathImageBean>) data.getSerializableExtra("upload_picture_key");
            if (values == null || values.isEmpty()) {
                signature = null;
                showAddLayout();
            }
        }
    }

    public GeneralStatePathImageBean getSignature() {
        return signature;
    }

    public List<Map<String, Object>> getSignatureData() {
        // Returns a new empty list when unsigned; otherwise the single bean is converted to
        // reference document maps.
        return signature == null ? new ArrayList<Map<String, Object>>() : MultiImageUtils.toRefDocumentMaps(Collections.singletonList(signature));
    }

    @Override
    public Object getValue() {
        return getSignatureData();
    }

    @Override
    public boolean isEmpty() {
        return signature == null;
    }

    /********************************************* 状态保存 ******************************************/
    private final String keySaveImage = "KEY_SAVE_IMAGE";

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // A null signature is saved as null, so restoring it runs setSignature(null) and shows the
        // add area or the hint.
        bundle.putSerializable(keySaveImage, signature);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            GeneralStatePathImageBean image = (GeneralStatePathImageBean) savedInstanceState.getSerializable(keySaveImage);
            // Goes through setSignature so the views match the restored bean; this requires the
            // view to have been created.
            setSignature(image);
        }
    }
}
