/*
 * A form field that holds up to 20 image beans and shows them in one of two layouts, chosen once
 * in the constructor. Show mode is a read-only thumbnail strip with a count, and tapping it opens
 * a picture list viewer. Add mode is an editable grid backed by AddOrEditGridImageAdapter, which
 * calls back into clickAdd and clickEdit. Adding goes either to a local picker (request 111) or,
 * when the tag enables watermarks, through location permission and location-service checks to a
 * watermark camera (request 3097). Edits come back as request 222. onActivityResult merges every
 * result into the one shared images list, pushes it to the adapter and then calls refreshViews to
 * toggle the hint and real layouts.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.mibetra.fs.pluginapi.pic.bean.PhotoPathInfoVO;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.AddOrEditGridImageAdapter;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.ShowGridImageLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多张图选择组件，
 */
public class MultiPicChoiceModel extends CustomFieldModelView implements AddOrEditGridImageAdapter.OnAddOrEditGridImageListner {
    /**
     * Used as the CrmLog tag when onActivityResult drops a result.
     */
    private static final String TAG = MultiPicChoiceModel.class.getSimpleName().toString();
    //选择图片合图
    private LinearLayout addHintLayout, addRealLayout;
    private TextView addHintTitleView, contentTextView, addRealTitleView;
    private String hint;

    private GridView addRealGridView;
    private AddOrEditGridImageAdapter imageAdapter;

    //显示图片合图
    private LinearLayout showHintLayout, showCountLayout;
    private RelativeLayout showRealLayout;
    private ShowGridImageLayout showGridLayout;
    private TextView showTitleView, showCountView;
    /**
     * Must be set before onCreateView runs, because createContentView reads it to pick the layout.
     * In show mode the add-layout fields and imageAdapter are never assigned, and in add mode the
     * show-layout fields are never assigned.
     */
    private boolean showMode = true;
    private String waterMark;
    /**
     * Filled from camera result 1092, then pruned against the viewer's returned list in result
     * 222.
     */
    private ArrayList<PhotoPathInfoVO> photoInfos;
    /**
     * Never reassigned, so every caller and the adapter keep pointing at the same list. trimImages
     * caps it at 20 entries.
     */
    private List<GeneralStatePathImageBean> images = new ArrayList<>();
    /**
     * Cached so refreshViews can reapply the title when the layout flips between the hint and real
     * views.
     */
    private String title = "";
    //目标界面类型
    private Class<?> targetClass;

