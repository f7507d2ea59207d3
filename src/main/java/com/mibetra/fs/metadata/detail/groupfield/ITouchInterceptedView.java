package com.mibetra.fs.metadata.detail.groupfield;

/**
 * 触摸事件拦截器
 */
public interface ITouchInterceptedView {

    /**
     *  是否拦截
     */
    void interceptTouchDispatch(boolean intercept);

}
