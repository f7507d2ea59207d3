package com.sybefen.plugin.crm.cloudctr;

/**
 * 云控配置 Processor
 * <ol>
 * 处理一些crm云控必要的逻辑：
 * <li>当配置文件改变时，应用需要根据新配置及时处理相应的逻辑</li>
 * </ol>
 */
public interface ICrmCloudCtrProcessor<T> {

    /**
     * One SharedPreferences file shared by the processors, so their accountStoreKey values must
     * stay distinct.
     */
    String SP_CRM_CC = "crm_cloud_control";

    /**
     * 返回<i>ICloudCtrl</i>的云配置的key
     */
    String cloudCtrKey();

    /**
     * 当对应的配置文件更改后{@link CrmCloudCtrManager}会去调用该方法
     *
     * @param oldConfig the old configuration, use by subClz {@link #beanCreator()}
     * @param newConfig the new configuration, use by subClz {@link #beanCreator()}
     */
    void onConfigChanged(T oldConfig, T newConfig);

    /**
     * 返回配置文件对应的<i>java bean</i>的字节码对象
     */
    Class<T> beanCreator();

    /**
     * @return 设置对应{@link ICrmCloudCtrProcessor}存储的sp名称
     */
    String spFileName();

    /**
     * 账号级别的关键key
     */
    String accountStoreKey();

}