    public MultiPicChoiceModel(Activity ctx, List<GeneralStatePathImageBean> images, boolean showMode, Class<?> targetClass) {
        super(ctx);
        // Images are copied and trimmed before the view is built, so the first layout already
        // reflects them.
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
            trimImages();
        }
        this.showMode = showMode;
        this.targetClass = targetClass;
        // Runs last, after showMode and targetClass are stored, because view creation reads both.
        mRootView = onCreateView(mContext);
    }

    @Override
    public void init() {

    }

    /**
     * Drops everything past index 19 by removing index 20 repeatedly. For example, 23 images give
     * size 3, so three removals leave 20. With 20 or fewer images it does nothing.
     */
    private void trimImages() {
        if (this.images.size() > 20) {
            int size = images.size() - 20;
            for (int i = 0; i < size; i++) {
                this.images.remove(20);
            }
        }
    }

    /**
     * Refills the same list object instead of assigning a new one. The instance handed to the
     * adapter at creation and returned by getImages stays the same.
     */
    public void setImages(List<GeneralStatePathImageBean> images) {
        this.images.clear();
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
        }
        trimImages();
        // Called before the list is pushed to the views, so the hint or real layout already
        // matches the new size.
        refreshViews();
        if (showMode) {
            showGridLayout.setImageBeans(this.images);
        } else {
            imageAdapter.setImageList(this.images);
        }
    }

    public List<GeneralStatePathImageBean> getImages() {
        return this.images;
    }

    /**
     * Calls notifyChanged first, then toggles the hint or real layout of the active mode. In add
     * mode the title and nullable marker go on whichever title view is visible, and the cached
     * hint is reapplied when the list is empty. In show mode the count reads, for example, 共3张 for
     * three images.
     */
    private void refreshViews() {
        notifyChanged();
        if (!showMode) {
            if (images == null || images.size() < 1) {
                addHintLayout.setVisibility(View.VISIBLE);
                addRealLayout.setVisibility(View.GONE);
                addHintTitleView.setText(title);
                checkIsNullable(addHintTitleView);
                contentTextView.setHint(hint);
            } else {
                addHintLayout.setVisibility(View.GONE);
                addRealLayout.setVisibility(View.VISIBLE);
                addRealTitleView.setText(title);
                checkIsNullable(addRealTitleView);
            }
        } else {
            if (images == null || images.size() < 1) {
                showHintLayout.setVisibility(View.VISIBLE);
                showRealLayout.setVisibility(View.GONE);
            } else {
                showHintLayout.setVisibility(View.GONE);
                showRealLayout.setVisibility(View.VISIBLE);
                showCountView.setText("共" + images.size() + "张");
            }
            showTitleView.setText(title);
        }
    }

    private void initAddViews(ViewGroup mRootView) {
        addHintTitleView = (TextView) mRootView.findViewById(R.id.add_hint_title_tv);
        contentTextView = (TextView) mRootView.findViewById(R.id.content_text);
        addHintLayout = (LinearLayout) mRootView.findViewById(R.id.add_hint_layout);
        addHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAdd();
            }
        });
        addRealTitleView = (TextView) mRootView.findViewById(R.id.add_real_title_tv);
        addRealLayout = (LinearLayout) mRootView.findViewById(R.id.add_real_layout);
        addRealGridView = (GridView) mRootView.findViewById(R.id.add_real_body_gv);
        // The adapter gets the shared images list and this class as its listener, so its add and
        // edit taps come back to clickAdd and clickEdit.
        imageAdapter = new AddOrEditGridImageAdapter((Activity) mContext, images, targetClass, this);
        addRealGridView.setAdapter(imageAdapter);
        // Runs on every layout pass. For example, a 400px-wide grid gives columnWidth 100, and
        // imgSize is 100 minus 12dp in pixels. An adapter count of 5 gives (5+3)/4 = 2 rows, so
        // the height is 200.
        addRealGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 列数
                int numColumns = 4;
                // 单列宽度
                int columnWidth = addRealGridView.getWidth() / numColumns;
                // 图片宽度
                int imgSize = columnWidth
                        - FSScreen.dip2px(mContext, 12);
                imageAdapter.setImageSize(imgSize);
                //动态设置gridview的高度
                int row = (imageAdapter.getCount() + numColumns - 1)
                        / numColumns;
                int height = row * columnWidth;
                // Params are replaced only when the height differs; otherwise each pass would
                // request another layout.
                if (addRealGridView.getHeight() != height) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
                    addRealGridView.setLayoutParams(params);
                }
            }
        });
        refreshViews();
    }

    private void initShowViews(ViewGroup mRootView) {
        showTitleView = (TextView) mRootView.findViewById(R.id.show_title_tv);
        showHintLayout = (LinearLayout) mRootView.findViewById(R.id.show_hint_layout);
        showRealLayout = (RelativeLayout) mRootView.findViewById(R.id.show_real_layout);
        showCountLayout = (LinearLayout) mRootView.findViewById(R.id.show_count_ll);
        showCountView = (TextView) mRootView.findViewById(R.id.show_count_tv);
        showGridLayout = (ShowGridImageLayout) mRootView.findViewById(R.id.show_body_layout);

        // The count label and the thumbnail strip both open the full picture list for the current
        // images.
        showCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Shell.viewPicList((Activity) mContext, MultiImageUtils.toImgDataList(images));
            }
        });
        showGridLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Shell.viewPicList((Activity) mContext, MultiImageUtils.toImgDataList(images));
            }
        });
        // Fits six thumbnails across, each with padding on both sides. For example, a 600px width
        // with padding at 10px gives 600/6 - 20 = 80, so the height is 80 + 20 = 100. Item sizes
        // are pushed only once the strip has children.
        showGridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int padding = FSScreen.dip2px(mContext, 6);
                int imgSize = (showGridLayout.getWidth()) / 6 - 2 * padding;
                if (showGridLayout.getChildCount() > 0) {
                    showGridLayout.setItemWidthAndHeight(imgSize);
                }
                int height = imgSize + padding * 2;
                if (showGridLayout.getHeight() != height) {
                    ViewGroup.LayoutParams params = showGridLayout.getLayoutParams();
                    params.height = height;
                    showGridLayout.setLayoutParams(params);
                }
            }
        });
        // Visibility is set directly here rather than through refreshViews, so no change
        // notification fires while the view is being built. The strip receives images only when
        // there are some.
        if (images == null || images.size() < 1) {
            showHintLayout.setVisibility(View.VISIBLE);
            showRealLayout.setVisibility(View.GONE);
        } else {
            showHintLayout.setVisibility(View.GONE);
            showRealLayout.setVisibility(View.VISIBLE);
            showCountView.setText("共" + images.size() + "张");
            showGridLayout.setImageBeans(images);
        }
    }

    private View createContentView() {
        ViewGroup mRootView;
        if (showMode) {
            // Inflated without a parent, so the caller must attach the returned view.
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_multi_image_show, null);
            initShowViews(mRootView);
        } else {
            mRootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_multi_image_add, null);
            initAddViews(mRootView);
        }
        return mRootView;
    }

    public View onCreateView(Context parent) {
        return createContentView();
    }

    @Override
    public boolean isEmpty() {
        return images == null || images.size() < 1;
    }

    @Override
    public void setTitle(String title) {
        // A null title leaves the cached title unchanged for later refreshViews calls.
        if (title != null) this.title = title;
        if (showMode) {
            showTitleView.setText(title);
        } else {
            // Picks the title view by the current emptiness, matching whichever add layout
            // refreshViews made visible.
            if (images == null || images.size() < 1) {
                addHintTitleView.setText(title);
                checkIsNullable(addHintTitleView);
            } else {
                addRealTitleView.setText(title);
                checkIsNullable(addRealTitleView);
            }
        }
    }

    @Override
    public void setHint(String hint) {
        // Cached so refreshViews can restore it on the empty hint layout. In show mode the hint is
        // only stored.
        if (hint != null)
            this.hint = hint;
        if(!showMode){
            if (contentTextView != null)
                contentTextView.setHint(this.hint);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Local picker result: merged into images only in add mode and only when the returned list
        // is non-empty; anything else is logged.
        if (requestCode == 111 && data != null) {
            List imageList = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
            if (imageList != null && imageList.size() > 0 && !showMode) {
                MultiImageUtils.replaceAddedImages(images, imageList);
                imageAdapter.setImageList(images);
                refreshViews();
            } else {
                CrmLog.d(TAG,"KEY_SELECT_IMAGE List<ImageBean> null");
            }
        } else if (requestCode == 222 && data != null) {
            //修改图片列表
            List imgDatas = (List) data.getSerializableExtra("upload_picture_key");
            // Viewer result: images and photoInfos entries missing from the returned list are
            // removed.
            if (!showMode) {
                MultiImageUtils.removeStaleImages(images, imgDatas);
                MultiImageUtils.removeUnmatchedPhotos(photoInfos, imgDatas);
                imageAdapter.setImageList(images);
                refreshViews();
            } else {
                CrmLog.d(TAG,"KEY_SHOW_IMG List<ImgData> null");
            }
        } else if (requestCode == 1092 && data != null) {
            // Camera result: the returned paths are kept in photoInfos, so a later 222 result can
            // prune them.
            photoInfos = MultiImageUtils.getBackPhotoPaths(data);
            MultiImageUtils.replaceCameraPhotos(images, photoInfos);
            imageAdapter.setImageList(images);
            refreshViews();
        } else if (requestCode == 3097 && data != null) {
            String imgPath = MultiImageUtils.getPathExtra(data);
            // A watermark photo is appended only when the returned path is non-empty and the file
            // exists on disk.
            if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
               GeneralStatePathImageBean imageBean = GeneralStatePathImageBean.getAddBean(imgPath, true);
                images.add(imageBean);
                imageAdapter.setImageList(images);
                refreshViews();
            }
        }
    }
    @Override
    public void clickAdd() {
        // The slot count is 20 minus the adapter's remote images; for example, 5 remote images
        // leave 15. Only the picker branch passes it on.
        int maxCount = remainingSlots();
        if (isWaterMarkEnabled()) {
            ensureLocationThenAdd();
        } else {
            // The field is marked pending before each launch, as clickEdit and openWatermarkCamera
            // also do.
            setPending(true);
            Shell.pickLocalPics(startActForResult,
                    111,
                    MultiImageUtils.toImageObjects(images), maxCount, "选图", targetClass);
        }
    }

    @Override
    public void clickEdit(int index) {
        setPending(true);
        // Opens the viewer at the tapped index in edit mode, and its result comes back as request
        // 222.
        Shell.viewPics((Activity) mContext, MultiImageUtils.toImgDataList(images), index, true, 222);
    }

    /**
     * Handles three cases. Without coarse location permission it requests it and re-runs itself on
     * grant, so the service check still follows. When both GPS and network location are off, it
     * shows a confirm dialog and opens the camera only on OK. Otherwise it opens the camera
     * directly.
     */
    private void ensureLocationThenAdd() {
        if (!PermissionExecuter.hasPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new PermissionExecuter().requestPermission(
                    mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                    new GrantedExecuter() {
                        @Override
                        public void exe() {
                            ensureLocationThenAdd();
                        }
                    });
        } else if (!Shell.getLocationManager().isGpsLocationEnable(mContext) && !Shell.getLocationManager().isNetLocationEnable(mContext)) {
            DialogFragmentWrapper.showConfirmDialog((FragmentActivity) mContext, mContext.getString(R.string.locate_closed_notice), mContext.getString(R.string.cancel), mContext.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog materialDialog) {
                    openWatermarkCamera();
                }
            });
        } else {
           openWatermarkCamera();
        }
    }

    private void openWatermarkCamera() {
        setPending(true);
        // The watermark combines the current user's name with waterMark, which stays null unless
        // setWaterMark accepted a value.
        LegWorkPhotoVO legWorkPhotoVO = MultiImageUtils.buildWatermarkPhoto(Shell.getCurrentUser().getName(), waterMark);
        Shell.openWatermarkCamera(startActForResult, legWorkPhotoVO, 3097);
    }

    public void setWaterMark(String waterMark) {
        // The value is ignored unless the tag enables watermarks.
        if (getTag().isWaterMark) {
            this.waterMark = waterMark;
        }
    }

    public String getWaterMark() {
        return this.waterMark;
    }

    private int remainingSlots() {
        return 20 - imageAdapter.getRemoteImageCount();
    }

    private boolean isWaterMarkEnabled() {
        return getTag().isWaterMark;
    }
}
