/*
 * Static access to the default IModelViewFactory; the private constructor blocks instances.
 */
package com.mibetra.fs.metadata;

public class ModelViewFactories {
    private ModelViewFactories() {

    }

    public static IModelViewFactory newDefaultFactory() {
        return new DefaultModelViewFactory();
    }
}
