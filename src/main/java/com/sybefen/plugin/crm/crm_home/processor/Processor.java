/*
 * Base class for home-activity steps in which every hook does nothing. onShow and onLoad return
 * false so ProcessorManager moves on, and createSubscriber returns null, meaning no event
 * subscriber.
 */
package com.sybefen.plugin.crm.crm_home.processor;

import com.sybefen.plugin.crm.HomeBaseActivity;

import de.greenrobot.event.core.ISubscriber;

public abstract class Processor {

    public boolean onShow(HomeBaseActivity activity) {
        return false;
    }

    public boolean onLoad(HomeBaseActivity activity) {
        return false;
    }

    public ISubscriber createSubscriber(HomeBaseActivity activity) {
        return null;
    }
}
