/*
 * Binds the default list data manager to VisitInfo, passing the cache identifier, backing file and
 * class object straight through without added behaviour.
 */
package com.sybefen.plugin.crm.visit.controller;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.data_manager.DefaultListDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

import java.io.File;

public class VisitDataManager extends DefaultListDataManager<VisitInfo> {

    public VisitDataManager(ICacheDataIdentifier<VisitInfo> identifier, File file, Class<VisitInfo> classOfT) {
        super(identifier, file, classOfT);
    }

}
