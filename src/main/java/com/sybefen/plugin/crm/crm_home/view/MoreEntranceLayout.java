/*
 * Overflow panel for the menus that BaseEntranceLayout cannot fit. It skips the first four menus
 * and lays out the rest in inflated rows of five slots inside ll_menus. Menus, remind count and
 * presenter are supplied the same way as for the base layout, and each change rebuilds the rows
 * from scratch. Tapping the panel itself hides it and calls toggleMore on the linked base layout,
 * so the "收起" label there returns to "更多".
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.IHome;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;

import java.util.List;

public class MoreEntranceLayout extends LinearLayout {
	private Context context;
	
	private List<CrmMenu> menus;
	
	private Activity activity;
	
	BaseEntranceLayout relateLayout;
	
	private MenuListener clickListener = new MenuListener();
	
	private int[] menuIds = { R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5 };

	private IHome.IPresenter presenter;
	
	private LinearLayout menuContainer;
	
	private String remindCount;
	
	public MoreEntranceLayout(Context context) {
		super(context);

		init(context);
	}

	public MoreEntranceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public BaseEntranceLayout getRelateLayout() {
		return relateLayout;
	}

	public void setRelateLayout(BaseEntranceLayout relateLayout) {
		this.relateLayout = relateLayout;
	}
	
	public void setPresenter(IHome.IPresenter presenter) {
		this.presenter = presenter;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The presenter and a HomeBaseActivity must be set first.
	 */
	public void loadMenus() {
		menus = presenter.getCrmMenus( (HomeBaseActivity)activity);

		rebuildMenus();
	}

	public List<CrmMenu> getMenus() {
		return menus;
	}

	public void setMenus(List<CrmMenu> menus) {
		this.menus = menus;
		rebuildMenus();
	}
	
	public void updateRemindCount(String remindCount) {
		this.remindCount = remindCount;
		rebuildMenus();
	}
	
	private void init(Context context) {
		this.context = context;
		
	}
	
	/**
	 * Returns early until onFinishInflate has found the container, and leaves the container empty
	 * for 5 or fewer menus, which the base layout shows by itself. Rows = ceil((size - 4) / 5).
	 * For example, 12 menus give a count of 8 and 2 rows: row 0 takes menus 4-8, and row 1, since
	 * 10 > 8, takes 8 % 5 = 3 menus, numbers 9-11.
	 */
	private void rebuildMenus() {
		if (menuContainer == null) {
			return;
		}
		
		menuContainer.removeAllViews();
		
		if (menus==null || menus.size() <= 5) {
			return;
		}
		
		// the first 4 menus are shown by the base layout, the rest go here in lines of 5
		int count = menus.size() - 4;
		int line = (count % 5 == 0) ? count / 5 : count / 5 + 1;
		
		menuContainer.setPadding(0, FSScreen.dip2px(5f), 0, FSScreen.dip2px(29f));
		
		for (int i = 0; i < line; i++) {
			// A blank 24dp view separates each row from the one before it.
			if (i!=0) {
				View lineView = new View(this.getContext());
				menuContainer.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FSScreen.dip2px(24f)));
			}
			
			View v = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_home_single_menu_line, null);
			menuContainer.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// When count is a multiple of 5, every row satisfies (i + 1) * 5 <= count and gets 5
			// menus, so count % 5 = 0 is never used here.
			int menuInLine = ((i + 1) * 5) <= count ? 5 : count % 5;
			for (int j = 0; j < menuInLine; j++) {
				int offset = 4;
				CrmMenu menu = menus.get(i * 5 + j + offset);
				// Slots beyond menuInLine stay as the row layout inflates them.
				View menuView = v.findViewById(menuIds[j]);
				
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
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		menuContainer = (LinearLayout)findViewById(R.id.ll_menus);
		
		// After hide, relateLayout.toggleMore sees "收起" and calls hide on this panel again, which
		// leaves it GONE.
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
				
				if (relateLayout!=null) {
					relateLayout.toggleMore();
				}
			}
		});
	}
	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}
	
	public void loadMenusByPermission(CrmMenu.CrmMenuListener listener, GetHomePermissionsResult permissions) {
		List<CrmMenu> list = presenter.getCrmMenusByPermission(listener, permissions);
		
		setMenus(list);
	}
	
	/**
	 * Uses the same forwarding as BaseEntranceLayout: the CrmMenu tag set in rebuildMenus decides
	 * which listener receives the click.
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
}
