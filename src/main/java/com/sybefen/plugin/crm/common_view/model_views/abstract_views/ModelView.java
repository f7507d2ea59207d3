/*
 * Abstract base for a form field widget: each subclass builds its Android view in inflateView,
 * which runs from this constructor through initView, and the base holds the field data, extra
 * data, listeners and enabled flag. Views can form a chain: createNextView asks the subclass hook
 * newNextView for a sibling, copies the shared data into it, and links it as nextView with the
 * level raised by one. The activity-result, new-intent, focus and visibility hooks are empty
 * defaults for subclasses to override.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

public abstract class ModelView {

    public Context context;
    protected View view;

    /**
     * Starting depth limit; createNextView copies depthLimit unchanged into each new view, so
     * every view in one chain carries the same limit.
     */
    private final int defaultDepth = 5;
    public ModelView parentView;
    public ModelView nextView;
    protected int depthLimit = defaultDepth;
    private Object fieldData;
    private Object extraData;
    private boolean cloneable = false;
    protected boolean enabled = false;
    /**
     * The root view is at level 0, and each view made by createNextView is one level deeper than
     * the view that created it.
     */
    public int level = 0;

    public OnCloneListener cloneListener;
    public OnChangeListener changeListener;

    public interface OnCloneListener {
        void onClone();
    }

    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * inflateView runs here, before any subclass field initializer or constructor body, so
     * subclass fields set in the subclass constructor are not yet set during inflation.
     */
    public ModelView(Context context) {
        this.context = context;
        initView();
    }

    public Context getContext() {
        return context;
    }

    public void setCloneListener(OnCloneListener cloneListener) {
        this.cloneListener = cloneListener;
    }


    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    /**
     * Stores the flag first and then passes the current view back to inflateView, so the subclass
     * can restyle it for the new state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        inflateView(view);
    }

    public abstract void setSubtitle(String text);//设置subtitle

    public abstract void setHint(String text);

    public ModelView getNextView() {
        return nextView;
    }

    public void setCloneable(boolean cloneable) {
        this.cloneable = cloneable;
    }

    public boolean isCloneable() {
        return cloneable;
    }

    protected void initView() {
        view = inflateView(view);
    }

    public abstract View inflateView(View view);

    public abstract boolean isEmpty();

    /**
     * Returns null and leaves nextView null when a subclass does not override newNextView.
     * fieldData must be a non-null UserDefinedFieldInfo, or the cast or the caption read throws.
     * For example, a root at level 0 with the caption "Phone" yields a cloneable view at level 1
     * with the hint "Phone1".
     */
    public ModelView createNextView() {
        this.nextView = newNextView();
        if (nextView == null) return null;
        nextView.fieldData = fieldData;
        nextView.extraData = extraData;
        nextView.level = level + 1;
        nextView.depthLimit = this.depthLimit;
        String text = ((UserDefinedFieldInfo) fieldData).mFieldcaption;
        nextView.setHint(text + nextView.level);
        nextView.setCloneable(true);
        return nextView;
    }

    /**
     * Default hook with no successor, so createNextView stops at once; subclasses that support
     * cloning return a fresh instance here.
     */
    protected ModelView newNextView() {
        return null;
    }


    public View getView() {
        return view;
    }

    public void setFieldData(Object object) {
        this.fieldData = object;
    }

    public Object getFieldData() {
        return this.fieldData;
    }

    public void setExtraData(Object object) {
        extraData = object;
    }

    public Object getExtraData() {
        return extraData;
    }

    /**
     * The default does nothing; subclasses that start another activity override this to read its
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onFocusChanged(boolean focus) {
    }

    public void onVisibleChanged(boolean visible) {

    }

    public View getExtraView() {
        return null;
    }

    //共同的样式
    protected void applyTextSizes(boolean enabled, TextView title, TextView content) {
        // Nothing changes unless both views are non-null; an enabled field gets the smaller 12/14
        // dip sizes, a disabled one the larger 14/16.
        if (title != null && content != null) {
            if (enabled) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

}
