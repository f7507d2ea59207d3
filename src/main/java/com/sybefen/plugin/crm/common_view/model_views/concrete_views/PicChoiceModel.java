/*
 * Shows a single picture field in a form: the user can pick one image from the device or preview
 * the current one, which is held either as a local file path or as a server URL. The view is built
 * lazily by bindView, and the picker and preview screens report back through onActivityResult,
 * matched by request codes 2073 and 2074. showUrl and showLocalPath each set one source and null
 * the other, so after either call at most one is set; refreshDisplay redraws from whichever is
 * set. The view-touching methods need bindView to have run first, since the widgets are only found
 * in createView.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.pic.bean.ImageBean;
import com.mibetra.fs.pluginapi.pic.bean.ImgData;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.custom_field.beans.ImagePathOrUrl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class PicChoiceModel extends ModelView {
    private ImageView mPicImageView;
    private TextView mValueText;
    private TextView mHintText;
    private String mLocalPath;
    private String mPicUrl;
    private DisplayImageOptions mDisplayOptions;
    /**
     * Placeholder drawable passed to the image options; setPlaceholderResId replaces it.
     */
    private int mPlaceholderResId = R.drawable.add_account_people_icon; // 默认
    boolean mEditable = true;
    /**
     * Set once the user picks or deletes a picture, switching the field to local mode for
     * getImagePath and openPicker.
     */
    private boolean mLocalImage = false;
    /**
     * Guards the 2073 result so it is only handled after this field started a pick.
     */
    boolean mWaitingPick = false;
    /**
     * Guards the 2074 result so it is only handled after this field opened a preview.
     */
    private boolean mUploadPending = false;
    private View mEmptyHintView;
    Class<?> mPickerClass;

    public PicChoiceModel(Activity activity, Class<?> pickerClass) {
        super(activity);
        mPickerClass = pickerClass;
    }

    /**
     * Rebuilds the display options for the new placeholder and clears the current picture, setting
     * both path and URL to null. It touches the widgets, so call it only after bindView.
     */
    public void setPlaceholderResId(int placeholderResId) {
        mPlaceholderResId = placeholderResId;
        mDisplayOptions = Shell.getCachedHeadOptions(mPlaceholderResId, false);
        showLocalPath(null);
    }

    /**
     * Local mode returns the wrapped local path, or null when the picked picture was deleted.
     * Otherwise a non-empty local path still wins over the URL. Example: mLocalImage false,
     * mLocalPath "" and mPicUrl set gives mPicUrl.
     */
    public String getImagePath() {
        if (mLocalImage) {
            if (mLocalPath == null) {
                return null;
            }
            return ImagePathOrUrl.fromLocalPath(mLocalPath).getValue();
        }
        if (!TextUtils.isEmpty(mLocalPath)) {
            return ImagePathOrUrl.fromLocalPath(mLocalPath).getValue();
        }
        return mPicUrl;
    }

    private View createView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.field_pic_choice, null);
        mValueText = (TextView) root.findViewById(R.id.value_text);
        mHintText = (TextView) root.findViewById(R.id.hint_text);
        mPicImageView = ((ImageView) root.findViewById(R.id.icon_image));
        mEmptyHintView = root.findViewById(R.id.empty_hint_layout);

        // An editable field opens the picker; a read-only one only previews.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mEditable) {
                    mWaitingPick = true;
                    Shell.pickImages((Activity) activity, 2073, null, 1, "选图", mPickerClass);
                } else {
                    openPicker();
                }
            }
        });

        // Builds default options when setPlaceholderResId was not called before the view was
        // built.
        if (mDisplayOptions == null)
            mDisplayOptions = Shell.getCachedHeadOptions(mPlaceholderResId, false);
        mPicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });
        return root;
    }

    /**
     * Despite the name, this opens the preview screen, not the picker. It returns early when there
     * is nothing to show: no local path and either no URL or local mode. A local path becomes type
     * 2, with the same file for all three sizes. A URL becomes type 3, with full and middle images
     * from WebApiUtils and the thumbnail from ContactUtils. Setting mUploadPending lets the 2074
     * result be processed.
     */
    final void openPicker() {
        if (TextUtils.isEmpty(mLocalPath) && (TextUtils.isEmpty(mPicUrl) || isLocalImage())) {
            return;
        }
        ImgData imgData = new ImgData();
        if (!TextUtils.isEmpty(mLocalPath)) {
            imgData.mImgType = 2;
            imgData.mDefaultThumbnailImgName = mLocalPath;
            imgData.middleImgName = mLocalPath;
            imgData.mHDImgName = mLocalPath;
        } else if (!TextUtils.isEmpty(mPicUrl)) {
            imgData.mImgType = 3;
            imgData.mHDImgName = WebApiUtils.getImgUrl(mPicUrl);
            imgData.middleImgName = WebApiUtils.getImgUrl(mPicUrl);
            imgData.mDefaultThumbnailImgName = ContactUtils.getThumbnailUrl(mPicUrl);
        }

        ArrayList<ImgData> imgList = new ArrayList<>();
        imgList.add(imgData);
        mUploadPending = true;
        Shell.previewImages((Activity) activity, imgList, mEditable, 2074);
    }

    @Override
    public View bindView(View view) {
        // A passed-in view is reused as is; widget fields still point to the view from the first
        // createView.
        if (view == null) {
            view = createView();
        }

        refreshDisplay();

        return view;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when neither a local path nor a URL is set.
        return TextUtils.isEmpty(mLocalPath) && TextUtils.isEmpty(mPicUrl);
    }

    @Override
    public void setValue(String value) {
        mValueText.setText(value);
    }

    @Override
    public void setHint(String hint) {
    }

    public void refreshDisplay() {
        // A URL takes precedence; otherwise the local path, possibly null, is shown.
        if (!TextUtils.isEmpty(mPicUrl))
            showUrl(mPicUrl);
        else
            showLocalPath(mLocalPath);
    }

    /**
     * A null picture clears the field through showUrl(null), which also nulls the local path.
     */
    public void setPicture(ImagePathOrUrl picture) {
        if (picture == null) {
            showUrl(null);
        } else if (picture.isLocalPath()) {
            showLocalPath(picture.getLocalPath());
        } else {
            showUrl(picture.getUrl());
        }
    }

    private void showUrl(String url) {
        mPicUrl = url;
        mLocalPath = null;
        updateVisibility(TextUtils.isEmpty(url));
        ImageLoader.getInstance().displayImage(ContactUtils.getThumbnailUrl(url), mPicImageView, mDisplayOptions);
    }

    /**
     * When editable, the hint text is always visible and switches between the add and edit
     * prompts, with the empty-hint layout showing only while empty. When read-only, the empty-hint
     * layout is hidden and the hint text appears only while empty.
     */
    private void updateVisibility(boolean empty) {
        if (mEditable) {
            mHintText.setVisibility(View.VISIBLE);
            if (empty) {
                mHintText.setHint(appendRequiredHint("点击添加图片"));
                mPicImageView.setVisibility(View.GONE);
                mEmptyHintView.setVisibility(View.VISIBLE);
            } else {
                mHintText.setHint("点击编辑图片");
                mPicImageView.setVisibility(View.VISIBLE);
                mEmptyHintView.setVisibility(View.GONE);
            }
        } else {
            mEmptyHintView.setVisibility(View.GONE);
            if (empty) {
                mPicImageView.setVisibility(View.GONE);
                mHintText.setVisibility(View.VISIBLE);
                mHintText.setHint("未上传");
            } else {
                mPicImageView.setVisibility(View.VISIBLE);
                mHintText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses the inherited required flag to add the required marker to the empty prompt.
     */
    private String appendRequiredHint(String hint) {
        if (required) {
            hint += "(必填)";
        }
        return hint;
    }

    private void showLocalPath(String path) {
        mLocalPath = path;
        mPicUrl = null;
        updateVisibility(TextUtils.isEmpty(path));
        // Wraps the path in the loader's file scheme so it loads from disk.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), mPicImageView, mDisplayOptions);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public boolean isLocalImage() {
        return mLocalImage;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before reading the result, so a cancel also ends the pending pick.
        // Only the first returned image is used.
        if (requestCode == 2073) {
            if (mWaitingPick) {
                mWaitingPick = false;
                if (data != null) {
                    List<ImageBean> imgBeans = data
                            .getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                    if (imgBeans != null && imgBeans.size() > 0) {
                        mLocalImage = true;
                        mLocalPath = imgBeans.get(0).getImageObject().data;
                        FCLog.e("onNewIntent.images path " + mLocalPath);
                        showLocalPath(mLocalPath);
                    } else {
                        FCLog.e("onNewIntent.images null");
                    }

                } else {
                    FCLog.e("onNewIntent.图片路径异常 intent = null");
                }
            }
        } else if (requestCode == 2074) {
            // The flag is read and cleared even when data is null, so a later 2074 result from
            // elsewhere is ignored.
            boolean uploadPending = mUploadPending;
            mUploadPending = false;
            if (data != null) {
                if(uploadPending){
                    List<?> info = (List<?>) data.getSerializableExtra("upload_picture_key");
                    if (info == null || info.isEmpty()){
                        // 上传的图片被删了
                        mLocalImage = true;
                        showLocalPath(null);
                    }
                }
            }
        }
    }
}
