/*
 * Data manager contract extended with the keyed map operations.
 */
package com.sybefen.plugin.crm.data_manager.protocol;

public interface IMapDataManager<T> extends IDataManager, IMapDataOperation<T> {
}
