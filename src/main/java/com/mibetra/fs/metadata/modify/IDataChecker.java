package com.mibetra.fs.metadata.modify;

/**
 * 检查元数据表单中的数据
 */
public interface IDataChecker< Data>{
    /**
     * 用于检查数据的合法性
     * @param data 将要被检查的数据。
     * @return 返回true，表示检查通过，反之返回失败
     * @see IDataChecker#getMessage()
     */
    boolean check(Data data);
    /**
     * 获取失败提示消息，用于当{@link IDataChecker#check(Object)}失败时显示给用户
     */
    CharSequence getMessage();
}
