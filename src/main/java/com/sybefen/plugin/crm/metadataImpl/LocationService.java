package com.sybefen.plugin.crm.metadataImpl;

import com.mibetra.fs.metadata.config.contract.IMetaDataLocationService;

/**
 * Marks that the plug-in serves locations to the metadata module; the work is in AddressService.
 */
public class LocationService implements IMetaDataLocationService {
}
