/*
 * Builds a tab strip from a bundled layout. Each title becomes an equal-width text tab that
 * switches the ViewPager without smooth scrolling. setViewPager must run before clicks,
 * updateCursorWidth or setCurrentItem, because those use the stored pager and its adapter. Page
 * selection recolours the tab texts and moves the cursor image by whole tab widths. Tab width is
 * the screen width divided by the page count.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view.tabs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.crmstyleviews.R;
import com.sybefen.plugin.crm.common_view.scrollable_view.ViewPagerAdapter;

import java.util.List;

public class TabsLayout extends LinearLayout {
	private LinearLayout rootTitleLayout;
	private LinearLayout tabTitleLayout;
	private LinearLayout titleContainer;
	private View topDividerLine;
	private View bottomDividerLine;
	private ImageView cursor;
	private FragmentActivity activity;

	/*tx 新建tab时的颜色*/
	private int itemTextColor = -1;
	/*tx 默认的颜色*/
	private int normalTextColor = -1;
	/*tx 高亮的颜色*/
	private int highTextColor = -1;
	/*高亮下方的横线*/
	private int tabColor = -1;
	/*tabs的宽度*/
	private int tabWidth;
	/*当前的index*/
	private int currentIndex;
	private ViewPager viewPager;

	private ViewPagerAdapter pagerAdapter;

	public TabsLayout(Context context) {
		super(context);
		initView(context);
	}

	public TabsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TabsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		activity = (FragmentActivity) context;
		LayoutInflater.from(activity).inflate(R.layout.layout_scrollable_view_tabs, this);
		rootTitleLayout = (LinearLayout) findViewById(R.id.rootTitleLayout);
		topDividerLine = findViewById(R.id.top_divider_line);
		titleContainer = (LinearLayout) findViewById(R.id.titleContainer);
		tabTitleLayout = (LinearLayout) findViewById(R.id.titlelayout);
		bottomDividerLine = findViewById(R.id.bottom_divider_line);
		cursor = (ImageView) findViewById(R.id.cursor);
	}

	/**
	 * 设置底部分割线的背景色
	 * @param color
	 */
	public void setBottomDivierBg(int color){
		bottomDividerLine.setBackgroundColor(color);
	}

	/**
	 * 隐藏顶部分割线
	 */
	public void hideTopDivider() {
		topDividerLine.setVisibility(View.GONE);
	}

	/**
	 * 设置title的背景色，除了选中下方的色块颜色
	 * @param color
	 */
	public void setTitleBgExceptLine(int color) {
		titleContainer.setBackgroundColor(color);
	}

	/**
	 * 设置字体默认颜色
	 * @param color
	 */
	public void setTextColor(int color) {
		this.normalTextColor = color;
	}

	/**
	 * 设置高亮字体颜色(选中状态)
	 * @param color
	 */
	public void setHighTxtColor(int color) {
		this.highTextColor = color;
	}

	public void setTabColor(int color) {
		this.tabColor = color;
	}

	public void setTitles(List<String> titles) {
		tabTitleLayout.removeAllViews();
		if (titles != null) {
			for (int i = 0; i < titles.size(); i++) {
				addTab(i, titles.get(i));
			}
		}
	}

	private void addTab(int index, String title) {
		SizeControlTextView tab = new SizeControlTextView(activity);
		// Zero width with weight 1 makes all tabs share the row equally.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setLayoutParams(params);
		if(itemTextColor!=-1) {
			tab.setTextColor(itemTextColor);
		}
		tab.setTextSize(14);
		// Each listener keeps the index the tab had when it was created; setTitles rebuilds all
		// tabs, so the indexes stay in order.
		tab.setOnClickListener(new txListener(index));
		tabTitleLayout.addView(tab);
	}


	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The pager's adapter must already be set and must be a ViewPagerAdapter, or this cast
		// fails.
		pagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabTextColors(position);
				// The offset runs from the old tab's slot to the new one: with tabWidth 360,
				// moving from tab 0 to tab 2 goes from 0 to 720 px; zero duration with fillAfter
				// makes the cursor jump and stay there.
				Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * position, 0, 0);
				currentIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(0);
				cursor.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}


	public class txListener implements OnClickListener {
		private int position = 0;

		public txListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position,false);
		}
	}

	/**
	 * Each child is read either as a TextView or as a container holding one under
	 * remindTitleViewID; children with neither are skipped.
	 */
	void updateTabTextColors(int selectedPos) {
		int childCount = tabTitleLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView textView = null;
			if (tabTitleLayout.getChildAt(i) instanceof TextView) {
				textView = (TextView) tabTitleLayout.getChildAt(i);
			} else {
				View view = tabTitleLayout.getChildAt(i);
				if (view != null) {
					textView = (TextView) view
							.findViewById(com.sybefen.cmviews.R.id.remindTitleViewID);
				}
			}
			if (textView != null) {
				if (selectedPos == i) {
					if(highTextColor != -1){
						textView.setTextColor(highTextColor);
					}else{
						// If no highlight colour was set, the selected tab falls back to a
						// resource colour, and other tabs fall back to white.
						textView.setTextColor(getContext().getResources().getColor(com.sybefen.cmviews.R.color.customer_index_tab_des_pre_color));
					}
				} else {
					if (normalTextColor != -1) {
						textView.setTextColor(normalTextColor);
					}else{
						textView.setTextColor(Color.WHITE);
					}
				}
			}
		}
	}

	public void updateCursorWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 获取分辨率宽度
		// With a 1080 px wide screen and 3 pages, each tab and the cursor are 360 px; with no
		// pages tabWidth keeps its previous value.
		if (pagerAdapter.getCount() != 0) {
			tabWidth = screenWidth / pagerAdapter.getCount();
		}
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = tabWidth;
		if(tabColor!=-1) {
			cursor.setBackgroundColor(tabColor);
		}
		cursor.setLayoutParams(lp);
	}

	public View getTitleLayout() {
		return rootTitleLayout;
	}

	public LinearLayout getTabTitleLayout() {
		return tabTitleLayout;
	}

	public void setCurrentItem(int position) {
		updateTabTextColors(position);
		Animation animation = new TranslateAnimation(currentIndex * tabWidth, tabWidth * position, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(0);
		cursor.startAnimation(animation);
		// currentIndex is updated before the pager moves, so if onPageSelected fires for this
		// change, its animation starts and ends at the same slot.
		currentIndex = position;
		viewPager.setCurrentItem(position, false);
	}
	public int getCurrentItem(){
		// Reads the pager directly rather than currentIndex, so it reflects the page actually
		// shown.
		return viewPager.getCurrentItem();
	}
}
