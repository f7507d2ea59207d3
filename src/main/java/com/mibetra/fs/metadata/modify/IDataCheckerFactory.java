package com.mibetra.fs.metadata.modify;

/**
 * Generic checker factory. The field content variant uses FormField as its key.
 */
public interface IDataCheckerFactory<DataChecker extends IDataChecker, Key> {
    /**
     * 根据key创建对应的IDataChecker
     * @param key 给定的key，创建的{@link IDataChecker}对Key是可见的
     * @return 返回创建的DataChecker，返回null表示当前key不需要数据检查
     */
    DataChecker create(Key key);
}
