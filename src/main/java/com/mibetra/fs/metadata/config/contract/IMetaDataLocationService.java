/*
 * Empty contract for a location service; it declares no methods.
 */
package com.mibetra.fs.metadata.config.contract;

public interface IMetaDataLocationService {
}
