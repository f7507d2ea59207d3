/*
 * Shows a header bar for the signed-in user, a subordinate employee or a department, chosen by the
 * "type" argument that one of the three factory methods sets. onCreate copies the arguments into
 * fields. onCreateView inflates the bar, wires the avatar to a profile or department page and the
 * switch area to a reflective call on actionTarget, then fills the views through showSelection. An
 * EmpOrDepSelectEvent from the event bus goes through the same showSelection path and replaces
 * what the bar shows. dragBy, expand and collapse resize the bar between two heights and pass a
 * 0..1 fraction to applyPercent, which scales padding, avatar and text; none of them does anything
 * before rootView exists.
 */
package com.sybefen.plugin.crm.common_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.contacts_fs.datactrl.ContactDbOp;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.lang.reflect.Method;
import java.util.List;

public class EmpOrDepBarFrag extends FsFragment {

    private FragmentActivity hostActivity;
    private View rootView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView scaleView;
    private TextView jobView;
    private LinearLayout distinguishLayout;
    private LinearLayout switchLayout;
    private View dividerView;
    /**
     * Object whose public no-argument method named by actionMethodName is called by reflection
     * when the switch area is tapped; while null, taps do nothing.
     */
    private Object actionTarget;
    private String actionMethodName = "popupBottomSelector";

    //data
    private User currentUser;
    private User subUser;
    private Organization depOrganization;
    private boolean switchOn = false; //是否显示切换
    /**
     * showSelection rewrites this whenever it shows new content, so the avatar click always
     * follows the latest selection.
     */
    private int viewType = 0;//1:下属员工，2，下属部门；0：自己
    /**
     * onCreate overwrites this default with the argument value, which is null for the own-user bar
     * because newInstance stores none; only the department branch of showSelection reads it.
     */
    private HomePageType pageType = HomePageType.DEFAULT;

    //animation 的变量
    private int heightCollapsed = FSScreen.dip2px(60);
    private int heightExpanded = FSScreen.dip2px(96);

    private int paddingEnd = FSScreen.dip2px(28);
    private int paddingStart = FSScreen.dip2px(20);
    private int topPaddingMin = FSScreen.dip2px(12);
    private int topPaddingMax = FSScreen.dip2px(16);
    private int bottomPaddingMin = FSScreen.dip2px(12);

    private int avatarSizeMax = FSScreen.dip2px(60);
    private int avatarSizeMin = FSScreen.dip2px(36);

    /**
     * dragBy divides each drag distance by this, so at 1 the bar follows the finger one to one.
     */
    private float dragDivisor = 1f;


