/*
 * Base for list presenters whose state comes from the refreshManager field. The list counts as
 * empty when the manager's infos are null or of size zero, and more data exists whenever the
 * manager reports it.
 */
package com.sybefen.plugin.crm.commonlist.viewpresenters;

import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.commonlist.ICLViewResultEnhance;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;

public abstract class QuickListPresenter<T> extends CrmBaseListPresenter<ICLViewResultEnhance> {

    protected RefreshInfosManager<T> refreshManager = new RefreshInfosManager<T>();

    public QuickListPresenter(ICLViewResultEnhance viewResult) {
        super(viewResult);
    }

    @Override
    public boolean isDataEmpty() {
        return refreshManager.getInfos() == null || refreshManager.getInfos().size() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshManager.haveMoreInfos();
    }
}
