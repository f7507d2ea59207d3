package com.sybefen.cmviews;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal breadcrumb bar that mirrors the FragmentManager back stack: one child view per entry,
 * each tagged with the entry it shows.
 */
public class CrumbWrapFragmentScrollViewBase extends HorizontalScrollView implements
        android.support.v4.app.FragmentManager.OnBackStackChangedListener
{

	FragmentActivity activity;
	public FragmentManager fragmentManager;
	Resources container;
	LayoutInflater layoutInflater;
	LinearLayout crumbContainer;
	Handler handler;
	public TitleNameChangeListner titleNameChangeListener;
	private final String TAG = "CrumbsBase";
	/**
	 * Holds the maximum number of visible crumbs, set by setMaxVisible; -1 means all crumbs stay
	 * visible.
	 */
	int maxVisible = -1;
	/**
	 * darkColor styles the last crumb and highlightColor all earlier ones; see styleCrumb.
	 */
	private int darkColor;
	private int highlightColor;
	/**
	 * Used as the crumb text size in dip, taken from setCrumbStyle's textSize.
	 */
	private float crumbTextSize;
	private int iconResId;
	private int marginRight;

	private boolean hasCustomStyle = false;

	/**
	 * 是否在面包屑点击后不弹出fragment，默认点击弹出，设置此参数为true，则不执行弹出操作，需要在自定义的listener执行
	 */
	boolean skipPopOnClick;
	public OnBreadCrumbClickListener breadCrumbClickListener;
	public OnBackStackPopListner backStackPopListener;

	/*
	 * Item click listener that the client can add for when a bread crumb is clicked. It is passed
	 * the back stack entry of the clicked crumb.
	 */
	public interface OnBreadCrumbClickListener
	{
		public boolean onCrumbClick(FragmentManager.BackStackEntry crumb, int flags);
	}

	/**
	 * Interface to notify client after a crumb click popped the back stack.
	 */
	public interface OnBackStackPopListner
	{
		public void onBackStackPopped();
	}

	public CrumbWrapFragmentScrollViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CrumbWrapFragmentScrollViewBase(Context context)
	{
		this(context, null);
	}

	private void init(Context context)
	{
		layoutInflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = context.getResources();
		darkColor = container.getColor(R.color.contacts_crumb_dark);
		highlightColor = container.getColor(R.color.contacts_crumb_highlight);
		crumbContainer = (LinearLayout) layoutInflater
		        .inflate(R.layout.bread_crumbs_layout, this, false);
		addView(crumbContainer);
	}

	public CrumbWrapFragmentScrollViewBase(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Bind the FragmentActivity that will be using this view. Sets the listeners that will get
	 * called when the title changes and when a crumb click popped the back stack.
	 * 
	 * @param aActivity
	 * @param titleNameChangeListener
	 *            The title change listener to be set.
	 * @param backStackPopListener
	 *            The back stack pop listener to be set.
	 */
	public void bind(FragmentActivity aActivity, TitleNameChangeListner titleNameChangeListener,
	        OnBackStackPopListner backStackPopListener)
	{
		activity = aActivity;
		this.titleNameChangeListener = titleNameChangeListener;
		this.backStackPopListener = backStackPopListener;
		// fragmentManager and handler stay null until bind runs, so refreshCrumbs and back stack
		// callbacks need bind first.
		fragmentManager = activity.getSupportFragmentManager();
		handler = new Handler();
		fragmentManager.addOnBackStackChangedListener(this);
		// Draws crumbs for entries already on the stack, since the listener only fires on later
		// changes.
		refreshCrumbs();

	}

	/**
	 * 最多显示的数目.
	 * 
	 * @param i
	 */
	public void setMaxVisible(int i)
	{
		if(i <= 0)
		{
			throw new IllegalArgumentException("visibleCrumbs must be greater than zero");
		}
		// Example: 5 crumbs with a maximum of 3 hides indexes 0 and 1 and shows 2 to 4.
		maxVisible = i;

	}

	public void setBreadCrumbClickListener(OnBreadCrumbClickListener breadCrumbClickListener,
	        boolean skipPopOnClick)
	{
		this.breadCrumbClickListener = breadCrumbClickListener;
		this.skipPopOnClick = skipPopOnClick;
	}

	public void setOnBreadCrumbClickListener(OnBreadCrumbClickListener listener)
	{
		setBreadCrumbClickListener(listener, false);
	}

	@Override
	public void onBackStackChanged()
	{
		refreshCrumbs();
		if(titleNameChangeListener != null)
		{
			int stackCount = fragmentManager.getBackStackEntryCount();
			if(stackCount > 0)
			{
				// Reports the title of the entry now on top of the stack.
				FragmentManager.BackStackEntry bse = fragmentManager.getBackStackEntryAt(stackCount - 1);
				CharSequence title = bse.getBreadCrumbTitle();
				titleNameChangeListener.onTitleChanged(title != null ? title.toString() : "");
			}
		}
	}

	/**
	 * 获取面包屑导航的名字列表.
	 * 
	 * @return
	 */
	public String[] getCurPathArray()
	{
		int totalCount = crumbContainer.getChildCount();
		String[] pathArray = new String[totalCount];

		for(int i = 0; i < totalCount; i++)
		{
			View curCrumbView = crumbContainer.getChildAt(i);
			TextView tv = (TextView) curCrumbView.findViewById(R.id.crumb_name_tv);
			pathArray[i] = tv.getText().toString();
		}

		return pathArray;
	}

	/**
	 * Updates the state of the ui crumbs to match the state of the BackStack.
	 */
	public void refreshCrumbs()
	{
		FragmentManager fm = fragmentManager;
		int stackCount = fm.getBackStackEntryCount();
		int totalCount = crumbContainer.getChildCount();

		for(int i = 0; i < stackCount; i++)
		{
			FragmentManager.BackStackEntry bse = fm.getBackStackEntryAt(i);

			// Update if existing view is wrong.
			if(i < totalCount && crumbContainer.getChildAt(i).getTag() != bse)
			{
				// remove existing from here on down
				for(int j = i; j < totalCount; j++)
				{
					// Always removes at i because later children shift left after each removal;
					// this drops totalCount - i views.
					crumbContainer.removeViewAt(i);
				}
				// And set totalCount to the new total or our loops will not work
				totalCount = i;
			}

			// Add view if needed.
			if(i >= totalCount)
			{
				View crumbView = layoutInflater.inflate(R.layout.bread_crumb_item_layout, this,
				        false);
				TextView tv = (TextView) crumbView.findViewById(R.id.crumb_name_tv);
				ImageView imgView = (ImageView) crumbView.findViewById(R.id.crumb_icon_img);

				tv.setText(bse.getBreadCrumbTitle());

				if(hasCustomStyle)
				{
					// 更新布局属性.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, crumbTextSize);
					imgView.setImageResource(iconResId);

					LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv
					        .getLayoutParams();
					tvParams.rightMargin = marginRight;

					LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imgView
					        .getLayoutParams();
					imgParams.rightMargin = marginRight;
				}
				crumbContainer.addView(crumbView);

				// Store the back stack entry the view represents so later refreshes can
				// match it.
				crumbView.setTag(bse);

				// Add click listener.
				crumbView.setOnClickListener(crumbClickListener);
			}
		}

		// After updating, get the new size in case it changes.
		totalCount = crumbContainer.getChildCount();

		// Remove extra view if back stack has shrunk.
		for(; totalCount > stackCount; totalCount--)
		{
			crumbContainer.removeViewAt(totalCount - 1);
		}

		// Update visibility of all views.
		for(int i = 0; i < totalCount; i++)
		{
			View child = crumbContainer.getChildAt(i);
			// Only the final crumb gets the last-element style.
			styleCrumb(child, i >= totalCount - 1);
			if(maxVisible > 0)
			{
				child.setVisibility(i < totalCount - maxVisible ? GONE : VISIBLE);
			}
		}

		// Queued on the handler, so it runs after this refresh has returned.
		handler.post(new CrumbWrapFragmentScrollViewBase$1(this));
	}

	/**
	 * Update the crumb to match the light/dark styles.
	 * 
	 * @param crumbView
	 *            The crumb view whose name and icon elements get styled.
	 * @param isLastElement
	 *            If the crumb is the last in the crumb list.
	 */
	public void styleCrumb(View crumbView, boolean isLastElement)
	{
		TextView tv = (TextView) crumbView.findViewById(R.id.crumb_name_tv);
		ImageView imgView = (ImageView) crumbView.findViewById(R.id.crumb_icon_img);

		if(isLastElement)
		{
			tv.setTextColor(darkColor);
			imgView.setVisibility(View.GONE);
		}
		else
		{
			tv.setTextColor(highlightColor);
			imgView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Our local click listener that delegates breadcrumb click to the user's clickListener.
	 */
	public android.view.View.OnClickListener crumbClickListener = new CrumbWrapFragmentScrollViewBase$2(this);

	/*
	 * Interface to the color used for the styling the light breadcrumb.
	 */
	public void setLightColor(int lightColor)
	{
		// Sets the last crumb's color; it takes effect on the next refresh.
		darkColor = lightColor;

	}

	public void setDarkColor(int darkColor)
	{
		// Sets the color of every crumb except the last; it takes effect on the next refresh.
		highlightColor = darkColor;

	}

	/**
	 * 设置分类标签icon属性.
	 * 
	 * @param resId
	 * @param textSize
	 * @param iconMargin
	 */
	public void setCrumbStyle(int resId, float textSize, int iconMargin)
	{
		// Only crumbs created after this call get the custom style; existing ones keep their
		// layout.
		hasCustomStyle = true;
		iconResId = resId;
		// iconMargin becomes the right margin of both text and icon.
		this.crumbTextSize = textSize;
		this.marginRight = iconMargin;
	}
}
