/*
 * Lets a model view carry a ModelRelation that callers can read or replace.
 */
package com.mibetra.fs.modelviews.relation;

public interface IModelRelationView {
    ModelRelation getModelRelation();

    void setModelRelation(ModelRelation modelRelation);
}
