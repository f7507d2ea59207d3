/*
 * Shows a pull-to-refresh list of home-page cards for one target, chosen by a page type: the
 * signed-in employee, a user, or an organization. The factory methods or the set* methods fix the
 * type and target. onAttach reads the arguments and builds the adapter, and loadData picks the
 * numeric id and starts a fresh presenter. The presenter calls back through the contract methods:
 * addOrUpdateCard merges each card into the shared list, keeps it sorted by order and pushes it to
 * the adapter, while allCardsFinished and stopRefreshStatus refresh the empty view.
 */
package com.sybefen.plugin.crm.crm_home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.crm_home.adapter.SmartCardAdapter;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.constracts.SmartCardContract;
import com.sybefen.plugin.crm.crm_home.presenter.SmartCardPresenter;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SmartCardFrag extends XListFragment implements SmartCardContract.View {


    /**
     * Every factory stores the page type and the refresh_now flag in the arguments. The user-based
     * types also store current_user and the department types store current_organization, and
     * restoreArguments reads these back in onAttach.
     */
    public static SmartCardFrag newDefaultInstance(boolean refreshNow) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.DEFAULT);
        bundle.putBoolean("refresh_now", refreshNow);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    public static SmartCardFrag newLowerInstance(boolean refreshNow, User user) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.LOWER);
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putSerializable("current_user", user);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    public static SmartCardFrag newShareEmpInstance(boolean refreshNow, User user) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.SHARE_EMP);
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putSerializable("current_user", user);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    public static SmartCardFrag newShareDepInstance(boolean refreshNow, Organization organization) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.SHARE_DEP);
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putSerializable("current_organization", organization);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    public static SmartCardFrag newOwnedEmpInstance(boolean refreshNow, User user) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.OWNED_EMP);
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putSerializable("current_user", user);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    public static SmartCardFrag newOwnedDepInstance(boolean refreshNow, Organization organization) {
        SmartCardFrag smartCardFrag = new SmartCardFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("home_page_type", HomePageType.OWNED_DEP);
        bundle.putBoolean("refresh_now", refreshNow);
        bundle.putSerializable("current_organization", organization);
        smartCardFrag.setArguments(bundle);
        return smartCardFrag;
    }

    private SmartCardAdapter adapter;
    /**
     * Single list owned by this fragment and handed to the adapter on every update;
     * addOrUpdateCard keeps it sorted by ascending order.
     */
    private List<SmartCard> cards = new ArrayList<>();
    private HomePageType pageType;
    private User user;
    private Organization organization;
    /**
     * Read from the argument need_show_empty_view, which defaults to true, and none of the
     * factories here set it. When it is false, isEmpty reports false and updateEmptyView leaves
     * the empty view alone.
     */
    private boolean needShowEmptyView = true;
    private IGlobalHomePageInfoListener globalInfoListener;
    /**
     * Set only in onGetHomePermissions while a listener is registered, and passed to the adapter
     * on each card update; it stays null until then.
     */
    private GetHomePermissionsResult homePermissions;

    private SmartCardContract.Presenter presenter;

    /**
     * 功能描述：首页信息接口.
     */
    public interface IGlobalHomePageInfoListener {
        void onGlobalInfo(GetHomePermissionsResult homePermissions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list's own loading indicator is hidden, and the empty view gets the picture and text
        // shown when no card is available.
        this.getListView().hideLoading();
        this.getEmptyView().setImageResource(R.drawable.no_any_card);
        this.getEmptyView().setText("暂无可用卡片");
        return view;
    }

    public SmartCardAdapter getAdapter() {
        return adapter;
    }

    public IGlobalHomePageInfoListener getGlobalInfoListener() {
        return globalInfoListener;
    }

    public void setGlobalInfoListener(IGlobalHomePageInfoListener globalInfoListener) {
        this.globalInfoListener = globalInfoListener;
    }

    /**
     * These setters change the page type and target without loading anything, and they set the
     * other target to null so loadData can only read the matching field. Call reloadData
     * afterwards to fetch cards for the new target.
     */
    public void setLowerUser(User user) {
        this.pageType = HomePageType.LOWER;
        this.user = user;
        this.organization = null;
    }

    public void setShareEmpUser(User user) {
        this.pageType = HomePageType.SHARE_EMP;
        this.user = user;
        this.organization = null;
    }

    public void setShareEmpUserAlt(User user) {
        this.pageType = HomePageType.SHARE_EMP;
        this.user = user;
        this.organization = null;
    }

    public void setShareDepOrganization(Organization organization) {
        this.pageType = HomePageType.SHARE_DEP;
        this.user = null;
        this.organization = organization;
    }

    public void setOwnedEmpUser(User user) {
        this.pageType = HomePageType.OWNED_EMP;
        this.user = user;
        this.organization = null;
    }

    public void setOwnedDepOrganization(Organization organization) {
        this.pageType = HomePageType.OWNED_DEP;
        this.user = null;
        this.organization = organization;
    }

    /**
     * A null bundle leaves every field unchanged. User and organization are only overwritten when
     * present, so values set earlier by a setter survive when the arguments lack them.
     */
    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            pageType = (HomePageType) bundle.getSerializable("home_page_type");
            if (bundle.getSerializable("current_user") != null) {
                user = (User) bundle.getSerializable("current_user");
            }
            if (bundle.getSerializable("current_organization") != null) {
                organization = (Organization) bundle.getSerializable("current_organization");
            }
            needShowEmptyView = bundle.getBoolean("need_show_empty_view", true);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Arguments must be restored before the adapter is created, because the first updateData
        // hands it the page type and target; at this point cards is still empty and permissions
        // are null.
        restoreArguments(getArguments());
        adapter = new SmartCardAdapter(fragmentActivity);
        adapter.updateData(cards, user, organization, pageType, null);

        this.setAdapter(adapter);
    }

    /**
     * 重新加载数据.
     *
     * @param refreshNow
     */
    public void reloadData(boolean refreshNow) {
        loadData(refreshNow);
    }

    /**
     * Cancels any refresh still running on the previous presenter, then derives the id from the
     * page type. DEFAULT uses the signed-in employee, user-based types use the user's id, and
     * department types use the organization's id. For example, a LOWER page for a user with id 42
     * gives crmId 42. If the needed user or organization is null, the method returns after
     * cancelling and makes no request.
     */
    private void loadData(boolean isRefreshDueToSwipeTop) {
        if (presenter != null) {
            presenter.cancelRefresh();
        }

        int crmId = 0;
        if (pageType == HomePageType.DEFAULT) {
            crmId = Shell.getEmployeeIntId();
        } else if (pageType == HomePageType.LOWER) {
            if (user == null)
                return;
            crmId = user.getId();
        } else if (pageType == HomePageType.SHARE_DEP) {
            if (organization == null)
                return;
            crmId = organization.getId();
        } else if (pageType == HomePageType.SHARE_EMP) {
            if (user == null)
                return;
            crmId = user.getId();
        } else if (pageType == HomePageType.OWNED_DEP) {
            if (organization == null)
                return;
            crmId = organization.getId();
        } else if (pageType == HomePageType.OWNED_EMP) {
            if (user == null)
                return;
            crmId = user.getId();
        }

        CrmIdType crmIdType = HomePageType.getIdTypeByPageType(pageType);
        adapter.setCrmId(crmId, crmIdType);

        // A new presenter is built for each load, so the page type and id it works with always
        // match the ones given to the adapter just above.
        this.presenter = new SmartCardPresenter(pageType, crmId, crmIdType, this);

        //noinspection ConstantConditions
        presenter.refreshData(isRefreshDueToSwipeTop);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final XListView listView = this.getListView();
        // The check compares the app's target SDK rather than the device's version before turning
        // off the over-scroll effect.
        if (fragmentActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setPullLoadEnable(false);
        // The negative top padding pulls the first card up by 12 dp, while the transparent 12 dp
        // divider leaves an equal gap between cards.
        listView.setPadding(FSScreen.dip2px(12), FSScreen.dip2px(-12), FSScreen.dip2px(12), 0);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(FSScreen.dip2px(12));
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setFastScrollEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's tag must be an SCViewBase, since it is cast without a check. The
                // click is only forwarded when the adapter returns a non-null item for the
                // position.
                final SCViewBase cardView = (SCViewBase) view.getTag();
                Object obj = parent.getItemAtPosition(position);
                if (obj != null) {
                    cardView.onListItemClick(listView, obj);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with false, the same path that external callers of reloadData
        // use.
        reloadData(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isEmpty() {
        // With needShowEmptyView false the list is never reported empty, so the empty view stays
        // hidden.
        return needShowEmptyView ? cards.isEmpty() : false;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected void onListReady() {
        super.onListReady();
    }

    @Override
    public void startRefreshStatus() {
        startRefresh();
    }

    @Override
    public void stopRefreshStatus(boolean status) {
        stopRefresh(status);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (needShowEmptyView) {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout while cards
            // are shown.
            getEmptyView().setVisibility(cards.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void addOrUpdateCard(SmartCard card) {
        Iterator<SmartCard> iterator = cards.iterator();
        SmartCard foundCard = null;
        while (iterator.hasNext()) {
            SmartCard smartCard = iterator.next();
            if (smartCard.equals(card)) {
                foundCard = smartCard;
                break;
            }
        }

        if (foundCard == null) {
            if (card.isAvailable()) {
                cards.add(card);
            } else {
                return;
            }
        } else {
            if (card.isAvailable()) {    // 需要更新卡片数据和排序序号.
                foundCard.setData(card.getData());
                foundCard.setLayoutInfo(card.getLayoutInfo());
                foundCard.setOrder(card.getOrder());
            } else {
                cards.remove(foundCard);
            }
        }
        // Sorting by ascending order after every merge puts cards in order whatever sequence they
        // arrive in; for example, orders 3 then 1 become 1, 3.
        Collections.sort(cards, new Comparator<SmartCard>() {
            @Override
            public int compare(SmartCard lhs, SmartCard rhs) {
                return lhs.getOrder() - rhs.getOrder();
            }
        });

        if (adapter != null) {
            adapter.updateData(cards, user, organization, pageType, homePermissions);
        }
    }

    @Override
    public void onGetHomePermissions(GetHomePermissionsResult homePermissions) {
        // The permissions are only kept when a listener is registered; otherwise they are neither
        // forwarded nor stored for later card updates.
        if (getGlobalInfoListener() != null) {
            globalInfoListener.onGlobalInfo(homePermissions);
            this.homePermissions = homePermissions;
        }
    }

    @Override
    public void allCardsFinished() {
        if (adapter != null) {
            // The presenter here is the one created by the latest loadData, and it receives the
            // adapter's cards once all cards have reported.
            presenter.removeRedundantCards(adapter.getCards());
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

}
