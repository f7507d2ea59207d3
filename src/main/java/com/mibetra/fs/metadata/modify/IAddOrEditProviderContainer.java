/*
 * Gives callers access to the AddOrEditProvider held by whatever implements it.
 */
package com.mibetra.fs.metadata.modify;

public interface IAddOrEditProviderContainer {
    AddOrEditProvider getAddOrEditProvider();
}
