/*
 * Base for editable form cells that links the shown value to validation, back-fill, saved state,
 * remote calculation and parent-to-child change notices. The disabled flag is kept here and copied
 * to the content, help and title views. A content checker, if set, validates the trimmed text.
 * Back-fill info keyed by field name can set the value and lock the cell. Saved state keeps both
 * the shown text and a Serializable value.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfoIndex;
import com.mibetra.fs.metadata.modify.backfill.BackFillView;
import com.mibetra.fs.metadata.modify.checker.IDataCheckerView;
import com.mibetra.fs.metadata.modify.checker.IFieldCheckerContext;
import com.mibetra.fs.metadata.modify.checker.IFieldContentChecker;
import com.mibetra.fs.metadata.modify.modelviews.IEditableItemView;
import com.mibetra.fs.metadata.modify.remote_calculate.FieldMVRemoteCalImpl;
import com.mibetra.fs.metadata.modify.remote_calculate.IGetRemoteCalculate;
import com.mibetra.fs.metadata.modify.remote_calculate.IRemoteCalculable;
import com.mibetra.fs.modelviews.ISaveInstanceState;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.MultiContext;
import com.mibetra.fs.modelviews.relation.ChildObserver;
import com.mibetra.fs.modelviews.relation.IModelRelationView;
import com.mibetra.fs.modelviews.relation.ModelRelation;
import com.mibetra.fs.modelviews.relation.ParentChangeListener;
import com.mibetra.fs.modelviews.relation.ParentObservable;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.sybefen.dataimpl.utils.StartActForResultImpl;

import java.io.Serializable;
import java.util.List;

/**
 * 可编辑的单元格
 */

public abstract class AbsEditableItemMView extends AbsItemMView implements BackFillView, IDataCheckerView<IFieldContentChecker>,
        IFieldCheckerContext, IEditableItemView, IGetRemoteCalculate, ISaveInstanceState, ChildObserver, IModelRelationView, ParentObservable {
    /**
     * Bundle keys for the shown text and the raw value; assembleInstanceState and
     * restoreInstanceState must use the same keys.
     */
    private final String contentKey = "KEY_SAVE_CONTENT_STR";
    private final String valueKey = "KEY_SAVE_VALUE";
    /**
     * Stays null when the context is not an Activity and no fragment comes through
     * setMultiContext. A fragment, when present, replaces the Activity-based launcher.
     */
    protected IStartActForResult activityLauncher;
    private boolean disabled;
    private boolean required;
    private IFieldContentChecker contentChecker;
    private IRemoteCalculable remoteCalculable;

    public AbsEditableItemMView(Context context) {
        super(context);
        if (context instanceof Activity) {
            this.activityLauncher = new StartActForResultImpl((Activity) context);
        }
        this.remoteCalculable = new FieldMVRemoteCalImpl(this);
    }

    @Override
    public void setMultiContext(@NonNull MultiContext multiContext) {
        super.setMultiContext(multiContext);
        if (multiContext.getFragment() != null) {
            activityLauncher = new StartActForResultImpl(multiContext.getFragment());
        }
    }

    @Override
    public void setDisabled(boolean disabled) {
        // The flag is stored before the views are updated.
        this.disabled = disabled;
        updateEditState(disabled);
    }

    public void updateEditState(boolean disabled) {
        if (contentView != null) {
            contentView.setEnabled(!disabled);
            // The hint is cleared whichever way the state changes, so enabling the cell again does
            // not bring a hint back.
            contentView.setHint("");
        }
        if (helpTextView != null) {
            helpTextView.setEnabled(!disabled);
        }
        if (titleView != null) {
            titleView.setEnabled(!disabled);
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public String getErrorMessage() {
        // An empty string when no checker is set; otherwise the checker's message as text.
        return contentChecker == null ? "" : contentChecker.getMessage().toString();
    }

    @Override
    public Object getValue() {
        return getContentText();
    }

    @Override
    public boolean isPassed() {
        // Checks with showError set to true, so calling isPassed may also display the error.
        return check(true);
    }

    @Override
    public boolean check(boolean showError) {
        if (contentChecker != null) {
            // The text is trimmed first, so " a " is checked as "a" and an entry of only spaces as
            // an empty string. Without a checker every value passes.
            return contentChecker.checkField(getContentText().trim(), this, showError);
        }
        return true;
    }

    @Override
    public void setChecker(IFieldContentChecker checker) {
        this.contentChecker = checker;
    }

    public IFieldContentChecker getContentChecker() {
        return this.contentChecker;
    }

    @Override
    public void bindBackFillInfo(BackFillInfoIndex backFillInfoIndex) {
        // Nothing changes when there is no index or no bound form field.
        if (backFillInfoIndex == null || getFormField() == null) {
            return;
        }
        BackFillInfo backFillInfo = backFillInfoIndex.getBackFillInfo(getFormField().getFieldName());
        if (backFillInfo == null) {
            return;
        }
        if (backFillInfo.value != null) {
            setValue(backFillInfo.value);
        }
        // The cell is disabled if the field is read-only or the entry is not editable, so
        // readOnly=false with editable=false still disables it. This also runs when the back-fill
        // value is null, so a matching entry can lock the cell without changing its value.
        setDisabled(getFormField().isReadOnly() || !backFillInfo.editable);
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // Empty text is not stored, so on restore getString returns null for this key and
        // setContentText gets null.
        if (getValueView() != null && !TextUtils.isEmpty(getValueView().getText())) {
            bundle.putString(contentKey, getValueView().getText().toString());
        }
        // A value that is not Serializable is dropped and comes back as null on restore.
        if (value instanceof Serializable) {
            bundle.putSerializable(valueKey, (Serializable) value);
        }
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle bundle) {
        super.restoreInstanceState(bundle);
        if (bundle != null) {
            value = bundle.getSerializable(valueKey);
            setContentText(bundle.getString(contentKey));
        }
    }

    /**
     * Set from outside; a parent reaches it through getParentChangeListener when it notifies its
     * children.
     */
    private ParentChangeListener parentChangeListener = null;

    @Override
    public ParentChangeListener getParentChangeListener() {
        return parentChangeListener;
    }

    public void setParentChangeListener(ParentChangeListener listener) {
        parentChangeListener = listener;
    }

    private ModelRelation modelRelation = null;

    @Override
    public final void setModelRelation(ModelRelation modelRelation) {
        this.modelRelation = modelRelation;
    }

    @Override
    public final ModelRelation getModelRelation() {
        return this.modelRelation;
    }

    @Override
    public void notifyChildrenChanged(Object args) {
        ModelRelation thisModelRelation = getModelRelation();
        // Only the direct children in the ModelRelation are notified, and only those that are
        // ChildObserver with a listener set. Nothing happens without a relation or a child list.
        if (thisModelRelation != null && thisModelRelation.getChildModelViews() != null) {
            for (ModelView modelView : thisModelRelation.getChildModelViews()) {
                if (modelView instanceof ChildObserver) {
                    ParentChangeListener childListener = ((ChildObserver) modelView).getParentChangeListener();
                    if (childListener != null) {
                        childListener.onParentChanged(args);
                    }
                }
            }
        }
    }

    public void notifyChildrenChanged() {
        notifyChildrenChanged(null);
    }

    /**
     * 扩展点: 子类可重新实现远程计算, 默认为 {@link FieldMVRemoteCalImpl}.
     *
     * @return IRemoteCalculable
     */
    @Override
    public IRemoteCalculable getRemoteCalculable() {
        return remoteCalculable;
    }
}
