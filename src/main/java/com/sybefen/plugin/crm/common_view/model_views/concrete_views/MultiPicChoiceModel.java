/*
 * An image field that holds up to 20 GeneralStatePathImageBean entries and builds one of two
 * layouts, chosen at construction. The show layout is read-only, with a one-row thumbnail strip
 * and a count that open a preview. The add layout uses a grid adapter. Adding opens a picker or,
 * for a field marked for watermarks, a location-checked photo capture, both through Shell with
 * request codes. onActivityResult matches those codes, merges the results into `images`, and
 * refreshes the adapter and the hint/real layouts. The same `images` list object is given to the
 * adapter's constructor and to its setImages, and awaitingResult makes sure only results for
 * requests started here are handled.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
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
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;
import com.mibetra.fs.pluginapi.pic.bean.LegWorkPhotoVO;
import com.mibetra.fs.pluginapi.pic.bean.PhotoPathInfoVO;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.AddOrEditGridImageAdapter;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUtils;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.ShowGridImageLayout;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiPicChoiceModel extends ModelView implements AddOrEditGridImageAdapter.OnAddOrEditGridImageListner {
    private static final String TAG = MultiPicChoiceModel.class.getSimpleName().toString();
    /**
     * Read only when the view is built in the constructor, and there is no setter, so the mode is
     * fixed for the life of the object.
     */
    private boolean showMode = true;// true:默认是显示model false:编辑model
    List<GeneralStatePathImageBean> images = new ArrayList<>();// 图片
    private String title = "";
    private Class<?> targetClass;

    /**
     * Copies the given images, trims them to 20 and builds the layout right away, so setHint and
     * setSubtitle can be called straight after construction. The inherited view field is passed to
     * inflateView, which builds a new layout when it is null.
     */
    public MultiPicChoiceModel(Activity context, List<GeneralStatePathImageBean> images, boolean showMode, Class<?> targetClass) {
        super(context);
        if (images != null && images.size() > 0) {
            this.images.addAll(images);
            trimImages();
        }
        this.showMode = showMode;
        this.targetClass = targetClass;
        this.view = inflateView(view);
    }

    @Override
    protected void initView() {

    }

    /**
     * Keeps the first 20 entries by removing index 20 again and again. For example, 23 images lead
     * to three removals at index 20.
     */
    private void trimImages() {
        if (images.size() > 20) {
            int needTrimImages = images.size() - 20;
            for (int i = 0; i < needTrimImages; i++) {
                images.remove(20);
            }
        }
    }

    public void setImages(List<GeneralStatePathImageBean> images) {
        // Null or empty input is ignored, so this method cannot clear the existing images.
        if (images != null && images.size() > 0) {
            this.images.clear();
            this.images.addAll(images);
            trimImages();
            refreshViews();
            if (showMode) {
                showGrid.setImages(this.images);
            } else {
                adapter.setImages(this.images);
            }
        }
    }


    public List<GeneralStatePathImageBean> getImages() {
        return images;
    }

    /**
     * Only touches the views of the current mode, so the other mode's fields can stay null. The
     * add mode also reapplies the stored title and hint, and the show mode updates the "共N张"
     * count.
     */
    private void refreshViews() {
        if (!showMode) {
            if (images == null || images.size() < 1) {
                addHintLayout.setVisibility(View.VISIBLE);
                addRealLayout.setVisibility(View.GONE);
                addHintTitle.setText(title);
                contentText.setHint(hint);
            } else {
                addHintLayout.setVisibility(View.GONE);
                addRealLayout.setVisibility(View.VISIBLE);
                addRealTitle.setText(title);
            }
        } else {
            if (images == null || images.size() < 1) {
                showHintLayout.setVisibility(View.VISIBLE);
                showRealLayout.setVisibility(View.GONE);
            } else {
                showHintLayout.setVisibility(View.GONE);
                showRealLayout.setVisibility(View.VISIBLE);
                showCount.setText("共" + images.size() + "张");
            }
            showTitle.setText(title);
        }
    }

    // region AddView;
    private TextView addHintTitle;// 添加模式标题
    private TextView contentText;// 内容hint
    private LinearLayout addHintLayout;// 样式无一张图片
    private TextView addRealTitle;// 添加模式标题
    private LinearLayout addRealLayout;// 样式有一张图片
    GridView addRealGrid;// 添加的图片grid
    AddOrEditGridImageAdapter adapter;
    private String hint;

    private void initAddViews(ViewGroup view) {
        addHintTitle = (TextView) view.findViewById(R.id.add_hint_title_tv);
        contentText = (TextView) view.findViewById(R.id.content_text);
        addHintLayout = (LinearLayout) view.findViewById(R.id.add_hint_layout);

        addHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAdd();
            }
        });

        addRealTitle = (TextView) view.findViewById(R.id.add_real_title_tv);
        addRealLayout = (LinearLayout) view.findViewById(R.id.add_real_layout);
        addRealGrid = (GridView) view.findViewById(R.id.add_real_body_gv);
        // Requires context to be an Activity. The adapter receives this object's `images` list and
        // this object as its listener.
        adapter = new AddOrEditGridImageAdapter((Activity) context, images, targetClass, this);
        addRealGrid.setAdapter(adapter);

        addRealGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Four columns per row. Each item is shrunk by 12dp, while rows use the full
                // quarter width. For example, a 480px grid with 5 adapter items gives itemWidth
                // 120, rows (4+5-1)/4 = 2 and totalHeight 240. New params are set only when the
                // height differs, so a grid that has settled is not given new params on every
                // pass.
                int itemWidth = addRealGrid.getWidth() / 4;
                adapter.setItemWidth(itemWidth - FSScreen.dip2px(context, 12.0F));
                int itemCount = (4 + adapter.getCount() - 1) / 4;
                int totalHeight = itemWidth * itemCount;
                if (addRealGrid.getHeight() != totalHeight) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                    addRealGrid.setLayoutParams(params);
                }
            }
        });
        // In add mode refreshViews reads only add-mode fields, so the show-mode fields that are
        // still null are not touched.
        refreshViews();
    }
    // endregion

    // region showView
    private TextView showTitle;
    private LinearLayout showHintLayout;
    private RelativeLayout showRealLayout;
    private LinearLayout showCountLayout;
    private TextView showCount;
    ShowGridImageLayout showGrid;

    private void initShowViews(ViewGroup view) {
        showTitle = (TextView) view.findViewById(R.id.show_title_tv);
        showHintLayout = (LinearLayout) view.findViewById(R.id.show_hint_layout);
        showRealLayout = (RelativeLayout) view.findViewById(R.id.show_real_layout);
        showCountLayout = (LinearLayout) view.findViewById(R.id.show_count_ll);
        showCount = (TextView) view.findViewById(R.id.show_count_tv);
        showGrid = (ShowGridImageLayout) view.findViewById(R.id.show_body_layout);

        showCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count row and the grid both open the same preview of every image.
                Shell.previewImages((Activity) context, MultiImageUtils.toPreviewImages(images));
            }
        });

        showGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shell.previewImages((Activity) context, MultiImageUtils.toPreviewImages(images));
            }
        });

        showGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Six slots in one row, each with a 6dp margin on both sides. At 720px wide with
                // 12px spacing, items are 96px and the row is 120px high.
                int space = FSScreen.dip2px(context, 6.0F);
                int itemWidth = showGrid.getWidth() / 6 - space * 2;
                // Item sizes are pushed only when the strip already holds children. The row height
                // is still corrected either way.
                if (showGrid.getChildCount() > 0) {
                    showGrid.setItemWidthAndHeight(itemWidth);
                }
                int rowHeight = itemWidth + 2 * space;

                if (showGrid.getHeight() != rowHeight) {
                    ViewGroup.LayoutParams photoShowLP = showGrid.getLayoutParams();
                    photoShowLP.height = rowHeight;
                    showGrid.setLayoutParams(photoShowLP);
                }
            }
        });
        // Repeats the show branch of refreshViews without the title, and also gives the images to
        // the grid.
        if (images == null || images.size() < 1) {
            showHintLayout.setVisibility(View.VISIBLE);
            showRealLayout.setVisibility(View.GONE);
        } else {
            showHintLayout.setVisibility(View.GONE);
            showRealLayout.setVisibility(View.VISIBLE);
            showCount.setText("共" + images.size() + "张");
            showGrid.setImages(images);
        }
    }
    // endregion

    /**
     * 初始化 UI
     */
    private View createView() {
        ViewGroup view;
        // The mode decides both the layout and which init method runs. Fields of the other mode
        // stay null.
        if (showMode) {
            view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_crm_model_multi_image_show, null);
            initShowViews(view);
        } else {
            view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_crm_model_multi_image_add, null);
            initAddViews(view);
        }
        return view;
    }

    @Override
    public View inflateView(View view) {
        if (view == null) {
            return createView();
        } else {
            return view;
        }
    }

    @Override
    public boolean isEmpty() {
        return images == null || images.size() < 1;
    }

    @Override
    public void setHint(String hint) {
        // A null hint keeps the stored title, yet the label below is still set to null. The stored
        // title is what refreshViews reapplies when the layout switches.
        if (hint != null) {
            this.title = hint;
        }
        if (showMode) {
            showTitle.setText(hint);
        } else {
            if (images == null || images.size() < 1) {
                addHintTitle.setText(hint);
            } else {
                addRealTitle.setText(hint);
            }
        }
    }

    @Override
    public void setSubtitle(String hint) {
        // The stored value lets refreshViews restore the hint when the empty layout shows again.
        // contentText is only assigned in add mode, which is why it is checked for null.
        if (hint != null) {
            this.hint = hint;
        }
        if (!showMode) {
            if (contentText != null) {
                contentText.setHint(hint);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Set just before each Shell launch and cleared by the next result, whatever its request code.
     * A result that arrives while no request from this view is pending is ignored.
     */
    private boolean awaitingResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (awaitingResult) {
            awaitingResult = false;
            // Picker result. Selected images are merged only in add mode; otherwise, or when the
            // list is empty, the result is just logged.
            if (requestCode == 111 && data != null) {// 图片选择
                List list = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                if (list != null && list.size() > 0 && !showMode) {
                    MultiImageUtils.addSelectedImages(images, list);
                    adapter.setImages(images);
                    refreshViews();
                } else {
                    CrmLog.d(TAG, "KEY_SELECT_IMAGE List<ImageBean> null");
                }
            } else if (requestCode == 222 && data != null) {// 图片编辑

                // Editor result. The edits are applied to both the images and the stored photo
                // infos, but only in add mode.
                List editedImages = (List) data.getSerializableExtra("upload_picture_key");
                if (!showMode) {
                    MultiImageUtils.updateEditedImages(images, editedImages);
                    MultiImageUtils.updateEditedPhotoInfos(photoInfos, editedImages);
                    adapter.setImages(images);
                    refreshViews();
                } else {
                    CrmLog.d(TAG, "KEY_SHOW_IMG List<ImgData> null");
                }
            } else if (requestCode == 1092 && data != null) {// 照片信息
                // Replaces the stored photo infos with the returned ones and adds their images.
                photoInfos = MultiImageUtils.getPhotoInfos(data);
                MultiImageUtils.addPhotoInfoImages(images, photoInfos);
                adapter.setImages(images);
                refreshViews();
            }
            // 水印拍照
            else if (requestCode == 3097 && data != null) {
                // Watermark capture result. The photo is appended only when the returned path is
                // non-empty and the file exists on disk.
                String resultPath = MultiImageUtils.getPhotoPath(data);
                if (!TextUtils.isEmpty(resultPath)) {
                    if (new File(resultPath).exists()) {
                        GeneralStatePathImageBean imageData = GeneralStatePathImageBean.getAddBean(resultPath, true);
                        images.add(imageData);
                        adapter.setImages(images);
                        refreshViews();
                    }
                }
            }
        }
    }


    @Override
    public void clickAdd() {
        // For example, with 17 images in the adapter the picker may return at most 3 more. The
        // count is only used on the picker path.
        int count = getRemainingCount();

        // Watermark fields skip the picker and capture a new photo instead.
        if (isWaterMarkRequired()) {
            checkLocationThenCapture();
        } else {
            awaitingResult = true;
            Shell.selectImages((Activity) context, 111, MultiImageUtils.toSelectedImages(images), count, "选图", targetClass);

        }

    }

    @Override
    public void clickEdit(int position) {
        // The editor opens at the tapped position and its result comes back under request code
        // 222.
        awaitingResult = true;
        Shell.editImages((Activity) context, MultiImageUtils.toPreviewImages(images), position, true, 222);
    }

    private void checkLocationThenCapture() {
        // Captures directly when GPS or network location is on. Otherwise it asks for
        // confirmation; OK still captures and Cancel does nothing. The dialog requires context to
        // be a FragmentActivity.
        if (Shell.getLocationHelper().isGpsLocationEnable(context) || Shell.getLocationHelper().isNetLocationEnable(context)) {
            capturePhoto();
        } else {
            DialogFragmentWrapper.showConfirmDialog((FragmentActivity) context, context.getString(R.string.locate_closed_notice), context.getString(R.string.cancel), context.getString(R.string.ok),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            capturePhoto();
                        }
                    });
        }
    }

    final void capturePhoto() {
        awaitingResult = true;
        // The watermark photo carries the current user's name and watermarkName, which stays null
        // unless setWatermarkName was accepted.
        LegWorkPhotoVO photoVO = MultiImageUtils.createLegWorkPhotoVO(Shell.getCurrentUser().getName(), watermarkName);
        Shell.takeLegWorkPhoto((Activity) context, photoVO, 3097);
    }


    private String watermarkName;

    public void setWatermarkName(String watermarkName) {
        // The name is dropped unless the field data is already a UserDefinedFieldInfo with
        // isWaterMark set at the time of the call.
        if (isWaterMarkRequired()) {
            this.watermarkName = watermarkName;
        }
    }

    public String getWatermarkName() {
        return watermarkName;
    }

    private int getRemainingCount() {
        int maxCount = 20;
        // Counts the adapter's images rather than `images`, and the adapter exists only in add
        // mode.
        return maxCount - adapter.getImageCount();
    }

    /**
     * Filled by photo-info results (1092) and updated by editor results (222).
     */
    private ArrayList<PhotoPathInfoVO> photoInfos;

    private boolean isWaterMarkRequired() {
        return getFieldData() instanceof UserDefinedFieldInfo && ((UserDefinedFieldInfo) getFieldData()).isWaterMark;
    }
}
