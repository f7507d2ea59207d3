/*
 * Holds the business object, the templates and the values, and registers itself with the view when
 * it is built. start() runs prepare(), drops invalid templates through filterFieldInfos, and
 * pushes the remaining templates with the unfiltered values to the view.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class  BaseUserDefinedInfoPresenter<K,T extends BaseUserDefinedInfoContract.View> implements BaseUserDefinedInfoContract.Presenter {
    protected T view;
    protected K info;

    protected List<UserDefinedFieldInfo> fieldInfos;
    protected List<UserDefineFieldDataInfo> fieldDatas;

    /**
     * When false, start() does nothing and no views are drawn until a subclass updates the view
     * itself.
     */
    protected boolean autoStart = true;

    public BaseUserDefinedInfoPresenter(T view, K info, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        this.view = view;
        this.info = info;
        this.fieldInfos = fieldInfos;
        this.fieldDatas = fieldDatas;
        // Runs before any subclass constructor body, so the view holds this presenter before
        // subclass fields are set.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if(autoStart){
            prepare();
            // Only templates are filtered; values go to the view unchanged, even for fields that
            // were dropped.
            List<UserDefinedFieldInfo> filterList = filterFieldInfos(this.fieldInfos);
            view.updateDefinedViews(filterList, this.fieldDatas);
        }
    }

    /**
     * 准备操作
     * 在显示视图之前开始准备一些数据信息,
     * 从而在执行filter..等过滤自定义字段信息的时候有用
     */
    protected void prepare() {

    }
    /**
     * 过滤自定义字段信息
     * @param infos
     */
    protected List<UserDefinedFieldInfo> filterFieldInfos(List<UserDefinedFieldInfo> infos) {
        // Null input gives an empty list; for [a, null, b] the default rule keeps [a, b].
        List<UserDefinedFieldInfo> result = new ArrayList<>();
        if(infos!=null){
            for (UserDefinedFieldInfo info:infos){
                if(isValidField(info)){
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 判断是否是有效的字段信息
     * @param info
     * @return
     */
    protected boolean isValidField(UserDefinedFieldInfo info) {
        // By default only null entries are invalid; subclasses can add rules and use data set up
        // in prepare().
        if(info==null){
            return false;
        }
        return true;
    }

}
