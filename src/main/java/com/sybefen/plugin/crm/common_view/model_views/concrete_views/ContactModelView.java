/*
 * Shows a contact row: a bold title, an optional second title, a subtitle with a fallback hint, a
 * lock icon, an optional right image, and a container for nested model views. setContactInfo fills
 * the texts and visibilities in one call. setContainerViews fills the container, and
 * createTextModel builds nested text rows that can be passed into it. The view always reports
 * non-empty.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.commonitems.ObjItemModelViewController;

import java.util.List;

public class ContactModelView extends CrmModelView {
    protected TextView titleView;
    ObjItemModelViewController itemController = new ObjItemModelViewController();
    protected TextView secondTitleView;
    protected View tagView;
    /**
     * Read only by setContactInfo, so set it before that call; a false value hides the right image
     * there.
     */
    public boolean showRightImage;
    protected LinearLayout containerLayout;
    private TextView subtitleView;
    private ImageView rightImageView;
    private ImageView lockImageView;
    private View splitView;

    public ContactModelView(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_detail_contact_model, null);
        splitView = view.findViewById(R.id.split);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        rightImageView = (ImageView) view.findViewById(R.id.right_img);
        lockImageView = (ImageView) view.findViewById(R.id.lock_img);
        titleView = (TextView) view.findViewById(R.id.title);
        secondTitleView = (TextView) view.findViewById(R.id.second_title);
        titleView.getPaint().setFakeBoldText(true);
        tagView = view.findViewById(R.id.tag_text);
        containerLayout = (LinearLayout) view.findViewById(R.id.container);
        tagView.setBackgroundColor(ServiceObjectType.Contact.extendObjType.color);  //使用联系人对象的颜色
        return view;
    }

    /**
     * An empty title hides the split view, and the second title shows only when resderPrson is
     * non-empty. An empty subtitle shows an empty text with the hint "暂无职务". When showRightImage
     * is false the right image is hidden; it is never made visible here.
     */
    public void setContactInfo(String title, String subtitle, String resderPrson) {
        titleView.setSingleLine();
        titleView.setText(title);
        secondTitleView.setText(resderPrson);
        if (TextUtils.isEmpty(title)) {
            splitView.setVisibility(View.GONE);
        }
        if (!showRightImage) {
            rightImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(resderPrson)) {
            secondTitleView.setVisibility(View.VISIBLE);
        } else {
            secondTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        } else {
            // Clearing the text is needed so that the hint shows when the view is bound again with
            // an empty subtitle.
            subtitleView.setText("");
            subtitleView.setHint("暂无职务");
        }
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Unlike setContactInfo, an empty title here hides the subtitle as well as the split view.
     */
    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            splitView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void reset() {
    }

    public void setLockVisible(boolean visible) {
        if (visible) {
            lockImageView.setVisibility(View.VISIBLE);
        } else {
            lockImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Both text sizes come from the same dimension resource, passed through FSScreen.px2dip and
     * applied in DIP units. An empty content gets the hint "未填写" instead of text.
     */
    @NonNull
    private TextModel1 buildTextModel(Context context, String title, String content) {
        TextModel1 model1 = new TextModel1(context);
        model1.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        model1.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        model1.getContentView().setHintTextColor(context.getResources().getColor(R.color.sessionlist_dividerline_bg));
        model1.getTitleView().getPaint().setFakeBoldText(true);
        model1.setTitle(title);
        if (!TextUtils.isEmpty(content)) {
            model1.setContentText(content);
        } else {
            model1.getContentView().setHint("未填写");
        }
        return model1;
    }

    /**
     * Removes earlier children first, so calling it again does not duplicate rows; views are added
     * in list order.
     */
    public void setContainerViews(List<CrmModelView> models) {
        containerLayout.setVisibility(View.VISIBLE);
        containerLayout.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            containerLayout.addView(models.get(i).getView());
        }
    }

    /**
     * Public entry to buildTextModel, returning the row as a TextModel.
     */
    public TextModel createTextModel(Context context, String title, String content) {
        return buildTextModel(context, title, content);
    }
}
