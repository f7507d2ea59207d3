/*
 * Builds a vertical strip of a top divider, a tab title row with an indicator bar under it, a
 * second divider and a ViewPager. It keeps two parallel lists, fragments and their tab views, in
 * step. init must run first, since it creates the rows every other method touches. Tabs are added
 * next, then setupViewPager hands the fragment list to a FragmentPagerAdapter. Tab clicks, swipes
 * and setCurrentItem all end in highlight, which recolours the titles and slides the indicator;
 * page events are passed on to one optional outside listener.
 */
package com.sybefen.cmviews.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a ViewPager of fragments: a row of tab titles with an indicator under the current
 * one, a divider, and the pager. Tabs are added with addTab and shown by setupViewPager; tapping a
 * title or swiping changes the page and the highlighted title.
 */
public class ViewPagerCtrl extends LinearLayout {
    /**
     * Set by init and needed by setupViewPager and clear for the support FragmentManager.
     */
    private FragmentActivity activity;
    private LinearLayout titleLayout;
    private LinearLayout tabRow;
    private ImageView image;
    private View topDivider;
    private View dividerView;
    private ViewPager viewPager;
    /**
     * fragments and tabViews share indices: entry i of each is the same tab, and every add or
     * clear changes both together.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<View> tabViews = new ArrayList<View>();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int textColor = Color.GRAY;
    private int highTxtColor = Color.BLACK;
    /**
     * When set before setupViewPager, every page is kept alive instead of only the neighbours of
     * the current one.
     */
    private boolean fragNested;

    public ViewPagerCtrl(Context context) {
        super(context);
    }

    public ViewPagerCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(FragmentActivity activity) {
        this.activity = activity;
        setOrientation(VERTICAL);
        removeAllViews();
        topDivider = new View(activity);
        topDivider.setBackgroundColor(0xFFE0E0E0);
        addView(topDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleLayout = new LinearLayout(activity);
        titleLayout.setOrientation(VERTICAL);
        tabRow = new LinearLayout(activity);
        // Tab titles get a 44dp row; the indicator below it is 2dp high and 0 wide until highlight
        // sizes it.
        titleLayout.addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        image = new ImageView(activity);
        image.setBackgroundColor(highTxtColor);
        titleLayout.addView(image, new LayoutParams(0, dp(2)));
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dividerView = new View(activity);
        dividerView.setBackgroundColor(0xFFE0E0E0);
        addView(dividerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewPager = new ViewPager(activity);
        // FragmentPagerAdapter adds page fragments to their container by view id, so the pager
        // needs a real id before an adapter is set.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left after the title rows and
        // dividers.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initWithTextColor(FragmentActivity activity, int textColor) {
        this.textColor = textColor;
        init(activity);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addTab(int index, String title, Fragment fragment) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(textColor);
        addTabView(index, fragment, tab);
    }

    public void addTabWithTag(int index, String title, Fragment fragment, String tag) {
        addTab(index, title, fragment);
        // indexOf finds the first slot holding this fragment, which is the one just added unless
        // the same fragment was already in the list.
        tabViews.get(fragments.indexOf(fragment)).setTag(tag);
    }

    /** Adds a tab whose title row entry is the given view. */
    public void addTabView(int index, Fragment fragment, View tabView) {
        // Clamps the insertion point: with two tabs, index -3 inserts at 0 and index 9 appends at
        // 2.
        int position = Math.max(0, Math.min(index, fragments.size()));
        fragments.add(position, fragment);
        tabViews.add(position, tabView);
        // Equal weights over width 0 give every tab the same width, which getEachTabLen and the
        // indicator offset in highlight rely on.
        tabRow.addView(tabView, position, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so tabs inserted before this one later on
                // still select the right page.
                setCurrentItem(tabViews.indexOf(v));
            }
        });
    }

    public void setTabTitle(int index, String title) {
        // Only tabs made by addTab are TextViews; custom views from addTabView and out-of-range
        // indices are left alone.
        if (index >= 0 && index < tabViews.size() && tabViews.get(index) instanceof TextView) {
            ((TextView) tabViews.get(index)).setText(title);
        }
    }

    /** Shows the added tabs and selects the first. */
    public void setupViewPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        if (fragNested) {
            // For example, four tabs give a limit of four, so no page's fragment is destroyed when
            // paging away.
            viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Marks the pager's current page, 0 for a fresh adapter, because no selection event fires
        // for it.
        highlight(viewPager.getCurrentItem());
    }

    /**
     * Colours only TextView tabs, then moves the indicator by whole tab widths: with 1080px and
     * three tabs each tab is 360px, so position 2 gets leftMargin 720.
     */
    private void highlight(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) instanceof TextView) {
                ((TextView) tabViews.get(i)).setTextColor(i == position ? highTxtColor : textColor);
            }
        }
        int width = getEachTabLen();
        LayoutParams lp = (LayoutParams) image.getLayoutParams();
        lp.width = width;
        lp.leftMargin = width * position;
        image.setLayoutParams(lp);
    }

    /** Width of one tab title, the screen width shared out over the tabs. */
    public int getEachTabLen() {
        // Before the first layout getWidth is 0, so the screen width is used instead; with no tabs
        // the whole width is returned, avoiding a division by zero.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return fragments.isEmpty() ? width : width / fragments.size();
    }

    public void setCurrentItem(int index) {
        // Out-of-range indices are ignored; highlight is also called directly because the pager
        // sends no selection event when the index is already current or before setupViewPager
        // attaches its listener.
        if (index >= 0 && index < fragments.size()) {
            viewPager.setCurrentItem(index);
            highlight(index);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Fragment getFragment(int index) {
        return index >= 0 && index < fragments.size() ? fragments.get(index) : null;
    }

    public LinearLayout getTitleLayout() {
        return titleLayout;
    }

    public ImageView getImage() {
        return image;
    }

    public View getDividerView() {
        return dividerView;
    }

    public void hideTopDivider() {
        topDivider.setVisibility(GONE);
    }

    public void setRootBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBgExceptLine(int color) {
        tabRow.setBackgroundColor(color);
    }

    public void setTabColor(int color) {
        image.setBackgroundColor(color);
    }

    public void setHighTxtColor(int color) {
        // Takes effect on the next highlight and leaves the indicator colour alone, which only
        // init and setTabColor set.
        highTxtColor = color;
    }

    public void setTextColor(int color) {
        // Used for tabs created after this call and for unselected titles at the next highlight.
        textColor = color;
    }

    public void setDivierBg(int color) {
        dividerView.setBackgroundColor(color);
    }

    /** Pages that are fragments inside a fragment are all kept alive. */
    public void setIsFragNested(boolean nested) {
        this.fragNested = nested;
    }

    public void clearFragments() {
        // Drops only this view's lists and title views; fragments the FragmentManager already
        // holds stay there, which clear deals with.
        fragments.clear();
        tabViews.clear();
        if (tabRow != null) {
            tabRow.removeAllViews();
        }
    }

    public void clear() {
        if (viewPager != null) {
            // The adapter goes first so the pager stops asking for pages while their fragments are
            // removed.
            viewPager.setAdapter(null);
            if (!fragments.isEmpty()) {
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
                // All removals go in one transaction that may run after state saving and is
                // executed at once, so the same fragments can be added again right away.
                ft.commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        }
        clearFragments();
    }
}
