/*
 * Shows a FragmentManager back stack as a horizontal row of breadcrumb views, one per entry, and
 * brings the row up to date each time the back stack changes. On each change, refreshCrumbs keeps
 * the views that still match the stack from the bottom up and replaces the rest. It then restyles
 * them so only the last crumb is dark and has no icon, hides older crumbs beyond maxVisible when
 * that limit is set, and scrolls to the right end. Tapping a crumb calls the registered click
 * listener, which may or may not stop the default action. That default pops the stack back to the
 * tapped entry and then notifies the pop listener. fragmentManager and handler must be non-null
 * before any back-stack change or crumb click reaches this view.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CrumbWrapFragmentScrollView extends HorizontalScrollView implements FragmentManager.OnBackStackChangedListener {

    public interface OnBackStackPopListner {

        /**
         * 点击后退
         */
        void onBackStackPop();

    }

    public interface OnBreadCrumbClickListener {

        /**
         * 点击导航列表
         *
         * @param backStackEntry 数据对象
         * @param i 序号
         */
        boolean onBreadCrumbClick(FragmentManager.BackStackEntry backStackEntry, int i);

    }

    FragmentManager fragmentManager;
    LinearLayout crumbLayout;

    Resources resources;
    LayoutInflater inflater;
    Handler handler;

    OnBreadCrumbClickListener breadCrumbClickListener;
    OnBackStackPopListner backStackPopListener;
    private TitleNameChangeListner titleNameChangeListener;

    /**
     * When true, a registered click listener fully replaces the default pop. When false, the pop
     * still runs after the callback.
     */
    boolean consumeClicks;
    /**
     * Number of trailing crumbs left visible. Any value below 1, including the default -1, leaves
     * crumb visibility untouched, so all crumbs stay shown.
     */
    int maxVisible = -1;

    private final String TAG = "Crumbs";
    private int darkColor;
    private int highlightColor;

    public CrumbWrapFragmentScrollView(Context context) {
        this(context, null);
    }

    public CrumbWrapFragmentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrumbWrapFragmentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
        darkColor = resources.getColor(R.color.contacts_crumb_dark);
        highlightColor = resources.getColor(R.color.contacts_crumb_highlight);
        // The crumb row is inflated against this view to get its layout params, then attached with
        // addView as the single child this scroll view holds. Every crumb is added to this row.
        crumbLayout = (LinearLayout) inflater.inflate(R.layout.bread_crumbs_layout, this, false);
        addView(crumbLayout);
    }

    public void setMaxVisible(int visibleCrumbs) {
        // Values below 1 throw IllegalArgumentException, so the -1 "no limit" state cannot be
        // restored through this setter.
        if (visibleCrumbs < 1) {
            throw new IllegalArgumentException("visibleCrumbs must be greater than zero");
        }
        this.maxVisible = visibleCrumbs;
    }

    public void setBreadCrumbClickListener(OnBreadCrumbClickListener onBreadCrumbClickListener, boolean consumeClicks) {
        this.breadCrumbClickListener = onBreadCrumbClickListener;
        this.consumeClicks = consumeClicks;
    }

    public void setOnBreadCrumbClickListener(OnBreadCrumbClickListener onBreadCrumbClickListener) {
        // Uses consumeClicks false, so the default pop still runs after the callback.
        setBreadCrumbClickListener(onBreadCrumbClickListener, false);
    }

    @Override
    public void onBackStackChanged() {
        // Crumbs are rebuilt before the title callback, so both reflect the same stack.
        refreshCrumbs();
        if (titleNameChangeListener != null) {
            // The top of the stack is the entry at count - 1. With an empty stack the title
            // listener is not called, and a null crumb title is reported as an empty string.
            int curPos = fragmentManager.getBackStackEntryCount();
            if (curPos > 0) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(curPos - 1);
                CharSequence title = entry.getBreadCrumbTitle();
                titleNameChangeListener.onTitleChanged(title != null ? title.toString() : "");
            }
        }
    }

    public String[] getCurPathArray() {
        // Collects the text of every crumb in order, bottom of the stack first, including crumbs
        // hidden by maxVisible. The array is empty when there are no crumbs.
        int childCount = crumbLayout.getChildCount();
        String[] curPosArray = new String[childCount];
        for (int i = 0; i < childCount; i++) {
            View child = crumbLayout.getChildAt(i);
            TextView textView = (TextView) child.findViewById(R.id.crumb_name_tv);
            String text = textView.getText().toString();
            curPosArray[i] = text;
        }
        return curPosArray;
    }

    void refreshCrumbs() {
        FragmentManager fragmentManager = this.fragmentManager;
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        int existingBcrumbs = crumbLayout.getChildCount();

        // Example: stack A,B,C with views A,B,D. At i = 2 the tag D differs from C, so D is
        // removed, existingBcrumbs becomes 2, and a new view for C is inflated and appended.
        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry bse = fragmentManager.getBackStackEntryAt(i);
            // Tags are compared by reference, so a different entry object at the same position
            // counts as a divergence.
            if (i < existingBcrumbs
                    && crumbLayout.getChildAt(i).getTag() != bse) {
                // The backstacks have diverged at i-th entry. Remove everything
                // (in the view) from here.
                for (int rmIdx = i; rmIdx < existingBcrumbs; rmIdx++) {
                    crumbLayout.removeViewAt(i); // Views are shifting left
                                                 // always, so remove at i-th
                                                 // position.
                }
                // Lowering the count makes the check below inflate a fresh view for this entry and
                // every later one.
                existingBcrumbs = i;
            }
            if (i >= existingBcrumbs) {
                View bcView = inflater.inflate(R.layout.bread_crumb_item_layout, this, false);
                TextView tv = (TextView) bcView.findViewById(R.id.crumb_name_tv);
                tv.setText(bse.getBreadCrumbTitle());
                crumbLayout.addView(bcView);

                // The tag links the view to its entry. Both the divergence check above and the
                // click handler read it.
                bcView.setTag(bse);
                bcView.setOnClickListener(crumbClickListener);
            }
        }

        // Remove views on top, corresponding to last n backstack entries.
        existingBcrumbs = crumbLayout.getChildCount();
        // Handles a shrunk stack. With 2 entries and 4 views, the views at index 3 and then 2 are
        // removed.
        for (; existingBcrumbs > backStackEntryCount; existingBcrumbs--) {
            crumbLayout.removeViewAt(existingBcrumbs - 1);
        }

        // formatting
        for (int i = 0; i < existingBcrumbs; i++) {
            View bcView = crumbLayout.getChildAt(i);
            boolean isLast = i >= existingBcrumbs - 1;
            updateCrumbStyle(bcView, isLast);
            if (maxVisible > 0) {
                // Example: 5 crumbs and maxVisible 2 hide indices 0 to 2 (i < 3) and show indices
                // 3 and 4.
                if (i < existingBcrumbs - maxVisible) {
                    bcView.setVisibility(View.GONE);
                } else {
                    bcView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Posted to the handler instead of run at once, so the scroll to the right end runs after
        // the current refresh returns and the newest crumb ends up in view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CrumbWrapFragmentScrollView.this.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private OnClickListener crumbClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof FragmentManager.BackStackEntry) {
                FragmentManager.BackStackEntry bse = (FragmentManager.BackStackEntry) tag;
                if (breadCrumbClickListener != null) {
                    // The index argument is always 0 here and the returned boolean is ignored.
                    // Only consumeClicks decides whether the pop below is skipped.
                    breadCrumbClickListener.onBreadCrumbClick(bse, 0);
                    if (consumeClicks) {
                        return;
                    }
                }
                // Flags 0 pops every entry above the tapped one but keeps that entry, so tapping
                // the last crumb pops nothing.
                fragmentManager.popBackStack(bse.getId(), 0);
                if (backStackPopListener != null) {
                    backStackPopListener.onBackStackPop();
                }
            } else {
                // A clicked view without an entry tag returns the stack to its first entry, if
                // there is one.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry temp = fragmentManager.getBackStackEntryAt(0);
                    fragmentManager.popBackStack(temp.getId(), 0);
                }
            }
        }
    };

    /**
     * The last crumb gets the dark color and hides its icon. Every other crumb uses the highlight
     * color and shows the icon.
     */
    public void updateCrumbStyle(View bcView, boolean isLast) {
        TextView tv = (TextView) bcView.findViewById(R.id.crumb_name_tv);
        ImageView iv = (ImageView) bcView.findViewById(R.id.crumb_icon_img);
        if (isLast) {
            tv.setTextColor(darkColor);
            iv.setVisibility(View.GONE);
        } else {
            tv.setTextColor(highlightColor);
            iv.setVisibility(View.VISIBLE);
        }
    }

}
