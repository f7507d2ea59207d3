/*
 * Maps an arg to its cache key; a null id means no reuse for that arg.
 */
package com.mibetra.fs.modelviews.controller;

/**
 * Gives the id under which a controller caches the view built for an arg.
 */
public interface IArgIdProvider<Arg> {
    String getId(Arg arg);
}
