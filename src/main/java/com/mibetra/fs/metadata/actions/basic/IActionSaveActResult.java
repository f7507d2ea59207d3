package com.mibetra.fs.metadata.actions.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.modelviews.ISaveActivityResult;

/**
 * 子Activity或子Fragment返回需要回调的接口
 */
public interface IActionSaveActResult<T> extends ISaveActivityResult {
    /**
     * 恢复现场
     *
     * @param saveBundle 非绝对可靠的savedInstanceState，可能为空
     */
    void restore(@Nullable Bundle saveBundle, T dataToInject);
}
