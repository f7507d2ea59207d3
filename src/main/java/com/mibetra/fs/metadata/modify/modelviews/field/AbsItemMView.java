/*
 * Provides the shared base for a form field row. It inflates a layout supplied by the subclass,
 * holding a title, content, help text and an action container, and exposes those views through the
 * form-item interfaces. A value enters through setValue, which stores it and passes it, with the
 * bound field content converter, to a data convert runner. The runner calls back display, which
 * writes text only if its tag still equals the stored value. Action icons or views are appended to
 * the container with spacing and click listeners, while the bound FormField, presenter and
 * converter are plain state set by callers.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.dataconverter.IDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.IDataConvertView;
import com.mibetra.fs.metadata.dataconverter.IDataConverter;
import com.mibetra.fs.metadata.dataconverter.SyncDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.converter.IConverterView;
import com.mibetra.fs.metadata.dataconverter.converter.IFieldContentConverter;
import com.mibetra.fs.metadata.dataconverter.converter.IObjectDataFieldContext;
import com.mibetra.fs.metadata.modify.modelviews.IFormItemView;
import com.mibetra.fs.metadata.modify.modelviews.field.presenter.BaseFieldMViewPresenter;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

public abstract class AbsItemMView extends ModelView implements IDataConvertView, IConverterView, IObjectDataFieldContext, IFormItemView {
    /**
     * Resource ids looked up in whatever layout getLayoutId returns; an id missing from that
     * layout leaves the matching view field null, which the text setters below check for.
     */
    protected static final int titleViewId = R.id.title;
    protected static final int contentViewId = R.id.content;
    protected static final int helpTextViewId = R.id.help_text;
    protected static final int actionContainerViewId = R.id.action_container;

    protected TextView titleView;
    protected TextView contentView;
    protected TextView helpTextView;
    protected ViewGroup actionContainer;
    /**
     * Listeners keyed by drawable resource id, created lazily by the first addActionImage call and
     * emptied by clearActions; adding two images with the same drawable id keeps only the later
     * listener here.
     */
    public SparseArray<View.OnClickListener> clickListeners;
    /**
     * Raw value last passed to setValue; display compares against it so that a conversion result
     * for an older value is dropped.
     */
    protected Object value;

    private BaseFieldMViewPresenter presenter;
    private FormField formField;
    private IFieldContentConverter fieldContentConverter;

    public AbsItemMView(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated with no parent, so layout params declared on the layout root are not applied at
        // this point.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        titleView = (TextView) view.findViewById(titleViewId);
        contentView = (TextView) view.findViewById(contentViewId);
        actionContainer = (ViewGroup) view.findViewById(actionContainerViewId);
        helpTextView = (TextView) view.findViewById(helpTextViewId);

        return view;
    }

    protected abstract int getLayoutId();

    /**
     * Creates an ImageView for the drawable and records a non-null listener under the drawable id,
     * then leaves sizing, listener wiring and placement to addActionView.
     */
    public void addActionImage(int actionImgDrawableId, View.OnClickListener clickListener) {
        if (clickListeners == null) {
            clickListeners = new SparseArray<>();
        }
        ImageView imageView = createImageView(actionImgDrawableId);
        if (clickListener != null) {
            clickListeners.put(actionImgDrawableId, clickListener);
        }
        addActionView(imageView, clickListener);
    }

    /**
     * Null views are ignored. The tag is a snapshot of the content text, or the title text when
     * there is no content view, taken when the view is added, so later text changes do not update
     * it.
     */
    public void addActionView(View view, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            styleActionImage((ImageView) view);
        }
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        // tag the action with the content text, or the title text when there is no content view
        if (contentView != null) {
            view.setTag(contentView.getText().toString());
        } else if (titleView != null) {
            view.setTag(titleView.getText().toString());
        }

        // Before appending, the current last child gets a 15dp right margin, so every pair of
        // neighbouring actions is spaced; the cast expects children to carry LinearLayout params.
        if (actionContainer.getChildCount() > 0) {
            View previousLastView = actionContainer.getChildAt(actionContainer.getChildCount() - 1);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) previousLastView.getLayoutParams();
            ll.rightMargin = FSScreen.dip2px(getContext(), 15);
            previousLastView.setLayoutParams(ll);
        }
        actionContainer.addView(view);
    }

    /**
     * Each step is skipped when its target is null, so calling this before the view exists does
     * nothing.
     */
    public void clearActions() {
        if (clickListeners != null) {
            clickListeners.clear();
        }
        if (actionContainer != null) {
            actionContainer.removeAllViews();
        }
    }

    private ImageView createImageView(int actionImgDrawableId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(actionImgDrawableId);

        return imageView;
    }

    /**
     * Fixes the image to an 18dp square and centres the drawable without scaling it.
     */
    private void styleActionImage(ImageView imageView) {
        int length = FSScreen.dip2px(18);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, length);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }

    public void setContentSingleLine(boolean singleLine) {
        if (contentView != null) {
            contentView.setSingleLine(singleLine);
        }
    }

    @Override
    public ViewGroup getItemContainer() {
        return (ViewGroup) getView();
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getValueView() {
        return contentView;
    }

    @Override
    public TextView getHintView() {
        return helpTextView;
    }

    @Override
    public void setText(CharSequence attrName) {
        TextView tvTitle = getTitleView();
        if (tvTitle != null) {
            tvTitle.setText(attrName);
        }
    }

    /**
     * The value is stored before converting because display only accepts results whose tag equals
     * it; with a null runner no conversion runs and the content text stays as it was.
     */
    @Override
    public void setValue(Object value) {
        this.value = value;
        IDataConvertRunner convertRunner = createDataConvertRunner();
        if (convertRunner != null) {
            convertRunner.convert(this, getFieldContentConverter(), value, this);
        }
    }

    public void setContentText(CharSequence text) {
        TextView tvContent = getValueView();
        if (tvContent != null) {
            tvContent.setText(text);
        }
    }

    /**
     * Subclasses override this to change how values are converted; the base returns the shared
     * SyncDataConvertRunner instance.
     */
    public IDataConvertRunner createDataConvertRunner() {
        return SyncDataConvertRunner.getInstance();
    }

    /**
     * Guards against stale results: after setValue(a) then setValue(b), a late result tagged a
     * fails the isEqualValue check and is dropped. A null content clears the text.
     */
    @Override
    public void display(Object tag, Object content) {
        if (MetaDataUtils.isEqualValue(tag, value)) {
            setContentText(content == null ? "" : content.toString());
        }
    }

    /**
     * Returns an empty string when there is no content view, which isEmpty then reports as empty.
     */
    public String getContentText() {
        TextView tvValue = getValueView();
        return tvValue == null ? "" : tvValue.getText().toString();
    }

    /**
     * A null hint is replaced by an empty string before being set on the content view.
     */
    @Override
    public void setHint(CharSequence attrHint) {
        TextView tvValue = getValueView();
        if (tvValue != null) {
            tvValue.setHint(attrHint == null ? "" : attrHint);
        }
    }

    /**
     * Null or empty text hides the help text view entirely; any other text shows it.
     */
    @Override
    public void setSubText(CharSequence subText) {
        TextView helpTextView = getHintView();
        if (helpTextView != null) {
            if (TextUtils.isEmpty(subText)) {
                helpTextView.setVisibility(View.GONE);
            } else {
                helpTextView.setVisibility(View.VISIBLE);
                helpTextView.setText(subText);
            }
        }
    }

    @Override
    public void bindField(FormField formField) {
        this.formField = formField;
    }

    @Override
    public FormField getFormField() {
        return formField;
    }

    /**
     * The cast expects the base argument to be a FormFieldViewArg or null, whereas getObjectData
     * checks the type first.
     */
    public FormFieldViewArg getFormFieldViewArg(){
        return (FormFieldViewArg) super.getArg();
    }

    /**
     * Null when no FormField is bound; otherwise the bound field converted through its to method.
     */
    @Override
    public Field getField() {
        return formField == null ? null : formField.to(Field.class);
    }

    @Override
    public ObjectData getObjectData() {
        // Null when the argument is absent or not a FormFieldViewArg.
        return mArg != null && mArg instanceof FormFieldViewArg ? ((FormFieldViewArg) mArg).objectData : null;
    }

    public void setFieldContentConverter(IFieldContentConverter fieldContentConverter) {
        this.fieldContentConverter = fieldContentConverter;
    }

    /**
     * The interface converter is cast to IFieldContentConverter, so only that kind can be set
     * through this method.
     */
    @Override
    public void setConverter(IDataConverter converter) {
        setFieldContentConverter((IFieldContentConverter) converter);
    }

    @Override
    public IDataConverter getConverter() {
        return getFieldContentConverter();
    }

    public IFieldContentConverter getFieldContentConverter() {
        return fieldContentConverter;
    }

    /**
     * Emptiness is judged from the displayed text, not from the stored value.
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getContentText());
    }

    @Override
    public void setPresenter(BaseFieldMViewPresenter presenter) {
        this.presenter = presenter;
    }

    public BaseFieldMViewPresenter getPresenter() {
        return presenter;
    }

    /**
     * The loading indicator appears only when the host context implements ILoadingView. Otherwise
     * this does nothing, and so does dismissLoading.
     */
    protected void showLoading() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).showLoading();
        }
    }

    protected void dismissLoading() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).dismissLoading();
        }
    }

    /**
     * Narrows the base argument type by delegating to getFormFieldViewArg.
     */
    @Override
    public FormFieldViewArg getArg(){
        return getFormFieldViewArg();
    }
}
