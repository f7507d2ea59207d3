/*
 * Keeps a fixed, ordered chain of processors and runs it for the home activity's show and load
 * stages. Each stage stops at the first processor that returns true. It also appends each
 * processor's non-null event subscriber to a list the caller supplies.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.sybefen.plugin.crm.HomeBaseActivity;

import de.greenrobot.event.core.ISubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理HomeActivity中各种场景下的处理流程
 */

public class ProcessorManager {
    private ArrayList<Processor> processors = new ArrayList<>();

    public ProcessorManager() {
        initProcessors();
    }

    /**
     * The order matters: the cover processor runs first, so when it ends the load chain, the
     * version, clear, sync and later processors never load.
     */
    private void initProcessors() {
        processors.clear();
        processors.add(new CrmCoverProcessor());
        processors.add(new CrmVersionProcessor());
        processors.add(new CrmClearProcessor());
        processors.add(new CrmSyncProcessor());
        processors.add(new CrmFieldPermissionProcessor());//字段权限同步
        processors.add(new CrmDeleteCardProcessor());
    }

    /**
     * Both handlers return true as soon as one processor consumes the stage, and false only after
     * every processor returned false.
     */
    public boolean handleShow(HomeBaseActivity activity) {
        for (Processor processor : processors) {
            if (processor.onShow(activity)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleLoad(HomeBaseActivity activity) {
        for (Processor processor : processors) {
            if (processor.onLoad(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to the caller's list without clearing it and skips null results. Of the processors
     * added above, only the delete-card processor contributes.
     */
    public void collectSubscribers(HomeBaseActivity activity, List<ISubscriber> subscribers) {
        for (Processor processor : processors) {
            ISubscriber subscriber = processor.createSubscriber(activity);
            if (subscriber != null) {
                subscribers.add(subscriber);
            }
        }
    }
}
