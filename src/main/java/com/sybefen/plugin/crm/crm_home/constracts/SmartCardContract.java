/*
 * Pairs the two sides of a card screen. The Presenter is asked to refresh, to cancel a refresh or
 * to drop cards the user has no permission for. The View receives each card as it is added or
 * updated, the signal that all cards are done, refresh start and stop, and the home-permissions
 * result.
 */
package com.sybefen.plugin.crm.crm_home.constracts;

import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;

import java.util.List;

/**
 * Describe:SmartCard相关契约接口
 */
public interface SmartCardContract {

    interface View {
        /**
         * 根据服务器返回结果添加或更新卡片
         *
         * @param smartCard
         */
        void addOrUpdateCard(SmartCard smartCard);

        /**
         * 所有卡片请求完毕
         */
        void allCardsFinished();

        /**
         * 开始刷新动作
         */
        void startRefreshStatus();

        /**
         * 停止动画
         *
         * @param needScrollTop 是否需要调用scrollToTop
         */
        void stopRefreshStatus(boolean needScrollTop);

        /**
         * 获取权限回调
         */
        void onGetHomePermissions(GetHomePermissionsResult result);

    }

    interface Presenter {

        void refreshData(boolean isGetHomePermissions);

        void cancelRefresh();

        /**
         * 清理掉无权限卡片
         *
         * @param homeAdminCards
         */
        void removeRedundantCards(List<SmartCard> homeAdminCards);
    }
}
