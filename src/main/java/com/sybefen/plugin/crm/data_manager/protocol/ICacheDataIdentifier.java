/*
 * Maps an element to the id that lookups compare using equals.
 */
package com.sybefen.plugin.crm.data_manager.protocol;

public interface ICacheDataIdentifier<T> {
    Object getId(T data);
}
