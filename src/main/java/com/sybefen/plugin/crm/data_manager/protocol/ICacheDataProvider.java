package com.sybefen.plugin.crm.data_manager.protocol;

/**
 * <p>
 * Description:数据提供者的接口
 * <p>
 */
public interface ICacheDataProvider<T> {
	/**
	 * 将任意数据转化成另一个实体
	 * 
	 * @param data
	 * @return 数据
	 * 
	 */
	Object convert(T data);

}