    /**
     * True only when the layout height equals heightCollapsed exactly, as after collapse() or a
     * drag clamped at the lower bound; with no view or no layout params it reports false.
     */
    public boolean isCollapsed() {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                if (lp.height == heightCollapsed) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of isCollapsed for the upper bound, set exactly by expand() or a drag clamped at
     * heightExpanded.
     */
    public boolean isExpanded() {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            if (lp != null) {
                if (lp.height == heightExpanded) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Builds the current user's own bar (type 0).
     */
    public static EmpOrDepBarFrag newInstance(boolean newSwitchOn) {
        // No user goes into the arguments; onCreate loads the signed-in user itself.
        EmpOrDepBarFrag f = new EmpOrDepBarFrag();
        Bundle args = new Bundle();
        args.putBoolean("switch", newSwitchOn);
        args.putInt("type", 0);
        f.setArguments(args);
        return f;
    }

    /**
     * The "type" value decides which of the "sub" and "dep" keys onCreate reads back, so the type
     * and the object put in must match.
     */
    public static EmpOrDepBarFrag newEmpInstance(boolean newSwitchOn, User newSubUser, HomePageType homePageType) {
        EmpOrDepBarFrag f = new EmpOrDepBarFrag();
        Bundle args = new Bundle();
        args.putBoolean("switch", newSwitchOn);
        args.putSerializable("sub", newSubUser);
        args.putInt("type", 1);
        args.putSerializable("home_page_type", homePageType);
        f.setArguments(args);
        return f;
    }

    public static EmpOrDepBarFrag newDepInstance(boolean newSwitchOn, Organization newDepOrganization, HomePageType homePageType) {
        EmpOrDepBarFrag f = new EmpOrDepBarFrag();
        Bundle args = new Bundle();
        args.putBoolean("switch", newSwitchOn);
        args.putSerializable("dep", newDepOrganization);
        args.putInt("type", 2);
        args.putSerializable("home_page_type", homePageType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from one of the factory methods; a fragment built any other way gets
        // null here and fails on the next line.
        Bundle args = getArguments();
        switchOn = args.getBoolean("switch");
        viewType = args.getInt("type");
        pageType = (HomePageType) args.getSerializable("home_page_type");
        switch (viewType) {
            case 1:
                subUser = (User) args.getSerializable("sub");
                break;
            case 2:
                depOrganization = (Organization) args.getSerializable("dep");
                break;
            case 0:
            default:
                // The own-user case is looked up here rather than read from arguments; if the
                // lookup gives null, showSelection leaves the bar unfilled.
                currentUser = Shell.getUser(Integer.valueOf(Shell.getEmployeeId()));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container once the
        // view is attached; the resize methods read them afterwards.
        rootView = inflater.inflate(R.layout.emp_dep_bar_frag, null);
        try {
            avatarView = (CircleImageView) rootView.findViewById(R.id.iv_circle);
        } catch (Exception e) {
            e.printStackTrace();
            // If the view under that id is not a CircleImageView, a detached one stands in so the
            // later setup calls do not fail; it never shows on screen.
            avatarView = new CircleImageView(hostActivity);
        }
        nameView = (TextView) rootView.findViewById(R.id.tv_emp_dep_bar_name);
        scaleView = (TextView) rootView.findViewById(R.id.tv_emp_dep_bar_scale);
        jobView = (TextView) rootView.findViewById(R.id.tv_emp_dep_bar_job);
        distinguishLayout = (LinearLayout) rootView.findViewById(R.id.ll_emp_dep_distinguish);
        switchLayout = (LinearLayout) rootView.findViewById(R.id.ll_emp_dep_bar_switch);
        dividerView = rootView.findViewById(R.id.v_emp_dep_bar_divider);
        avatarView.setBorderWidth(FSScreen.dip2px(2));
        avatarView.setBorderColor(Color.parseColor("#636374"));
        // switchLayout now exists and the fragment is added, so the visibility taken from the
        // arguments takes effect here.
        setSwitchVisible(switchOn);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive after the fragment is detached are ignored, since hostActivity
                // may no longer be current.
                if (!isAdded()) {
                    return;
                }
                if (viewType == 1 && subUser != null) {
                    Shell.go2UserProfile((Context) hostActivity, subUser.getId());
                } else if (viewType == 0 && currentUser != null) {
                    Shell.go2UserProfile((Context) hostActivity, currentUser.getId());
                } else if (viewType == 2 && depOrganization != null) {
                    Shell.go2DepartmentPage(hostActivity, depOrganization.getId(), depOrganization.getName());
                }
            }
        });
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionTarget != null) {
                    try {
                        // getMethod finds only public methods, inherited ones included, that take
                        // no parameters; any lookup or invocation failure is logged and swallowed.
                        Method method = actionTarget.getClass().getMethod(actionMethodName);
                        method.setAccessible(true);
                        method.invoke(actionTarget);
                    } catch (Exception e) {
                        CrmLog.e("EmpOrDepBarFrag", "call action =" + actionMethodName + ",error=" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
        });
        // The first content comes from the objects already held, using the same path as bus
        // events.
        switch (viewType) {
            case 1:
                //组装本地数据显示
                showSelection(new EmpOrDepSelectEvent(1, subUser));
                break;
            case 2:
                //组装本地数据
                showSelection(new EmpOrDepSelectEvent(2, depOrganization));
                break;
            case 0:
            default:
                //组装本地数据
                showSelection(new EmpOrDepSelectEvent(0));
                break;
        }
        return rootView;
    }

    /**
     * 设置下拉框选项的选择回调 必须是带public的popupBottomSelector()方法的类
     */
    public void setActionTarget(Object actionT) {
        actionTarget = actionT;
    }

    /**
     * 设置是否显示下拉框icon
     *
     * @param isOn 是否显示下拉框icon
     */
    public void setSwitchVisible(boolean isOn) {
        // Before onCreateView or after detach the call is dropped and switchOn is not updated, so
        // only the argument value applies when the view is built.
        if (!isAdded() || switchLayout == null) {
            return;
        }
        if (!isOn) {
            switchLayout.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Event types other than 0, 1 and 2 change nothing. Each handled branch stores its type and
     * object so that later avatar clicks use them.
     */
    private void showSelection(EmpOrDepSelectEvent event) {
        if (event.type == 2) {
            viewType = 2;
            depOrganization = event.organization;
            avatarView.setImageResource(R.drawable.fcrm_main_subordinates_departments_avatar);
            distinguishLayout.setVisibility(View.GONE);
            nameView.setText(depOrganization.getName());

            int scaleNum;
            // For OWNED_DEP and OWNED_EMP pages the head count comes from the local contacts
            // database; other pages use the member count held on the organization.
            if (pageType == HomePageType.OWNED_DEP || pageType == HomePageType.OWNED_EMP) {
                scaleNum = ContactDbOp.findAllEmployeeCount(depOrganization.getId(), true);
            } else {
                scaleNum = depOrganization.getMemberCount();
            }
            scaleView.setText(scaleNum + "人");
        } else if (event.type == 1) {
            viewType = 1;
            subUser = event.user;
            // The image URL is built with size argument 4, and the head options supply the
            // no-person drawable.
            ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(subUser.getImageUrl(), 4), avatarView, Shell.getHeadOptions(R.drawable.fcrm_icon_nopeople));
            distinguishLayout.setVisibility(View.VISIBLE);
            nameView.setText(subUser.getName());
            scaleView.setText(FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(subUser.getOrg()));
            // The divider separates department and position, so it is hidden when there is no
            // position to show.
            if (TextUtils.isEmpty(subUser.getPosition())) {
                dividerView.setVisibility(View.GONE);
                jobView.setText("");
            } else {
                dividerView.setVisibility(View.VISIBLE);
                jobView.setText(subUser.getPosition());
            }
        } else if (event.type == 0) {
            // Type 0 ignores any user in the event and uses currentUser from onCreate; if that is
            // null the bar keeps its previous content.
            if (currentUser == null) {
                return;
            }
            viewType = 0;
            ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(currentUser.getImageUrl(), 4), avatarView, Shell.getHeadOptions(R.drawable.fcrm_icon_nopeople));
            distinguishLayout.setVisibility(View.VISIBLE);
            nameView.setText(currentUser.getName());
            scaleView.setText(FSContextManager.getCurUserContext().getContactsDataDelegate().getDepNames(currentUser.getOrg()));
            jobView.setText(currentUser.getPosition());
            if (TextUtils.isEmpty(currentUser.getPosition())) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                jobView.setText(currentUser.getPosition());
            }
        }
    }

    /**
     * 滑动效果
     *
     * @param distanceY 垂直滑动距离
     * @return 高度未被限制在最小或最大值时返回true
     */
    public boolean dragBy(float distanceY) {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            int currentHeight = rootView.getHeight();
            // Already at a bound and moving further out: nothing changes and false is returned.
            // The check uses the measured height, not lp.height.
            if ((currentHeight <= heightCollapsed && distanceY < 0) || (currentHeight >= heightExpanded && distanceY > 0)) {
                return false;
            }

            // A positive distance grows the bar. Example in dp: height 80 and distance -10 give 70
            // and a fraction of 10/36 ≈ 0.28; height 80 and distance +30 give 110, which is
            // clamped to 96 and returns false.
            lp.height = (int) (currentHeight + distanceY / dragDivisor);
            boolean scrollable = true;
            if (lp.height < heightCollapsed) {
                lp.height = heightCollapsed;
                scrollable = false;
            }

            if (lp.height > heightExpanded) {
                lp.height = heightExpanded;
                scrollable = false;
            }

            // After clamping the fraction is always between 0 and 1.
            float percent = (float) (lp.height - heightCollapsed) / (heightExpanded - heightCollapsed);
            rootView.setLayoutParams(lp);
            applyPercent(percent);
            return scrollable;
        }
        return false;
    }

