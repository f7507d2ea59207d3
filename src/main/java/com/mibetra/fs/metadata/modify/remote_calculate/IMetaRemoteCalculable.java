/*
 * A calculable that also exposes its record, whose map the executor copies into the request
 * parameters.
 */
package com.mibetra.fs.metadata.modify.remote_calculate;

import com.mibetra.fs.metadata.beans.ObjectData;

public interface IMetaRemoteCalculable extends IRemoteCalculable {
    ObjectData getObjectData();
}
