/*
 * Renders a single row of five CRM home menu slots. It hides the titles while the finger drags up
 * and restores them while it drags down. initView inflates the five slot views once, and every
 * later call to setMenus, setRemindCount or setMenusWithCount refills the slots through
 * refreshMenus from the menus list and the shared remindCount. A vertical drag past the touch slop
 * is intercepted from the slots and routed to onTouchEvent, which drives the HomeMenuAnimator.
 * That animator must therefore be set before the user drags. setTitleAlpha lets outside code fade
 * all slot titles at once.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenuManageAct;
import com.sybefen.plugin.crm.crm_home.utils.HomeMenuAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM 首页一行放 5 个功能的菜单
 */
public class CrmHomeMenuLayout extends LinearLayout {

    private static final String TAG = CrmHomeMenuLayout.class.getSimpleName();
    /**
     * Index limit at which the last slot turns into the "more" entry; it equals the five slots
     * inflated in initView.
     */
    private static int maxVisibleCount = 5;
    /**
     * Slot views in left-to-right order, filled once in initView; slot i shows menus.get(i).
     */
    private List<View> menuViews = new ArrayList<>();
    private List<CrmMenu> menus = new ArrayList<>();
    //首页菜单的动画处理类
    private HomeMenuAnimator homeMenuAnimator;
    /**
     * Badge text shown only on CrmRemind menus; null or empty hides the badge.
     */
    private String remindCount = null;

    /**
     * Each slot carries its CrmMenu as view tag; a null tag (as the "more" slot has) or a menu
     * without a listener makes the click do nothing.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrmMenu menu = (CrmMenu) v.getTag();
            if (menu != null && menu.getListener() != null) {
                menu.getListener().onCrmMenuClick(v, menu);
            }
        }
    };

    /**
     * Set only on the fifth slot when more than five menus exist; it records a tracking event and
     * opens the menu management screen.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BizHelper.trackCrmHomeEntry(BizAction.MenuMore);
            Context context = v.getContext();
            context.startActivity(CrmMenuManageAct.getIntent(context));
        }
    };

    //触发拦截的最小滑动距离
    private int touchSlop;

    public CrmHomeMenuLayout(Context context) {
        this(context, null);
    }

    public CrmHomeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrmHomeMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled for screen density; onInterceptTouchEvent uses it to tell a vertical drag from a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Being clickable lets this layout's own onTouchEvent consume the stream, so it keeps
        // receiving MOVE events after intercepting.
        setClickable(true);
        View menuContainer = LayoutInflater.from(context).inflate(R.layout.layout_home_single_menu_line, this, false);
        menuViews.add(menuContainer.findViewById(R.id.menu_1));
        menuViews.add(menuContainer.findViewById(R.id.menu_2));
        menuViews.add(menuContainer.findViewById(R.id.menu_3));
        menuViews.add(menuContainer.findViewById(R.id.menu_4));
        menuViews.add(menuContainer.findViewById(R.id.menu_5));
        addView(menuContainer);
    }

    public void setHomeMenuAnimator (HomeMenuAnimator homeMenuAnimator) {
        this.homeMenuAnimator = homeMenuAnimator;
    }

    /**
     * Copies into its own list, so later changes to the caller's list are not seen; null or empty
     * leaves every slot invisible.
     */
    public void setMenus(List<CrmMenu> menus) {
        this.menus.clear();
		if(menus != null && !menus.isEmpty()) {
			this.menus.addAll(menus);
		}
        refreshMenus();
    }

