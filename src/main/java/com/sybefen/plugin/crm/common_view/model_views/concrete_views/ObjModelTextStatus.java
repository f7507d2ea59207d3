/*
 * Shows a status row built on item_crm_model_two: a title with an optional tag, a right-hand icon
 * and amount, an attach-title line, a tip line and three child containers. titleContentModel takes
 * text models or child lists, titleMoneyModel takes one money model, and specialTitleModel takes a
 * stat model that replaces the title and right side. onCreateView inflates and binds the views,
 * which every other method needs first. Each add method clears its container before adding, so
 * each container shows the result of the last call into it. Title and amount go through
 * setTextOrNoFill, which shows a placeholder for empty values unless suppressNoFill is true.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;

import java.util.List;

public class ObjModelTextStatus extends CrmModelView {
	private RelativeLayout rightContainer;
	private TextView titleView;
	private TextView tagView;
	private ImageView rightContentIcon;
	private TextView rightContentView;
    private LinearLayout titleContentModel;
    private LinearLayout titleMoneyModel;
	private View dividerView;
    private LinearLayout linearLayout;
    private LinearLayout specialTitleModel;
	private TextView tipView;
	private TextView attachTitleView;
	private int iconRes;
	private String title;
	private String rightContent;
	private boolean suppressNoFill;

	public ObjModelTextStatus(Context context) {
        super(context);
    }

    protected View createItemView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_two, null);
    }

    public View onCreateView(Context context) {
        View view = createItemView();
		bindViews(view);
        return view;
    }

	/**
	 * Empties titleContentModel so children from the layout do not show, and applies the light
	 * typeface to the amount once.
	 */
	private void bindViews(View mItemView) {
		rightContainer = (RelativeLayout) mItemView.findViewById(R.id.right_container);
		tagView = (TextView) mItemView.findViewById(R.id.tag_text);
		titleView = (TextView) mItemView.findViewById(R.id.title);
		rightContentIcon = (ImageView) mItemView.findViewById(R.id.right_content_icon);
		rightContentView = (TextView) mItemView.findViewById(R.id.right_content);
        titleContentModel = (LinearLayout) mItemView.findViewById(R.id.title_content_model);
        specialTitleModel = mItemView.findViewById(R.id.special_title_model);
		tipView = (TextView) mItemView.findViewById(R.id.tip_text);
        titleMoneyModel = (LinearLayout) mItemView.findViewById(R.id.title_money_model);
        linearLayout = (LinearLayout) mItemView.findViewById(R.id.linear);
		dividerView = mItemView.findViewById(R.id.divider);
		attachTitleView = mItemView.findViewById(R.id.text_attach_title);
		titleContentModel.removeAllViews();
		RobotoLightHelper.applyRobotoLight(rightContentView);
	}

	/**
	 * Title and amount get the placeholder when empty; the icon is set directly, so 0 leaves no
	 * image. Unlike the progress row's setValues, no child container is cleared.
	 */
	public void setValues(String title, int iconRes, String rightContent) {
		this.title = title;
		this.iconRes = iconRes;
		this.rightContent = rightContent;
		setTextOrNoFill(titleView, title);
        rightContentIcon.setImageResource(this.iconRes);
		setTextOrNoFill(rightContentView, this.rightContent);
	}

    @Override
    public boolean isEmpty() {
        return false;
    }

	@Override
	public void setTitle(String title) {
		this.title = title;
		setTextOrNoFill(titleView, title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        rightContentIcon.setImageResource(iconRes);
	}

	public RelativeLayout getRightContainer() {
		return rightContainer;
	}

	public ImageView getRightIconView() {
		return rightContentIcon;
	}

    @Override
    public void setHint(String hint) {

    }

    /**
     * Clears texts, icon, the title-content container and the stat container; the money container,
     * tag, tip, attach title and the visibility changes made by addStatModel are left as they are.
     */
    @Override
	public void reset() {
		titleView.setText(null);
		rightContentIcon.setImageResource(0);
		rightContentView.setText(null);
		titleContentModel.removeAllViews();
        specialTitleModel.removeAllViews();
	}

	/**
	 * Text is written only when visible is true; when hidden, the view keeps its earlier text.
	 */
	public void setTagText(boolean visible, String tagText) {
		if (visible) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(tagText);
		} else {
			tagView.setVisibility(View.GONE);
		}
	}

	public LinearLayout getTitleContentModel() {
		return titleContentModel;
	}

	/**
	 * 设置文件的title
	 * @param title
     */
	public void setAttachTitle(String title){
		if (!TextUtils.isEmpty(title)) {
			attachTitleView.setVisibility(View.VISIBLE);
			attachTitleView.setText(title);
		} else {
			attachTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * The argument becomes the content text. If it is empty, createTextModel first puts its
	 * literal placeholder there, then setTextOrNoFill replaces it with R.string.no_fill in the
	 * no-fill colour, unless suppressed, in which case the literal stays. The title view is hidden
	 * and the content gets 12 dp of right padding.
	 */
	public TextModel addContentModel(Context context, String title) {
        TextModel1 model = createTextModel(context, "", title);
		model.getTitleView().setVisibility(View.GONE);
		TextView contentView = model.getContentView();
		contentView.setPadding(0, 0, FSScreen.dip2px(contentView.getContext(), 12), 0);
		setTextOrNoFill(contentView, title);
		titleContentModel.setVisibility(View.VISIBLE);
		titleContentModel.removeAllViews();
		titleContentModel.addView(model.getView());
		return model;
	}

	/**
	 * An empty rightContent shows the literal placeholder from createTextModel, not the no_fill
	 * resource, and suppressNoFill does not affect it.
	 */
	public TextModel addTextModel(Context context, String title, String rightContent) {
        TextModel1 model = createTextModel(context, title, rightContent);
		titleContentModel.setVisibility(View.VISIBLE);
		titleContentModel.removeAllViews();
		titleContentModel.addView(model.getView());
		return model;
	}

	/**
	 * Adds each view in list order after clearing; an empty list leaves the container visible with
	 * no children.
	 */
	public void setChildViews(List<CrmModelView> models){
		titleContentModel.setVisibility(View.VISIBLE);
		titleContentModel.removeAllViews();
		for(int i=0;i<models.size();i++) {
			CrmModelView model = models.get(i);
			titleContentModel.addView(model.getView());
		}
	}

    /**
     * The title goes to the model unchanged; empty content is replaced by a fixed literal
     * placeholder whatever suppressNoFill says. getDimension returns pixels, so sizes go through
     * px2dip before being applied as DIP.
     */
    private TextModel1 createTextModel(Context context, String title, String contentStr) {
        TextModel1 model = new TextModel1(context);
        model.getView().setPadding(0, FSScreen.dip2px(mContext, 1), 0, FSScreen.dip2px(mContext, 1));
		TextView titleView = model.getTitleView();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
		titleView.setTextColor(context.getResources().getColor(R.color.model_title_two_color));
		titleView.getPaint().setFakeBoldText(true);
		TextView contentView = model.getContentView();
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
		contentView.setTextColor(context.getResources().getColor(R.color.model_title_two_color));

        model.setTitle(title);
		model.setContentText(TextUtils.isEmpty(contentStr)?"未填写":contentStr);
        return model;
    }

	/**
	 * Builds a styled model without adding it to the row; the caller places its view.
	 */
	public TextModel createModel(Context context, String title, String rightContent) {
		return createTextModel(context, title, rightContent);
	}

	/**
	 * Uses TextModel with the right-side sizes and colours; the cast needs the title view's params
	 * to be LinearLayout.LayoutParams. It hides titleContentModel and makes the new model the
	 * money container's only child.
	 */
	public void addMoneyModel(Context context, String title, String rightContent) {
		TextModel model = new TextModel(context);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) model.getTitleView().getLayoutParams();
		layoutParams.bottomMargin = FSScreen.dip2px(mContext, 0);
		model.getTitleView().setLayoutParams(layoutParams);
        model.getView().setPadding(0, 0, 0, 0);
		model.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_right_title_size)));
		model.getTitleView().setTextColor(context.getResources().getColor(R.color.model_title_right_title_color));
		model.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_right_title_content)));
		model.getContentView().setTextColor(context.getResources().getColor(R.color.model_title_right_content_color));

        model.getTitleView().getPaint().setFakeBoldText(true);
		model.setTitle(title);
		model.setContentText(rightContent);
		RobotoLightHelper.applyRobotoLight(model.getContentView());
        titleContentModel.setVisibility(View.GONE);
        titleMoneyModel.setVisibility(View.VISIBLE);
        titleMoneyModel.removeAllViews();
        titleMoneyModel.addView(model.getView());
	}

	/**
	 * Same styling as the three-argument version; last decides whether titleContentModel stays
	 * shown. addMoneyModel(ctx, false, t, c) hides it, exactly as the shorter overload does, while
	 * true keeps it visible below the money model.
	 */
	public void addMoneyModel(Context context, boolean last, String title, String rightContent) {
		TextModel model = new TextModel(context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) model.getTitleView().getLayoutParams();
        layoutParams.bottomMargin = FSScreen.dip2px(mContext, 0);
        model.getTitleView().setLayoutParams(layoutParams);
        model.getView().setPadding(0, 0, 0, 0);
		model.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_right_title_size)));
		model.getTitleView().setTextColor(context.getResources().getColor(R.color.model_title_right_title_color));
		model.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_right_title_content)));
		model.getContentView().setTextColor(context.getResources().getColor(R.color.model_title_right_content_color));

        model.getTitleView().getPaint().setFakeBoldText(true);
		model.setTitle(title);
		model.setContentText(rightContent);
		RobotoLightHelper.applyRobotoLight(model.getContentView());
        if (last) {
            titleContentModel.setVisibility(View.VISIBLE);
        } else {
            titleContentModel.setVisibility(View.GONE);
        }
		titleMoneyModel.setVisibility(View.VISIBLE);
		titleMoneyModel.removeAllViews();
		titleMoneyModel.addView(model.getView());
	}

	/**
	 * Stores the title and builds a stat model with a non-bold title, giving it full width so it
	 * fills the stat container as its only child. Title view and right container are then hidden
	 * so the stat view takes their place; the returned model is the one on screen.
	 */
	public CrmModelView addStatModel(Context context, String title, int yesCount, String rate) {
		this.title = title;
		TextWithStatModel model = new TextWithStatModel(context);
		model.setTitle(title);
		model.getTitleView().getPaint().setFakeBoldText(false);
		model.setStat(yesCount, rate);
		model.getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		specialTitleModel.setVisibility(View.VISIBLE);
		specialTitleModel.removeAllViews();
		specialTitleModel.addView(model.getView());
		titleView.setVisibility(View.GONE);
		rightContainer.setVisibility(View.GONE);
		return model;
	}

	/**
	 * The 16 dp top and 12 dp bottom padding is applied in both branches, so even an empty tip
	 * changes the row's padding.
	 */
	public void setTipText(String tipStr) {
		if (!TextUtils.isEmpty(tipStr)) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(tipStr);
		} else {
			tipView.setVisibility(View.GONE);
		}
		linearLayout.setPadding(0, FSScreen.dip2px(mContext, 16), 0, FSScreen.dip2px(mContext, 12));
	}

	@Override
	public void setIsShowDivider(boolean showDivider) {
		if (showDivider) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}
	}

	@Override
	public View getDividerView() {
		return dividerView;
	}

	/**
	 * A null view is ignored; empty content shows R.string.no_fill in the no-fill colour, or, when
	 * suppressed, leaves the view's earlier text; non-empty content sets only the text, not the
	 * colour.
	 */
	private void setTextOrNoFill(TextView view, String content) {
		if (view == null) {
			return;
		}

		if (TextUtils.isEmpty(content)) {
			if (!suppressNoFill) {
				view.setText(R.string.no_fill);
				view.setTextColor(getContext().getResources().getColor(R.color.no_fill_field_text_color));
			}
		} else {
			view.setText(content);
		}
	}
}
