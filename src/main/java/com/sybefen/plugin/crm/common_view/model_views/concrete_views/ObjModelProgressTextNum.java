/*
 * Shows one CRM row: a title, a right-hand title and amount, an optional ring progress view, a
 * unit label and a child container (titleContentModel). The child container holds either one
 * generated text model or a list of CrmModelViews passed in by the caller. onCreateView inflates
 * item_crm_model_one and binds every view into fields, so all setters need it to have run first.
 * Most text goes through setTextOrNoFill, which shows a placeholder for empty values unless
 * setSuppressNoFill(true) was called earlier. setValues and the add/set child methods each clear
 * the child container, so the last of these calls decides what it shows.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.RingProgressView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel1;
import com.sybefen.plugin.crm.crm_home.helper.RobotoLightHelper;

import java.util.List;

public class ObjModelProgressTextNum extends CrmModelView {
    private TextView titleView;
    private TextView titleContentView;
    private TextView rightTitleView;
    private TextView rightContentView;
    private RingProgressView ringView;
    private TextView leftStatusView;

    private LinearLayout titleContentModel;
    private LinearLayout linearLayout;
    private View dividerView;
    private LinearLayout rightContainer;
    private TextView unitView;
    private String title;
    private String rightTitle;
    private String rightContent;
    /**
     * Read on each setTextOrNoFill call, so it only affects text set after it changes; a view
     * already showing the placeholder keeps it.
     */
    private boolean suppressNoFill;

    public ObjModelProgressTextNum(Context context) {
        super(context);
    }

    /**
     * Inflated with a null parent, so the XML root's layout params are not applied until the view
     * is added somewhere; bindViews expects every id it looks up to exist in this layout.
     */
    protected View createItemView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_one, null);
    }

    public View onCreateView(Context context) {
        View view = createItemView();
        bindViews(view);
        return view;
    }

    /**
     * Fills the view fields; the setters below use these without null checks (only setTextOrNoFill
     * checks), so none may run before onCreateView.
     */
    private void bindViews(View mItemView) {
        titleView = (TextView) mItemView.findViewById(R.id.title);
        titleContentView = mItemView.findViewById(R.id.title_content);
        rightTitleView = (TextView) mItemView.findViewById(R.id.right_title);
        rightContentView = (TextView) mItemView.findViewById(R.id.right_content);
        ringView = mItemView.findViewById(R.id.ringView);
        leftStatusView = mItemView.findViewById(R.id.left_status_icon);
        titleContentModel = (LinearLayout) mItemView.findViewById(R.id.title_content_model);
        dividerView = mItemView.findViewById(R.id.divider);
        rightContainer = mItemView.findViewById(R.id.right_container);
        unitView = mItemView.findViewById(R.id.unit);
        linearLayout = mItemView.findViewById(R.id.linear);
        // The light typeface is applied once here; later setText calls on the amount view keep it.
        RobotoLightHelper.applyRobotoLight(rightContentView);
    }

    /**
     * Empty or null strings show the no-fill placeholder; the last step empties titleContentModel,
     * so any text model or child list added before this call is discarded and must be added
     * afterwards.
     */
    public void setValues(String title, String rightTitle, String rightStatusStr) {
        this.title = title;
        this.rightTitle = rightTitle;
        this.rightContent = rightStatusStr;
        setTextOrNoFill(titleView, this.title);
        setTextOrNoFill(rightTitleView, this.rightTitle);
        setTextOrNoFill(rightContentView, this.rightContent);
        // Only asks the ring to redraw; its progress and visibility are not changed here.
        ringView.invalidate();
        titleContentModel.removeAllViews();
    }

    public void setTitleOnly(String title, boolean isRequired) {
        this.title = title;
        setTextOrNoFill(titleView, this.title);
    }

    /**
     * Unlike setValues, this leaves the child container's children in place and only toggles it;
     * false uses GONE, so the container takes no space.
     */
    public void setValuesWithVisibility(String title, boolean visibility, String rightTitle, String rightStatusStr) {
        this.title = title;
        this.rightTitle = rightTitle;
        this.rightContent = rightStatusStr;
        setTextOrNoFill(titleView, this.title);
        setTextOrNoFill(rightTitleView, this.rightTitle);
        setTextOrNoFill(rightContentView, this.rightContent);
        if (visibility) {
            titleContentModel.setVisibility(View.VISIBLE);
        } else {
            titleContentModel.setVisibility(View.GONE);
        }
    }

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        setTextOrNoFill(titleView, this.title);
    }

    public RingProgressView getRingView() {
        return ringView;
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    /** The figure on the right (the amount). */
    public TextView getNumTextView() {
        return rightContentView;
    }

    public void showProgress(boolean show) {
        ringView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void reset() {
        // Clears the three texts and the child container; ring, unit, title-content and divider
        // visibility stay as they were.
        titleView.setText(null);
        rightTitleView.setText(null);
        rightContentView.setText(null);
        titleContentModel.removeAllViews();
    }

    /**
     * Both numbers go to the ring unchanged, and the ring is forced visible, so
     * showProgress(false) followed by setRingProgress(3, 10) ends with the ring shown.
     */
    public void setRingProgress(int progress, int total) {
        ringView.setProgress(progress, total);
        ringView.setVisibility(View.VISIBLE);
    }

    public void setRingColor(int color) {
        ringView.setArcColor(color);
    }

    /**
     * Replaces whatever the container held with one styled model and makes the container visible;
     * the returned model is the one now inside the row, so later edits to it show on screen.
     */
    public TextModel addTextModel(Context context, String title, String content) {
        TextModel1 model = createTextModel(context, title, content);
        titleContentModel.setVisibility(View.VISIBLE);
        titleContentModel.removeAllViews();
        titleContentModel.addView(model.getView());
        return model;
    }

    /**
     * Adds each model's view in list order after clearing; an empty list leaves the container
     * visible but with no children.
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
     * Passes "" as the model title, so its title view gets the placeholder (unless suppressed) but
     * is then hidden; the argument is shown as the content text.
     */
    public TextModel addContentModel(Context context, String title) {
        TextModel1 model = createTextModel(context, "", title);
        model.getTitleView().setVisibility(View.GONE);
        titleContentModel.setVisibility(View.VISIBLE);
        titleContentModel.removeAllViews();
        titleContentModel.addView(model.getView());
        return model;
    }

    /**
     * getDimension returns pixels, so the size goes through px2dip before setTextSize applies it
     * as a DIP value; title and content share size and colour, the title is fake-bold, and both
     * texts go through setTextOrNoFill, so suppressNoFill covers child models too.
     */
    private TextModel1 createTextModel(Context context, String title, String content) {
        TextModel1 model = new TextModel1(context);
        model.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        model.getTitleView().setTextColor(context.getResources().getColor(R.color.model_title_two_color));
        model.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FSScreen.px2dip(context.getResources().getDimension(R.dimen.model_title_content_size)));
        model.getContentView().setTextColor(context.getResources().getColor(R.color.model_title_two_color));
        model.getTitleView().getPaint().setFakeBoldText(true);
        model.getView().setPadding(0, FSScreen.dip2px(mContext, 1), 0, FSScreen.dip2px(mContext, 1));
        setTextOrNoFill(model.getTitleView(), title);
        setTextOrNoFill(model.getContentView(), content);
        return model;
    }

    /**
     * Unlike the title setters, an empty value hides this view instead of showing the placeholder.
     */
    public void setTitleContent(String titleContent) {
        titleContentView.setText(titleContent);
        if (TextUtils.isEmpty(titleContent)) {
            titleContentView.setVisibility(View.GONE);
        } else {
            titleContentView.setVisibility(View.VISIBLE);
        }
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
     * Always makes the unit visible, even when unit is null or empty.
     */
    public void setUnit(String unit) {
        unitView.setVisibility(View.VISIBLE);
        unitView.setText(unit);
    }

    /**
     * A null view is ignored; empty content shows R.string.no_fill in the no-fill colour, or, when
     * suppressed, leaves the view's previous text untouched; non-empty content sets only the text,
     * not the colour.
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

    /**
     * Builds and styles a model without adding it to this row; the caller places its view.
     */
    public TextModel createModel(Context context, String title, String content) {
        return createTextModel(context, title, content);
    }

    /**
     * 禁止显示 "未填写"
     */
    public void setSuppressNoFill(boolean suppress) {
        this.suppressNoFill = suppress;
    }
}
