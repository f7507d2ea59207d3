/*
 * Looks up a count function by its operation name.
 */
package com.mibetra.fs.metadata.modify.count.funtions;

public interface ICountFunctionFac {
    ICountFunction getFunction(String name);
}
