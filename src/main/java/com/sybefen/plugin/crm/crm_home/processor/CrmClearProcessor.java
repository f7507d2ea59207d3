/*
 * On home load, it deletes the cached CRM data, the locally stored MOP resources and the
 * seal-image directory, and releases the region cascade data. It then returns the base result,
 * false, so later load processors still run.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.HomeBaseActivity;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeDataProvider;
import com.lidroid.xutils.util.FsIOUtils;

public class CrmClearProcessor extends Processor {

    @Override
    public boolean onLoad(HomeBaseActivity act) {
        DataManager.clearAll();
        MOPController.clearAllRes();//清除MOP资源本地存储
        FsIOUtils.deleteFileOrDir(FSContextManager.getCurUserContext().getSDOperator()
                .getExternalDirForCrmWaterImage());//清除电子印章图片
        CityCascadeDataProvider.getInstance().release();//默认地区原始数据释放
        return super.onLoad(act);
    }
}
