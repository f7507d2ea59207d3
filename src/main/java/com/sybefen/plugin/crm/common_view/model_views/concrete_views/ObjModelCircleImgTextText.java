/*
 * Shows an object row with a round head image, a title, a bold left text, a content line and a
 * right text. setData stores every value in a field, writes it to its view and starts an image
 * load through the universal image loader, using the options prepared in onCreateView.
 * inflateLayout is the override point for a different layout that keeps the same ids.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.cmviews.CircleImageView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示对象相关信息的基本view
 */
public class ObjModelCircleImgTextText extends CrmModelView {
    private TextView titleView;
    private TextView contentView;
    private TextView rightContentView;
    private TextView leftContentView;
    private CircleImageView headImage;
    private View dividerView;
    private DisplayImageOptions imageOptions;
    private LinearLayout postContainer;
    private RelativeLayout rightContainer;
    private String imageUrl;
    private String titleText;
    private String contentText;
    private String rightText;
    private String leftText;

    public ObjModelCircleImgTextText(Context context) {
        super(context);
    }

    /**
     * Subclasses may return another layout, but bindViews expects the same view ids in it.
     */
    protected View inflateLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_five, null);
    }

    public View onCreateView(Context context) {
        // Must be set before any setData or setHeadImage call, because image loads use these options.
        imageOptions = Shell.getHeadOptions(R.drawable.fcrm_icon_default_96);
        View view = inflateLayout();
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        postContainer = (LinearLayout) view.findViewById(R.id.container_post);
        leftContentView = (TextView) view.findViewById(R.id.content_left);
        rightContainer = (RelativeLayout) view.findViewById(R.id.right_container);
        // If the found view is not a CircleImageView, the cast fails and a new instance is created
        // here instead. That instance is not added to the layout, but setHeadImage still has a
        // target.
        try {
            headImage = (CircleImageView) view.findViewById(R.id.image_head);
        } catch (Exception e) {
            e.printStackTrace();
            headImage=new CircleImageView(mContext);
        }

        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        rightContentView = (TextView) view.findViewById(R.id.right_content);
        dividerView = view.findViewById(R.id.divider);
        // Draws the left text with the fake-bold paint flag.
        leftContentView.getPaint().setFakeBoldText(true);
    }

    /**
     * left fills the left text, content the content and right the right text. An empty content stores ""
     * and shows the hint "暂无职务".
     */
    public void setData(String url, String title, String left, String content, String right) {
        titleText = title;
        rightText = right;
        imageUrl = url;
        leftText = left;
        if (!TextUtils.isEmpty(content)) {
            contentText = content;
            contentView.setText(contentText);
        } else {
            contentText = "";
            contentView.setText(contentText);
            contentView.setHint("暂无职务");
        }
        leftContentView.setText(leftText);
        titleView.setText(titleText);
        rightContentView.setText(rightText);
        setHeadImage(url);
    }


    /**
     * Loads the head image from url.
     */
    public void setHeadImage(String url) {
        // The image is loaded through the shared ImageLoader instance into headImage, using the
        // options set in onCreateView.
        ImageLoader.getInstance().displayImage(url, headImage, imageOptions);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        // Keeps titleText in step with the shown title, as setData does.
        this.titleText = title;
        titleView.setText(title);
    }

    @Override
    public void setHint(String hint) {
    }

    /**
     * Clears only the title, content and right text; the left text, head image and stored fields
     * keep their values.
     */
    @Override
    public void reset() {
        titleView.setText(null);
        contentView.setText(null);
        rightContentView.setText(null);
    }

    /**
     * GONE hides the divider and also removes the space it takes.
     */
    @Override
    public void setIsShowDivider(boolean isShown) {
        if (isShown) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }

}
