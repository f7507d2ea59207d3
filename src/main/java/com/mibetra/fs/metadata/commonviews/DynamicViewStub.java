/*
 * Zero-size placeholder view that swaps itself for a view supplied at run time instead of a layout
 * resource. setInflatedView stores a weak reference to the replacement; inflate, also triggered by
 * making the stub visible, removes the stub from its parent and adds the replacement at the stub's
 * index with the stub's layout params. The first inflate records the parent and index, which
 * revert uses to put the stub back when the replacement still sits in that parent. While a
 * replacement is held, setVisibility is passed on to it.
 */
package com.mibetra.fs.metadata.commonviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mibetra.fs.metadata.R;

import java.lang.ref.WeakReference;

public class DynamicViewStub extends View {
    @IdRes
    private int inflatedId;

    @Nullable
    private WeakReference<ViewGroup> parentRef;
    private int viewIndex = -1;

    @Nullable
    private WeakReference<View> inflatedRef;
    @Nullable
    private OnInflateListener inflateListener;

    public interface OnInflateListener {
        void onInflate(DynamicViewStub stub, View inflated);
    }

    public DynamicViewStub(Context context) {
        this(context, null);
    }

    public DynamicViewStub(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Styled attributes are read here, as View receives only the context; inflatedId and the
     * stub's own id come from the DynamicViewStub styleable. Starting GONE while no replacement is
     * set keeps setVisibility from inflating during construction.
     */
    public DynamicViewStub(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DynamicViewStub, defStyleAttr, defStyleRes);
        inflatedId = attributes.getResourceId(R.styleable.DynamicViewStub_inflatedId, View.NO_ID);
        final int id = attributes.getResourceId(R.styleable.DynamicViewStub_id, NO_ID);
        attributes.recycle();

        setId(id);
        setVisibility(View.GONE);
        setWillNotDraw(true);
    }

    @IdRes
    public int getInflatedId() {
        return inflatedId;
    }

    /**
     * Any earlier replacement is reverted first, so the stub is back in its parent before the new
     * view is held; a null view just leaves the reference cleared.
     */
    public DynamicViewStub setInflatedView(View view) {
        revert();
        if (view != null) {
            inflatedRef = new WeakReference<>(view);
        }
        return this;
    }

    /**
     * Measures to zero and draws nothing, so the placeholder takes no room in layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // nothing
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // nothing
    }

    @Override
    public void setVisibility(int visibility) {
        // With a replacement set, visibility goes to that view; if it has been garbage collected,
        // this throws instead.
        if (inflatedRef != null) {
            final View inflated = inflatedRef.get();
            if (inflated == null) {
                throw new IllegalStateException("setVisibility called on un-referenced view");
            } else {
                inflated.setVisibility(visibility);
            }
        } else {
            super.setVisibility(visibility);
            // Showing the stub inflates it, which throws unless setInflatedView was called first;
            // GONE only hides the stub.
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                inflate();
            }
        }
    }

    private boolean hasInflatedView() {
        return inflatedRef != null && inflatedRef.get() != null;
    }

    public View inflate() {
        // Parent and index are captured only on the first inflate and reused by later revert and
        // inflate calls.
        if (parentRef == null) {
            final ViewParent parent = getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parentRef = new WeakReference<>((ViewGroup) parent);
                viewIndex = ((ViewGroup) parent).indexOfChild(this);
            }
        }
        if (getParent() == null || !(getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("ModelViewStub must have a non-null ViewGroup viewParent");
        }
        if (!hasInflatedView()) {
            throw new IllegalArgumentException("ModelViewStub must have a valid InflatedView");
        } else {
            final ViewGroup parent = (ViewGroup) getParent();
            final View view = inflatedRef.get();

            if (inflatedId != NO_ID) {
                view.setId(inflatedId);
            }
            // The stub leaves the parent before the view is added, so the view takes the stub's
            // index. The view must not already have a parent, since ViewGroup.addView rejects such
            // a child.
            parent.removeViewInLayout(this);

            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                parent.addView(view, viewIndex, layoutParams);
            } else {
                parent.addView(view, viewIndex);
            }
            if (inflateListener != null) {
                inflateListener.onInflate(this, view);
            }
            return view;
        }
    }

    /**
     * The stub is put back only if the replacement still sits in the recorded parent; either way
     * the reference is dropped, so later setVisibility calls apply to the stub again.
     */
    public void revert() {
        if (hasInflatedView()) {
            final View view = inflatedRef.get();
            final ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                final ViewGroup parentGroup = (ViewGroup) parent;
                if (parentRef != null && parentRef.get() != null) {
                    final ViewGroup originalParent = parentRef.get();
                    if (parentGroup == originalParent) {
                        parentGroup.removeViewInLayout(view);
                        originalParent.addView(this, viewIndex);
                    }
                }
            }
            inflatedRef.clear();
            inflatedRef = null;
        }
    }

    public void setOnInflateListener(OnInflateListener inflateListener) {
        this.inflateListener = inflateListener;
    }
}
