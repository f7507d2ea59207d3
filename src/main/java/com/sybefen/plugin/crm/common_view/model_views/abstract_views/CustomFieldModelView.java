/*
 * Base class for CRM field views that ties each view to a UserDefinedFieldInfo tag. From that tag
 * it derives editability, readability, text styles and a red marker for required fields. Setting a
 * tag always builds a new SFAFieldMVRemoteCalImpl over the view, so remote calculation reads
 * whichever tag was set last. Cloning runs through prepareClone, which asks createClone for a new
 * view and copies the tag, argument, level and next index into it; the base createClone returns
 * null, so cloning yields nothing unless it is overridden. Visibility, pending state, a model
 * relation and an activity-result starter are also held here for callers.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.mibetra.fs.modelviews.relation.ModelRelation;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 管理所有crm普通、自定义字段 ModelView
 */
public abstract class CustomFieldModelView extends CrmModelView implements ICalculateModelView.IFormulaModelView, IFieldModelView {

    public abstract void setTitle(String title);

    /**
     * The context is cast to Activity for the StartActForResultImpl, so it must be an Activity or
     * construction fails with ClassCastException. A blank UserDefinedFieldInfo is set first so
     * getTag and the remote calculator have a tag before any real one arrives.
     */
    public CustomFieldModelView(Context context) {
        super(context);
        UserDefinedFieldInfo tag = new UserDefinedFieldInfo();
        setTag(tag);
        startActForResult = new StartActForResultImpl((Activity) context);
    }

    @Override
    public void setTag(UserDefinedFieldInfo tag) {
        // mTag is assigned before the calculator is built because SFAFieldMVRemoteCalImpl reads
        // getTag once in its constructor; swapping these two lines would leave the calculator
        // holding the previous tag.
        this.mTag = tag;
        remoteCalculator = new SFAFieldMVRemoteCalImpl(this);
    }

    public UserDefinedFieldInfo getTag() {
        // Returns null when the tag is missing or is some other type, so callers have to check for
        // null.
        return mTag instanceof UserDefinedFieldInfo ? (UserDefinedFieldInfo) mTag : null;
    }

    public void updateEditable(boolean isEdit) {

    }

    // fieldAuth: 2 = read and write, 1 = read only
    public boolean isEditAbleByFieldAuth(){
        // A view with no tag, or with a tag of another type, counts as editable. With a
        // UserDefinedFieldInfo only fieldAuth 2 passes, so 1 or any other value gives false.
        return  mTag == null || !(mTag instanceof UserDefinedFieldInfo) || ((UserDefinedFieldInfo)mTag).fieldAuth == 2;
    }

    public boolean isReadAbleByFieldAuth(){
        // Falls back to true in the same way when there is no UserDefinedFieldInfo. fieldAuth 1 or
        // 2 is readable, so a value such as 0 makes the field neither readable nor editable.
        return mTag == null || !(mTag  instanceof UserDefinedFieldInfo) ||
                ((UserDefinedFieldInfo)mTag).fieldAuth == 2
                || ((UserDefinedFieldInfo)mTag).fieldAuth == 1;
    }

    @Override
    public void setEditAbleStyle(boolean isEdit, TextView tvTitle, TextView tvContent) {
        // Both views are required; if either is null, neither is restyled. Editable fields get
        // distinct title and content colours, while non-editable ones share one grey for both.
        if (tvTitle == null || tvContent == null) return;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setTextColor(isEdit ? Color.parseColor("#666e7a") : Color.parseColor("#bdc2c7"));

        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvContent.setTextColor(isEdit ? Color.parseColor("#3b4047") : Color.parseColor("#bdc2c7"));
    }

