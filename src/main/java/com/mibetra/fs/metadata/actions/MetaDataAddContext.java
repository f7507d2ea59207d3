/*
 * Minimal add context that supplies the api name of the object type to create.
 */
package com.mibetra.fs.metadata.actions;

public interface MetaDataAddContext {
    String getTargetApiName();
}
