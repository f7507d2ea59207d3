package com.mibetra.fs.metadata.modify.modelviews;

/**
 * 信息展示类型的接口
 */

public interface IInfoItemView extends IFormItemView{
}