    @Override
    public void setStyle(boolean isNarrowStyle, TextView tvTitle, TextView tvContent) {
        // The narrow layout uses 12dp title and 15dp content, and the normal layout 14dp and 16dp,
        // matching the sizes setEditAbleStyle applies. Each view is skipped on its own when it is
        // null.
        if (isNarrowStyle) {
            if (tvTitle != null) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            if (tvContent != null) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        } else {
            if (tvTitle != null) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (tvContent != null) {
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    //是否能被克隆
    private boolean isCloneable = false;
    private final int maxLevel = 5;//限制条目叠加样式个数
    /**
     * Starts at the maxLevel cap of 5, and prepareClone copies it unchanged into every clone.
     */
    protected int level = maxLevel;
    protected IFieldModelView.OnCloneListener onCloneListener;
    /**
     * The source view keeps 0, and prepareClone gives each clone its parent's index plus one,
     * which is also appended to the clone's title.
     */
    public int index = 0;//当前克隆的第几个?
    public CustomFieldModelView sourceView;
    public CustomFieldModelView cloneView;

    @Override
    public void setCloneable(boolean cloneable) {
        isCloneable = cloneable;
    }

    @Override
    public boolean isCloneable() {
        return isCloneable;
    }

    public CustomFieldModelView createClone() {
        // Returning null here makes prepareClone return null and leaves cloneView null.
        return null;
    }

    public CustomFieldModelView getClone() {
        return cloneView;
    }

    @Override
    public IFieldModelView cloneModel() {
        return createClone();
    }

    @Override
    public IFieldModelView getCloneModel() {
        return getClone();
    }

    public CustomFieldModelView prepareClone() {
        cloneView = createClone();
        if (cloneView == null) {
            return null;
        }
        // The clone shares this view's tag and argument objects rather than copies of them. setTag
        // also gives the clone its own remote calculator over that shared tag.
        cloneView.setTag(this.mTag);
        cloneView.setArg(this.mArg);
        cloneView.index = index + 1;
        cloneView.level = level;
        //修改标题
        UserDefinedFieldInfo tag = (UserDefinedFieldInfo) this.mTag;
        // The cast above requires mTag to be a UserDefinedFieldInfo. Example: a source with
        // caption "Phone" and index 0 yields a clone titled "Phone1" with index 1, and cloning
        // that clone gives "Phone2".
        cloneView.setTitle(tag.mFieldcaption + cloneView.index);
        cloneView.setCloneable(true);
        return cloneView;
    }

    @Override
    public void setOnCloneListener(IFieldModelView.OnCloneListener onCloneListener) {
        this.onCloneListener = onCloneListener;
    }

    protected boolean visible = true;

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void checkIsNullable(TextView tv) {
        // Nothing is marked when the view or tag is missing, when the argument is in SHOW mode, or
        // when the field is not required (mIsnotnull is false).
        if (tv == null || getTag() == null) {
            return;
        }
        if (getArg() != null && getArg() instanceof FieldModelViewArg && ((FieldModelViewArg) getArg()).mode == FieldModelViewArg.Type.SHOW) {
            return;
        }
        if (!getTag().mIsnotnull) {
            return;
        }
        // Prepends "* " and colours only those two characters red, leaving the rest of the text as
        // it was; filterNotNullPrefix strips this same prefix off again.
        StringBuilder stringBuilder = new StringBuilder("* ").append(tv.getText());
        SpannableString newText = new SpannableString(stringBuilder);
        newText.setSpan(new ForegroundColorSpan(Color.parseColor("#f27474")), 0, "* ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(newText);
    }

    @Override
    public String filterNotNullPrefix(TextView tv) {
        // Returns "" for a null view. Otherwise it strips one leading "* ", so "* Name" becomes
        // "Name" while "Name" comes back unchanged.
        if (tv == null) {
            return "";
        }
        String value = tv.getText().toString();
        if (value.startsWith("* ")) {
            value = value.substring("* ".length());
        }
        return value;
    }

    @Override
    public void addIInterceptTouchListener(InterceptTouchRootView.IInterceptTouchListener listener) {
        // A listener is registered only when the root view is an InterceptTouchRootView; with any
        // other root, or a null one, it is dropped without notice.
        if (mRootView != null
                && mRootView instanceof InterceptTouchRootView) {
            InterceptTouchRootView rootView = (InterceptTouchRootView) mRootView;
            rootView.addInterceptTouchListener(listener);
        }
    }


    private boolean pending;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }

    protected IStartActForResult startActForResult;

    public void setStartActForResult(IStartActForResult startActForResult) {
        this.startActForResult = startActForResult;
    }

    private ModelRelation modelRelation;

    public void setModelRelation(ModelRelation modelRelation) {
        this.modelRelation = modelRelation;
    }

    public ModelRelation getModelRelation() {
        return modelRelation;
    }

    /**
     * The base value is null, and the remote calculator's getCalculateValue returns whatever this
     * method yields.
     */
    public Object getFormulaResultValue() {
        return null;
    }

    protected SFAFieldMVRemoteCalImpl remoteCalculator;

    public SFAFieldMVRemoteCalImpl getRemoteCalculator() {
        return remoteCalculator;
    }
}
