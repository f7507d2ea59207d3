/*
 * Supplies AddSmartFormAction with the three values it passes to SmartFormListAct.getIntent.
 */
package com.mibetra.fs.metadata.actions;

/**
 * @see SmartFormListAct#getIntent
 */
public interface IAddSmartFormContext {
    String getApiNameSMF();

    String getTargetApiNameSMF();

    String getTargetObjectDataIDSMF();
}