    public void setRemindCount(String remindCount) {
        // Refreshes only on a real change; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.remindCount, remindCount)) {
            this.remindCount = remindCount;
            refreshMenus();
        }
    }

    public void setMenusWithCount(List<CrmMenu> menus, String remindCount) {
        // Stored without a refresh of its own so that setMenus does a single refresh with both new
        // values.
        this.remindCount = remindCount;
        setMenus(menus);
    }

    /**
     * Example: 7 menus put menus 0–3 in slots 0–3 and "更多" in slot 4; 5 menus fill all five slots;
     * 3 menus leave slots 3 and 4 INVISIBLE, which keeps their space so the row does not stretch.
     */
    private void refreshMenus() {
        int menuCount = menus.size();
        int viewCount = menuViews.size();
        /** 有几个菜单就显示几个，没有菜单的位置隐藏 */
        for (int i = 0; i < viewCount; i++) {
            View menuView = menuViews.get(i);
            CrmMenu menu = null;
            if (i < menuCount) {
                menu = menus.get(i);
            }
            if (menu != null) {
                menuView.setVisibility(VISIBLE);
                ImageView iconView = (ImageView) menuView.findViewById(R.id.iv_icon);
                TextView titleView = (TextView) menuView.findViewById(R.id.tv_title);
                TextView remindView = (TextView) menuView.findViewById(R.id.txtCount);

                // The local icon is set first so a remote object icon has a placeholder while it
                // loads.
                iconView.setImageResource(menu.getIconId());

                if (menu.getType() == ServiceObjectType.MetaData && menu.getExtraInfo() != null
                        && !TextUtils.isEmpty(menu.getExtraInfo().getIconPath())) {//如果是对象，异步加载对象真实图标
                    ImageLoader.getInstance().displayImage(WebApiUtils.getImgUrl(menu.getExtraInfo().getIconPath()),
                            iconView, Shell.getHeadOptions(menu.getIconId()));
                }

                titleView.setText(menu.getTitle());

                if (menu.getType() == ServiceObjectType.CrmRemind) {    //如果CrmMenu有提醒数量的话
                    if (!TextUtils.isEmpty(remindCount)) {  //提醒数量不空，就显示提醒数量
                        remindView.setText(remindCount);
                        remindView.setVisibility(View.VISIBLE);
                    } else {
                        remindView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    remindView.setVisibility(View.INVISIBLE);
                }

                // Cancelling the display task stops a pending remote icon load for a MetaData menu
                // from later overwriting the "more" icon.
                if (i == maxVisibleCount - 1 && menuCount > maxVisibleCount) {
                    ImageLoader.getInstance().cancelDisplayTask(iconView);
                    iconView.setImageResource(R.drawable.fcrm_main_function_icon_more);
                    titleView.setText("更多");
                    remindView.setVisibility(View.INVISIBLE);
                    // Tag and listener are reassigned on every refresh because slots are reused
                    // between calls.
                    menuView.setTag(null);
                    menuView.setOnClickListener(moreClickListener);
                } else {
                    menuView.setTag(menu);
                    menuView.setOnClickListener(menuClickListener);
                }
            } else {
                //隐藏无用的 menu 图标
                menuView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * downY is recorded on ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent; both use
     * raw screen Y.
     */
    private float downY, lastRawY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        lastRawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 16 px, a 20 px move up or down returns true, taking the
                // gesture from the slot under the finger so it no longer becomes a click.
                if (Math.abs((int) (lastRawY - downY)) > touchSlop) {
                    return true;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Direction is measured from the down point, not the previous move: down at 500,
                // move to 480 hides, move back to 510 resets.
                if (lastRawY - downY > 0) {
                    //向下滑动，还原 menuItem 的标题
                    homeMenuAnimator.animateReset();
                } else {
                    //向上滑动，隐藏 menuItem 的标题
                    homeMenuAnimator.animateHide();
                }
                break;
            default:
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置所有菜单标题的透明度
     *
     * @param alpha 透明度
     */
    public void setTitleAlpha(float alpha) {
        // Applies to hidden slots too, since every slot has a tv_title.
        for (View menu : menuViews) {
            View titleLayout = menu.findViewById(R.id.tv_title);
            ViewHelper.setAlpha(titleLayout, alpha);
        }
    }
}
