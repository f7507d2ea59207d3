package com.mibetra.fs.metadata.detail.fragment;

/**
 * 详情页tab组件对应Fragment需要实现的接口。
 */
public interface IDetailTabFrag {
    /**
     * 初始化需要的参数
     *
     * @param arg 参数
     */
    void setTabArg(DetailTabFragArg arg);
}
