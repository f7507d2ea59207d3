/*
 * Shows up to five CRM menu entrances in fixed slots menu_1 to menu_5 and works with a
 * MoreEntranceLayout that holds the overflow. Menus come from the presenter or from setMenus, and
 * every change, including a new remind count, redraws the slots through refreshMenus. With six or
 * more menus the fifth slot becomes a toggle whose label, "更多" (more) or "收起" (collapse), records
 * whether the overflow layout is shown. The view must be inflated from XML so that onFinishInflate
 * finds its child views before menus are drawn or scrolled.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.IHome;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class BaseEntranceLayout extends LinearLayout {
	private Context context;
	private final String logTag = BaseEntranceLayout.class.getSimpleName().toString();
	
	private List<CrmMenu> menus;
	private final int spacing = FSScreen.dip2px(10f);
	private final int flag = 1;
	private Activity activity;
	
	private MoreEntranceLayout relateLayout;
	
	private int[] menuIds;
	
	private TextView menuTitle1, menuTitle2, menuTitle3, menuTitle4, moreTitle;
	private ViewGroup moreButton;
	private ImageView moreIcon;
	
	private ScrollerLinearLayout scrollLayout;
	
	private IHome.IPresenter presenter;
	
	private ViewGroup relateLayoutParent;
	private String remindCount;
	
	private MenuListener clickListener = new MenuListener();
	private int collapsedHeight = FSScreen.dip2px(60f);
	private int expandedHeight = FSScreen.dip2px(112f);
	
	private int backgroundColor;
	private int whiteColor, opaqueAlpha, transparentAlpha;
	
	private float titleTextSize = 12;
	private float baseScale = 1.0f;
	private boolean expanded = false;
	
	public BaseEntranceLayout(Context context) {
		super(context);

		menuIds = new int[] { R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5 };

		init(context);
	}

	public BaseEntranceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		menuIds = new int[] { R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5 };
		init(context);
	}
	
	/**
	 * Needs a RelativeLayout parent, because the layout params are cast to
	 * RelativeLayout.LayoutParams. If the height equals neither collapsedHeight nor
	 * expandedHeight, both checks return false.
	 */
	public boolean isCollapsed() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
		
		return lp.height == collapsedHeight;
	}
	
	public boolean isExpanded() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
		
		return lp.height == expandedHeight;
	}
	
	public MoreEntranceLayout getRelateLayout() {
		return relateLayout;
	}

	public void setRelateLayout(MoreEntranceLayout relateLayout) {
		this.relateLayout = relateLayout;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void setPresenter(IHome.IPresenter presenter){
		this.presenter = presenter;
	}

	public void setRelateLayoutParent(ViewGroup relateLayoutParent) {
		this.relateLayoutParent = relateLayoutParent;
	}

	private void init(Context context) {
		this.context = context;
		
		backgroundColor = this.context.getResources().getColor(R.color.crm_bg_start_color);
		whiteColor = 0x00FFFFFF;
		opaqueAlpha = 0xFF;
		transparentAlpha = 0x0;
	}
	
	/**
	 * Returns the view to its top state: it scrolls the parent given to setRelateLayoutParent and
	 * the inner action layout back to 0, then restores full title opacity and the background
	 * colour. Until that parent is set, the call does nothing.
	 */
	public void reset() {
		if (relateLayoutParent!=null) {
			relateLayoutParent.scrollTo(0, 0);
			scrollProgress(0);
			setTitleAlpha(1);
			applyBackground();
			
			onReset();
		}
	}
	
	private void applyBackground() {
		setBackgroundColor(backgroundColor);
	}
	
	private void setTitleAlpha(float progress) {
		ViewHelper.setAlpha(menuTitle1, progress);
		ViewHelper.setAlpha(menuTitle2, progress);
		ViewHelper.setAlpha(menuTitle3, progress);
		ViewHelper.setAlpha(menuTitle4, progress);
		ViewHelper.setAlpha(moreTitle, progress);
	}
	
	private void onReset() {
		
	}
	
	/**
	 * Undoes any fading from scrollProgress by making all five titles visible and fully opaque at
	 * titleTextSize dip.
	 */
	private void showTitles() {
		menuTitle1.setVisibility(View.VISIBLE);
		menuTitle2.setVisibility(View.VISIBLE);
		menuTitle3.setVisibility(View.VISIBLE);
		menuTitle4.setVisibility(View.VISIBLE);
		moreTitle.setVisibility(View.VISIBLE);
		
		ViewHelper.setAlpha(menuTitle1, 1f);
		ViewHelper.setAlpha(menuTitle2, 1f);
		ViewHelper.setAlpha(menuTitle3, 1f);
		ViewHelper.setAlpha(menuTitle4, 1f);
		ViewHelper.setAlpha(moreTitle, 1f);
			
		menuTitle1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
		menuTitle2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
		menuTitle3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
		menuTitle4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
		moreTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
	}
	
	/**
	 * Title alpha is 1 + delta / divisor, where the divisor is computed in integer arithmetic from
	 * dip2px(52f). If dip2px(52f) gave 104, the divisor would be 104 / 2 * 36 / 26 = 72, so a
	 * delta of -36 gives alpha 0.5 and a delta of 0 gives 1.
	 */
	public void scrollProgress(float delta) {
		scrollLayout.scrollTo(0, (int)delta);
		setTitleAlpha(1 + delta/((FSScreen.dip2px(52f) / 2 * 36) / 26));
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		scrollLayout = (ScrollerLinearLayout)findViewById(R.id.ll_actionLayout);
		
		menuTitle1 = (TextView)findViewById(R.id.menu_1).findViewById(R.id.tv_title);
		menuTitle2 = (TextView)findViewById(R.id.menu_2).findViewById(R.id.tv_title);
		menuTitle3 = (TextView)findViewById(R.id.menu_3).findViewById(R.id.tv_title);
		menuTitle4 = (TextView)findViewById(R.id.menu_4).findViewById(R.id.tv_title);
		moreButton = (ViewGroup)findViewById(R.id.menu_5);
		moreIcon = (ImageView)findViewById(R.id.menu_5).findViewById(R.id.iv_icon);
		moreTitle = (TextView)findViewById(R.id.menu_5).findViewById(R.id.tv_title);
		
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleMore();
			}
		});
		moreButton.setVisibility(View.VISIBLE);
		
		moreIcon.setImageResource(R.drawable.fcrm_main_function_icon_more);
		moreTitle.setText("更多");
	}

	/**
	 * The presenter and activity must be set first, and the activity must be a HomeBaseActivity
	 * because of the cast.
	 */
	public void loadMenus() {
		menus = presenter.getCrmMenus( (HomeBaseActivity)activity);
		
		refreshMenus();
	}
	
	/**
	 * The badge shows only on a CrmRemind menu and only when the text is not empty.
	 */
	public void updateRemindCount(String remindCount) {
		this.remindCount = remindCount;
		refreshMenus();
	}

	/**
	 * Handles three cases by list size. Exactly 5 menus fill all five slots, including the toggle
	 * slot. Six or more fill slots 1-4 and turn slot 5 into the "更多" toggle, leaving the rest to
	 * the overflow layout. One to four menus fill the first slots and hide the other slots and
	 * slot 5 with INVISIBLE. A null or empty list leaves the slots as they are.
	 */
	public void refreshMenus() {
		View v = this.findViewById(R.id.ll_base_menus);
		
		if (menus==null || menus.size()==0) {
			return;
		}
		
		int count = menus.size();
		if (count > 4 && count < 6) {
			// 如果menu的个数为5，那直接把5个menu全部展示
			for (int i = 0; i < 5; i++) {
				CrmMenu menu = menus.get(i);
				View menuView = v.findViewById(menuIds[i]);
				
				ImageView icon = (ImageView) menuView.findViewById(R.id.iv_icon);
				TextView title = (TextView) menuView.findViewById(R.id.tv_title);
				TextView txtCount = (TextView) menuView.findViewById(R.id.txtCount); 
				
				icon.setImageResource(menu.getIconResId());
				title.setText(menu.getTitle());
				
				if (menu.getType() == ServiceObjectType.CrmRemind &&
						!TextUtils.isEmpty(remindCount)) {
					txtCount.setText(remindCount);
					txtCount.setVisibility(View.VISIBLE);
				} else {
					txtCount.setVisibility(View.INVISIBLE);
				}
	
				menuView.setVisibility(View.VISIBLE);
				menuView.setTag(menu);
				menuView.setOnClickListener(clickListener);
			}
			
			return;
		}
		
		boolean showMore = false;
		// For example, with 9 menus count becomes 4 and showMore is set, so menus 0-3 fill the
		// slots and menus 4-8 are left to MoreEntranceLayout.
		if (count >= 6) {
			count = 4;
			showMore = true;
		}
		
		for (int i = 0; i < 4; i++) {
			if (i < count) {
				CrmMenu menu = menus.get(i);
				View menuView = v.findViewById(menuIds[i]);
				
				ImageView icon = (ImageView) menuView.findViewById(R.id.iv_icon);
				TextView title = (TextView) menuView.findViewById(R.id.tv_title);

				TextView txtCount = (TextView) menuView.findViewById(R.id.txtCount);
				
				icon.setImageResource(menu.getIconResId());
				title.setText(menu.getTitle());
				
				if (menu.getType() == ServiceObjectType.CrmRemind &&
						!TextUtils.isEmpty(remindCount)) {
					txtCount.setText(remindCount);
					txtCount.setVisibility(View.VISIBLE);
				} else {
					txtCount.setVisibility(View.INVISIBLE);
				}
				
				menuView.setVisibility(View.VISIBLE);
				menuView.setTag(menu);
				menuView.setOnClickListener(clickListener);
			} else {
				View menuView = v.findViewById(menuIds[i]);
				
				menuView.setVisibility(View.INVISIBLE);
			}
		}
		
		if (showMore) {
				// Restores the toggle listener and label, which an earlier refresh with exactly 5
				// menus replaces with a menu.
				moreButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toggleMore();
					}
				});
				moreButton.setVisibility(View.VISIBLE);
				
				moreIcon.setImageResource(R.drawable.fcrm_main_function_icon_more);
				moreTitle.setText("更多");
		} else {
			moreButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setMenus(List<CrmMenu> menus) {
		this.menus = menus;
		refreshMenus();
	}
	
	public void loadMenusByPermission(CrmMenu.CrmMenuListener listener, GetHomePermissionsResult permissions) {
		List<CrmMenu> list = presenter.getCrmMenusByPermission(listener, permissions);
		
		setMenus(list);
	}
	
	/**
	 * Handles clicks on every filled slot. It reads the CrmMenu stored as the view tag in
	 * refreshMenus and passes the menu type to that menu's own listener. Slots without a menu or a
	 * listener ignore the click.
	 */
	class MenuListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CrmMenu menu = (CrmMenu)v.getTag();

			if (menu != null && menu.getListener() != null) {
				menu.getListener().onCrmMenuClick(v, menu.getType());
			}
		}

	}
	
	/**
	 * The label holds the state. From "更多" it resets scrolling, switches to "收起", turns the arrow
	 * 180 degrees and shows the overflow layout; from "收起" it reverses these steps.
	 */
	public void toggleMore() {
		showTitles();
		
		if (moreTitle.getText().toString().equals("更多")) {
			reset();
			
			moreTitle.setText("收起");
			moreIcon.setRotation(180);
			
			if (relateLayout!=null)
				relateLayout.show();
		} else if (moreTitle.getText().toString().equals("收起")) {
			moreTitle.setText("更多");
			moreIcon.setRotation(0);
			
			if (relateLayout!=null)
				relateLayout.hide();
		}
	}
}
