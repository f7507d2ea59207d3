/*
 * Shows a form field that holds several images, in one of two layouts fixed at construction: a
 * read-only show layout with a thumbnail strip and a count, or an add/edit layout built around a
 * grid adapter. The images are kept in imageList, and the same list object is handed to the grid
 * adapter. Results from the picker, the viewer and the watermark camera come back through
 * onActivityResult and are merged into that list. refreshImageViews and updateViews then redraw
 * whichever layout is active. Add clicks check the count limit, then either go through a location
 * check to the watermark camera or open the image picker.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.ImageFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.contract.IMetaDataAccount;
import com.mibetra.fs.metadata.config.contract.IMetaDataPicService;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfoIndex;
import com.mibetra.fs.metadata.modify.modelviews.IInfoItemView;
import com.mibetra.fs.metadata.modify.modelviews.field.multiimage.AddOrEditGridImageAdapter;
import com.mibetra.fs.metadata.modify.modelviews.field.multiimage.ShowGridImageLayout;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.mibetra.fs.pluginapi.pic.bean.PhotoPathInfoVO;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.location.impl.FsMultiLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类职能：可以选择多张图片的MView
 */
public class MultiPicChoiceMView extends AbsEditableItemMView implements
        IInfoItemView, AddOrEditGridImageAdapter.OnAddOrEditGridImageListener {

    /**
     * Show-mode views are assigned only in initShowViews; in add mode they stay null.
     */
    private TextView showTitleView;

    private TextView descriptionView;
    private TextView showCountView;
    private LinearLayout showCountLayout;
    private ShowGridImageLayout showImageLayout;
    private RelativeLayout showRealLayout;
    private LinearLayout showHintLayout;
    private TextView showHintView;

    /**
     * Add-mode views are assigned only in initAddViews and stay null in show mode, which is why
     * methods reachable in both modes null-check them.
     */
    private TextView addRealTitleView;
    private GridView addRealGridView;
    private AddOrEditGridImageAdapter addImageAdapter;
    private TextView addRealDescriptionView;
    private LinearLayout addRealLayout;

    private LinearLayout addHintLayout;
    private TextView addHintTitleView;
    private TextView addHintDescriptionView;
    private TextView contentTextView;

    /**
     * Replaced only by the 1092 result branch; the 222 branch also prunes it.
     */
    private ArrayList<PhotoPathInfoVO> photoInfos;//相片信息
    /**
     * Fixed by the constructor; it decides which layout onCreateView inflates and which set of
     * views every other method touches.
     */
    private boolean showMode = true;//是否是显示模式，否则是添加或编辑模式
    /**
     * Never reassigned: the constructor and setImageList copy into it, so the list object passed
     * to the adapter stays the one this view edits.
     */
    private List<GeneralStatePathImageBean> imageList = new ArrayList<>();

    @Override
    public FormField getFormField() {
        return this.getImageFormField();
    }

    /**
     * The services and the location manager are taken once, when the view is built, not looked up
     * on each call.
     */
    private IMetaDataPicService picService = MetaDataConfig.getOptions().getPicService();
    private IMetaDataAccount account = MetaDataConfig.getOptions().getAccount();
    private IFsMultiLocationManager locationManager = FsMultiLocationManager.getInstance();
    private final String logTag = getClass().getSimpleName();
    private Class<?> itemClass;
    private final String imageListKey = "KEY_SAVE_IMAGE_LIST";

    /**
     * Default cap on images. createImageView can change it, and getMaxFileCount uses the smaller
     * of this and the field's own limit.
     */
    private int maxImageCount = 20;

    public MultiPicChoiceMView(Activity activity, List<GeneralStatePathImageBean> imageList, boolean showMode, Class<?> itemClass) {
        super(activity);
        // Null or empty input leaves the list empty instead of failing.
        if (imageList != null && imageList.size() > 0) {
            this.imageList.addAll(imageList);
        }
        this.showMode = showMode;
        this.itemClass = itemClass;
    }

    public void setDescription(CharSequence description) {
        // One description goes to all three description views, and empty text hides them. Views
        // not yet found are skipped by the null check in setTextAndVisibility.
        boolean isEnable = !TextUtils.isEmpty(description);
        setTextAndVisibility(descriptionView, description, isEnable);
        setTextAndVisibility(addRealDescriptionView, description, isEnable);
        setTextAndVisibility(addHintDescriptionView, description, isEnable);
    }

    private void setTextAndVisibility(TextView textView, CharSequence description, boolean isEnable) {
        if (textView != null) {
            textView.setText(description);
            textView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        }
    }


    public void createImageView(int maxImageCount) {
        // Only records the cap and pushes it to an adapter that already exists. initAddViews
        // applies the stored value when it builds the adapter, so this may be called before or
        // after the view is created.
        this.maxImageCount = maxImageCount;
        if (addImageAdapter != null) {
            addImageAdapter.setMaxCount(maxImageCount);
        }
    }

    public ImageFormField getImageFormField() {
        // Converts the bound field to its image type; the image-specific reads in this class go
        // through this method.
        return super.getFormField().to(ImageFormField.class);
    }

    private void refreshImageViews() {//刷新图片
        // Only the active mode's views exist, so the mode check decides which one is redrawn.
        if (showMode) {
            showImageLayout.setData(imageList, getObjectApiName());
        } else {
            addImageAdapter.setData(imageList, getImageFormField(), getObjectApiName());
        }
    }

    private String getObjectApiName() {
        // Falls back to an empty string when the view arg or its object describe is missing.
        return (getFormFieldViewArg() != null && getFormFieldViewArg().objectDescribe != null) ? getFormFieldViewArg().objectDescribe.getApiName() : "";
    }

    @Override
    public boolean check(boolean isEdit) {
        // With no checker every state passes; otherwise the checker is given the current image
        // count, 0 for a null list.
        return getContentChecker() == null || getContentChecker().checkField(getImageCount(), this, isEdit);
    }

    private int getImageCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public void setImageList(List<GeneralStatePathImageBean> imageList) {
        // Null or empty input is ignored, so this never clears images that are already present.
        if (imageList != null && imageList.size() > 0) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
            // Both redraw calls dereference the current mode's views, so this needs onCreateView
            // to have run first.
            updateViews();
            refreshImageViews();
        }
    }

    @Override
    public void bindBackFillInfo(BackFillInfoIndex index) {
        // Nothing happens without an index or a bound image field.
        if (index == null || getImageFormField() == null) return;

        BackFillInfo backFillInfo = index.getBackFillInfo(getImageFormField().getFieldName());
        if (backFillInfo != null) {
            if (backFillInfo.value != null) {
                // The back-fill value is cast unchecked to a list of image beans.
                this.setImageList((List<GeneralStatePathImageBean>) backFillInfo.value);
            }
            // The disabled state is applied whenever a back-fill entry exists, even if its value
            // is null.
            setDisabled(getImageFormField().isReadOnly() || !backFillInfo.editable);
        }
    }

    public List<Map<String, Object>> getImageMaps() {
        return MultiImageUtils.toRefDocumentMaps(imageList);
    }

    public List<GeneralStatePathImageBean> getImageList() {
        return imageList;
    }

    public void applyHint(String hint) {
        // Hints apply only in add mode, where contentTextView exists; null or empty text becomes
        // an empty hint.
        if (!showMode && contentTextView != null) {
            contentTextView.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        }
    }

    @Override
    public void setHint(CharSequence hint) {
        applyHint(hint == null ? "" : hint.toString());
    }

    @Override
    public void setText(CharSequence text) {
        setTitleText(text == null ? "" : text.toString());
    }

    @Override
    public void setSubText(CharSequence subText) {
        setDescription(subText);
    }

    private void updateViews() {
        if (!showMode) {
            // In add mode, one or more images shows the grid and hides the tap-to-add hint, and
            // zero images does the reverse.
            if (imageList != null && imageList.size() >= 1) {
                addHintLayout.setVisibility(View.GONE);
                addRealLayout.setVisibility(View.VISIBLE);
            } else {
                addHintLayout.setVisibility(View.VISIBLE);
                addRealLayout.setVisibility(View.GONE);
            }
        } else {
            if (imageList != null && imageList.size() >= 1) {
                showHintLayout.setVisibility(View.GONE);
                showRealLayout.setVisibility(View.VISIBLE);
                // Show mode also writes the count, so three images give "共3张".
                showCountView.setText("共" + imageList.size() + "张");
            } else {
                showHintLayout.setVisibility(View.VISIBLE);
                showRealLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initAddViews(ViewGroup rootView) {
        addHintTitleView = (TextView) rootView.findViewById(R.id.add_hint_title_tv);
        contentTextView = (TextView) rootView.findViewById(R.id.content_text);
        addHintLayout = (LinearLayout) rootView.findViewById(R.id.add_hint_layout);
        addHintDescriptionView = (TextView) rootView.findViewById(R.id.add_hint_description_text);
        // Tapping the empty hint runs the same add flow as the grid's add cell.
        addHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });


        addRealTitleView = (TextView) rootView.findViewById(R.id.add_real_title_tv);
        addRealDescriptionView = (TextView) rootView.findViewById(R.id.add_real_description_text);
        addRealLayout = (LinearLayout) rootView.findViewById(R.id.add_real_layout);
        addRealGridView = (GridView) rootView.findViewById(R.id.add_real_body_gv);
        // The adapter gets imageList itself and this view as its listener, so its add and item
        // clicks arrive at onAddClick and onItemClick.
        addImageAdapter = new AddOrEditGridImageAdapter((Activity) getContext(), imageList, itemClass, this);
        addImageAdapter.setMaxCount(maxImageCount);
        addRealGridView.setAdapter(addImageAdapter);
        addRealGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Four columns: a 400px grid gives 100px per column, and the cell is that minus
                // 12dp.
                int width = addRealGridView.getWidth() / 4;

                //调整item高度
                addImageAdapter.setItemSize(width - FSScreen.dip2px(getContext(), 12));

                //调整gridView高度
                int count = addImageAdapter.getCount() + 4 - 1;
                // Adding 3 before dividing by 4 rounds the row count up. With 100px columns, 5
                // adapter items give (5+3)/4 = 2 rows, so the grid is set to 200px.
                int height = width * (count / 4);
                // Setting layout params requests a new layout, which fires this listener again;
                // comparing heights ends that cycle once the height matches.
                if (addRealGridView.getHeight() != height) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    addRealGridView.setLayoutParams(params);
                }

            }
        });
        // Sets the first hint or grid visibility from the list given to the constructor.
        updateViews();
    }

    private void initShowViews(ViewGroup rootView) {
        showTitleView = (TextView) rootView.findViewById(R.id.show_title_tv);

        showHintLayout = (LinearLayout) rootView.findViewById(R.id.show_hint_layout);
        showHintView = (TextView) rootView.findViewById(R.id.show_hint_text);
        showRealLayout = (RelativeLayout) rootView.findViewById(R.id.show_real_layout);
        showCountLayout = (LinearLayout) rootView.findViewById(R.id.show_count_ll);
        descriptionView = (TextView) rootView.findViewById(R.id.description_text);
        showCountView = (TextView) rootView.findViewById(R.id.show_count_tv);
        showImageLayout = (ShowGridImageLayout) rootView.findViewById(R.id.show_body_layout);
        // The count link and the thumbnail strip both open the viewer over every image.
        showCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picService.showPics((Activity) getContext(), MultiImageUtils.toImgDataList(imageList, getObjectApiName()));
            }
        });
        showImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picService.showPics((Activity) getContext(), MultiImageUtils.toImgDataList(imageList, getObjectApiName()));
            }
        });
        showImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int itemMargin = FSScreen.dip2px(getContext(), 6);
                // Five items per row, with 6dp on each side. For example, a 500px strip with 12px
                // margins gives 100 - 24 = 76px items.
                int itemWidth = (showImageLayout.getWidth() / 5) - itemMargin * 2;

                if (showImageLayout.getChildCount() > 0) {
                    showImageLayout.setItemWidthAndHeight(itemWidth);
                }


                // The strip is one row tall: item width plus both margins, so 76 + 24 = 100px.
                int height = itemWidth + itemMargin * 2;
                if (showImageLayout.getHeight() != height) {
                    ViewGroup.LayoutParams params = showImageLayout.getLayoutParams();
                    params.height = height;
                    showImageLayout.setLayoutParams(params);
                }
            }
        });

        // Uses the same visibility rule as the show branch of updateViews, and also loads the
        // strip with the first data.
        if (imageList != null && imageList.size() >= 1) {

            showHintLayout.setVisibility(View.GONE);
            showRealLayout.setVisibility(View.VISIBLE);
            showCountView.setText("共" + imageList.size() + "张");
            showImageLayout.setData(imageList, getObjectApiName());
        } else {
            showHintLayout.setVisibility(View.VISIBLE);
            showRealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateEditState(boolean disabled) {
        // Only add-mode views are toggled, and each is null-checked, so in show mode this changes
        // nothing.
        if (addRealTitleView != null) {
            addRealTitleView.setEnabled(!disabled);
        }
        if (addRealDescriptionView != null) {
            addRealDescriptionView.setEnabled(!disabled);
        }

        if (addHintTitleView != null) {
            addHintTitleView.setEnabled(!disabled);
        }

        if (contentTextView != null) {
            contentTextView.setEnabled(!disabled);
        }

        if (addHintDescriptionView != null) {
            addHintDescriptionView.setEnabled(!disabled);
        }
    }


    @Override
    public ViewGroup getItemContainer() {
        return (ViewGroup) getView();
    }

    @Override
    public TextView getTitleView() {
        // The title and value views follow the mode, matching the views that were found for that
        // layout.
        return showMode ? showTitleView : addRealTitleView;
    }

    @Override
    public TextView getValueView() {
        return showMode ? showHintView : contentTextView;
    }

    @Override
    public TextView getHintView() {
        return descriptionView;
    }

    @Override
    protected int getLayoutId() {
        // The layout is chosen by mode inside onCreateView, not through this id.
        return 0;
    }

    @Override
    protected View onCreateView(Context context) {
        ViewGroup rootView;
        // The two layouts use different view ids, so only the matching init method can find its
        // views.
        if (showMode) {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_model_multi_image_show, null);
            initShowViews(rootView);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_model_multi_image_add, null);
            initAddViews(rootView);
        }
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        return imageList == null || imageList.size() < 1;
    }

    public void setTitleText(String titleText) {
        if (showMode) {
            // Show mode sets the title directly. Add mode writes both add titles, using the
            // required-label format when the field is required.
            showTitleView.setText(titleText);
        } else {
            if (getImageFormField().isRequired()) {
                ModelViewUtils.setRequiredLabel(addHintTitleView, titleText);
                ModelViewUtils.setRequiredLabel(addRealTitleView, titleText);
            } else {
                addHintTitleView.setText(titleText);
                addRealTitleView.setText(titleText);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 111 is the request code onAddClick passes to the picker; the returned beans are merged
        // only in add mode.
        if (requestCode == 111 && data != null) {//选图//相册/拍照
            List list = data.getParcelableArrayListExtra(picService.getPicPath());
            if (list != null && list.size() > 0 && !showMode) {
                MultiImageUtils.mergeImageBeans(imageList, list);
                refreshImageViews();
                updateViews();
            } else {
                CrmLog.d(logTag, "KEY_SELECT_IMAGE List<ImageBean> null");
            }
        } else if (requestCode == 222 && data != null) {//查看图片//删除图片
            List deletedPaths = (List) data.getSerializableExtra("upload_picture_key");
            if (!showMode) {
                MultiImageUtils.removeMissingImages(imageList, deletedPaths);
                MultiImageUtils.removeMissingPhotos(photoInfos, deletedPaths);
                refreshImageViews();
                updateViews();
            } else {
                CrmLog.d(logTag, "KEY_SHOW_IMG List<ImgData> null");
            }

        } else if (requestCode == 1092 && data != null) {
            photoInfos = MultiImageUtils.getPathListExtra(data);
            MultiImageUtils.mergePhotoPaths(imageList, photoInfos);
            refreshImageViews();
            updateViews();
        } else if (requestCode == 3097 && data != null) {//带位置水印的相机
            String path = MultiImageUtils.getPathExtra(data);
            if (!TextUtils.isEmpty(path)) {
                if (new File(path).exists()) {
                    GeneralStatePathImageBean imageBean = GeneralStatePathImageBean.getAddBean(path, true);
                    imageList.add(imageBean);
                    refreshImageViews();
                    updateViews();
                }
            }
        }
    }


    @Override
    public void onAddClick() {
        // Add clicks are ignored while the item is disabled.
        if (!isDisabled()) {
            int maxFileCount = getMaxFileCount();
            // When the adapter already holds the maximum, a toast shows the limit, for example
            // "最多允许上传 9 张图片" for a limit of 9.
            if (maxFileCount <= addImageAdapter.getDataSize()) {
                ToastUtils.show("最多允许上传 " + maxFileCount + " 张图片");
            } else if (isWaterMarkEnabled()) {
                checkLocationEnabled();
            } else {
                tickBeforeStartActByInterface();//跳页面前比较重要的事
                picService.pickImageObjects(activityLauncher, MultiImageUtils.toImageObjects(imageList), maxFileCount, "选图", 111);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        tickBeforeStartActByInterface();//跳页面前比较重要的事
        // Opens the viewer at the tapped position. Editing is allowed only while the item is not
        // disabled, and the result returns with code 222.
        picService.pickImages(activityLauncher, MultiImageUtils.toImgDataList(imageList, getObjectApiName()), position, !isDisabled(), 222);
    }

    /**
     * 检查位置信息是否开启
     */
    private void checkLocationEnabled() {
        // Either GPS or network location is enough. Otherwise a confirm dialog appears, and OK
        // goes on to the camera anyway.
        if (locationManager.isGpsLocationEnable(getContext()) || locationManager.isNetLocationEnable(getContext())) {
            takeLocationPhoto();
        } else {
            DialogFragmentWrapper.showConfirmDialog((FragmentActivity) getContext(), getContext().getString(R.string.locate_closed_notice), getContext().getString(R.string.cancel), getContext().getString(R.string.ok),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            takeLocationPhoto();
                        }
                    });
        }
    }

    /**
     * 发起打开拍照获取带地址的照片
     */
    private void takeLocationPhoto() {
        FsLocationResult fsLocationResult = locationManager.getLastLocation();
        // With no last known location the watermark address is empty; the current user's name is
        // also part of the watermark.
        String address = fsLocationResult == null ? "" : fsLocationResult.getAddress();
        LegWorkPhotoVO vo = MultiImageUtils.buildWatermarkPhoto(account.getCurrentUser().getName(), address);
        tickBeforeStartActByInterface();//跳页面前比较重要的事
        picService.pickLegWorkPhoto(activityLauncher, vo, 3097);
    }

    private int getMaxFileCount() {//最多选图数量
        // Reads the field from getFormFieldViewArg() rather than getImageFormField(), so that arg must
        // be set before an add click.
        ImageFormField field = getFormFieldViewArg().formField.to(ImageFormField.class);
        int amountLimit = field.getFileAmountLimit();
        // Takes the smaller of the two limits: a field limit of 9 with a cap of 20 gives 9, and a
        // field limit of 50 gives 20.
        return (amountLimit >= maxImageCount) ? maxImageCount : amountLimit;
    }

    private boolean isWaterMarkEnabled() {//拍照是否加水印
        ImageFormField field = getImageFormField().to(ImageFormField.class);
        return field.isWaterMark();
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // The field is declared as an ArrayList from the start, which is Serializable, so the cast
        // holds.
        bundle.putSerializable(imageListKey, (ArrayList<GeneralStatePathImageBean>) this.imageList);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedState) {
        super.restoreInstanceState(savedState);
        if (savedState != null) {
            // Restore goes through setImageList. A missing or empty saved list therefore keeps the
            // current images, and since setImageList redraws, the views must already exist.
            this.setImageList((ArrayList<GeneralStatePathImageBean>) savedState.getSerializable(imageListKey));
        }
    }

}
