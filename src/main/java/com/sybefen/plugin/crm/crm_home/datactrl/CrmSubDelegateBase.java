/*
 * Holds the state every list delegate shares: adapter, request type, context, loaded rows, scope,
 * entity and filter ids, time range and listeners. It also builds the header text for summary
 * cards. Subclasses override refresh and loadMore; the base versions of these and the base
 * event-bus hooks do nothing.
 */
package com.sybefen.plugin.crm.crm_home.datactrl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.sybefen.cmviews.wheels.WheelTimeUtils;
import com.sybefen.plugin.crm.crm_home.utils.BalanceFormatHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.util.List;

abstract public class CrmSubDelegateBase implements ICrmExecRequstHelper {

    public BaseAdapter adapter;
    public int requestType;
    public Context context;
    public List dataList;
    public int scopeId;
    public int entityId;
    public int filterId;
    public boolean autoLoad = true;

    protected long startTime = WheelTimeUtils.getEmptyUnixTime();
    protected long endTime = WheelTimeUtils.getNoneUnixTime();


    /**
     * An inner class, not static, so it is created through a delegate instance; subclasses keep
     * one and reuse it.
     */
    public class ResultInfo {
        public long lastTime;
        public int status;
        public int count;//统计卡片总记录条数
        public BaseAdapter adapter;
        public String summary;//统计卡片头部说明
    }

    public enum DelegateType {
        MONTH_TRADE,
        MONTH_TARGET_TRADE,
        OPPORTUNITY,
    }

    public ResultInfo resultInfo;

    //外部接口，批量数据请求listener
    public IGetRequestListResult requestListener;
    //事件通知批量更新数据接口
    public IEventBusListener eventBusListener;

    /**
     * The base ignores autoLoad and only stores the range.
     */
    public void setTimeRange(long startTime, long endTime, Boolean autoLoad) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setRequestListener(IGetRequestListResult listener) {
        this.requestListener = listener;
    }

    public void setEventBusListener(IEventBusListener eventBusListener) {
        this.eventBusListener = eventBusListener;
    }

    public void clearRequestListener() {
        this.requestListener = null;
    }

    public void clearEventBusListener() {
        this.eventBusListener = null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore(long lastItemTime) {

    }

    @Override
    public void registerEBS() {
        registerEventBus();
    }

    @Override
    public void unRegisterEB() {
        unregisterEventBus();
    }

    private void registerEventBus() {
    }

    private void unregisterEventBus() {
    }

    /**
     * Returns "" when the count is "0" or requestType is not 14, 15 or 16. Money is parsed
     * leniently and formatted by BalanceFormatHelper, and an empty amount leaves the {1} slot
     * blank. E.g. count "3" with type 16 gives 共3笔回款，总金额 followed by the formatted amount; a null
     * count prints as null.
     */
    String buildSummaryText(String totleCount, String moneyCount) {
        String text = "";
        if ("0".equals(totleCount))
            return text;
        if (!TextUtils.isEmpty(moneyCount)) {
            moneyCount = BalanceFormatHelper.format(SafeStrUtils.parseDoubleSafe(moneyCount)).toString();
        } else {
            moneyCount = "";
        }

        switch (requestType) {
            case 14:
                text = "共{0}笔订单，总金额{1}".replace("{0}", totleCount + "").replace("{1}", moneyCount);
                break;
            case 15:
                text = "共{0}笔退款，总金额{1}".replace("{0}", totleCount + "").replace("{1}", moneyCount);
                break;
            case 16:
                text = "共{0}笔回款，总金额{1}".replace("{0}", totleCount + "").replace("{1}", moneyCount);
                break;
        }

        return text;
    }

}