    /**
     * Jumps straight to full height without animation; afterwards isExpanded() is true.
     */
    public void expand() {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.height = heightExpanded;
            rootView.setLayoutParams(lp);
            applyPercent(1);
        }
    }


    public void collapse() {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.height = heightCollapsed;
            rootView.setLayoutParams(lp);
            applyPercent(0);
        }
    }

    /**
     * Interpolates linearly: top padding from topPaddingMin to paddingStart (12dp to 20dp), bottom
     * padding from 12dp to 16dp, avatar from 36dp to 60dp, and text 2dp larger at full size. At
     * 0.5 the avatar is 48dp and the name 15dp.
     */
    private void applyPercent(float percent) {
        int paddingTop = (int) (topPaddingMin + percent * (paddingStart - topPaddingMin));
        int paddingBottom = (int) (bottomPaddingMin + percent * (topPaddingMax - bottomPaddingMin));
        int avatarSize = (int) (avatarSizeMin + percent * (avatarSizeMax - avatarSizeMin));

        rootView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        // Fresh LinearLayout params, so the avatar's parent must be a LinearLayout; the 12dp end
        // margin is set again on every call.
        LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarLp.setMargins(0, 0, FSScreen.dip2px(12), 0);
        avatarView.setLayoutParams(avatarLp);

        float textScale = percent;
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + 2 * textScale);
        scaleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 + 2 * textScale);
        jobView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 + 2 * textScale);
    }

    /**
     * Animates the height toward one bound; owner, expanding and currentHeight must be set before
     * it starts. Each frame closes the remaining gap by interpolatedTime, so the steps shrink.
     * Expanding from 60 to 96 dp: at t=0.5 the height is 78, at t=0.75 it is 96-18·0.25 → 91, and
     * at t=1 it reaches 96 and finished becomes true.
     */
    class ScrollAnimation extends Animation {

        int currentHeight;
        EmpOrDepBarFrag owner;
        boolean expanding;
        boolean finished;
        float mCurrentInterPolation;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (finished)
                return;
            mCurrentInterPolation = interpolatedTime;
            if (expanding) {
                // The int cast truncates, so an expanding height stays below the target until
                // interpolatedTime reaches 1.
                currentHeight = (int) (owner.heightExpanded - ((owner.heightExpanded - currentHeight) * (1.0f - interpolatedTime)));
                ViewGroup.LayoutParams lp = owner.rootView.getLayoutParams();
                lp.height = currentHeight;
                if (lp.height >= owner.heightExpanded) {
                    lp.height = owner.heightExpanded;
                    finished = true;
                }
                owner.rootView.setLayoutParams(lp);
                float percent = (float) (lp.height - owner.heightCollapsed) / (owner.heightExpanded - owner.heightCollapsed);
                owner.applyPercent(percent);
            } else {
                // The collapsing mirror of the expand step: it moves the height toward
                // heightCollapsed and marks it finished there.
                currentHeight = (int) (owner.heightCollapsed + ((currentHeight - owner.heightCollapsed) * (1.0f - interpolatedTime)));
                ViewGroup.LayoutParams lp = owner.rootView.getLayoutParams();
                lp.height = currentHeight;
                if (lp.height <= owner.heightCollapsed) {
                    lp.height = owner.heightCollapsed;
                    finished = true;
                }
                owner.rootView.setLayoutParams(lp);
                float percent = (float) (lp.height - owner.heightCollapsed) / (owner.heightExpanded - owner.heightCollapsed);
                owner.applyPercent(percent);
            }
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds a main-thread subscriber for EmpOrDepSelectEvent, so any such event that is posted
        // replaces the bar's content through showSelection.
        List<ISubscriber> result = super.createSubscribers();
        result.add(new MainSubscriber<EmpOrDepSelectEvent>() {
            @Override
            public void onEventMainThread(EmpOrDepSelectEvent event) {
                showSelection(event);
            }
        });
        return result;
    }
}
