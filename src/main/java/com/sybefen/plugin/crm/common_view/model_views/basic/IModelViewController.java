/*
 * Declares how to build and refresh CrmModelView widgets from a list of models using a set of
 * ModelViewPresenter objects, and how to read results back from those views. A controller picks a
 * presenter for each model and uses it to create or update that model's view. Later it collects
 * one Result per view, passing each one through a ResultFilter and a ResultConverter. Through
 * Clearable, every implementation also supplies a clear step.
 */
package com.sybefen.plugin.crm.common_view.model_views.basic;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;

import java.util.List;

/**
 * <pre>
 *      interface:   ModelView, ModelViewPresenter, ResultConverter
 *
 *      1.ModelView, 信息表现层, 职责：表现外观，交互
 *              2.ModelViewPresenter, 与信息相关的操作
 *              3.ResultConverter, 通过getResult()转换结果
 *              5.IModelViewController, 基于多个ModelView和他们的Presenter 实现 modelView 的创建,更新, modelView的吧presenter的结果处理
 *              7.ResultFilter 过滤
 *
 *</pre>
 *
 *
 * @param <Arg>
 * @param <Result>
 */
public interface IModelViewController<Arg, Result> extends Clearable {

    void setViewPresenters(List<ModelViewPresenter<Arg, Result>> presenters);

    void addViewPresenter(ModelViewPresenter<Arg, Result> presenter);

    void addViewPresenters(List<ModelViewPresenter<Arg, Result>> presenters);

    /**
     * Removal is by presenter class, not by instance.
     */
    void removePresenter(Class<? extends ModelViewPresenter<Arg, Result>> presenterClass);

    List<ModelViewPresenter<Arg, Result>> getModelViewPresenters();

    void updateModelViews(List<CrmModelView> views, List<Arg> models);

    void updateModelView(CrmModelView view, Arg model);

    List<CrmModelView> createModelViews(Context context, List<Arg> models);

    CrmModelView createModelView(Context context, Arg model);

    /**
     * Chooses which registered presenter handles the given model.
     */
    ModelViewPresenter<Arg, Result> getModelViewPresenter(Arg model);

    List<Result> getResultListNotEmpty(List<CrmModelView> views, ResultFilter<Arg> filter, ResultConverter<Arg, Result> converter);

    List<Result> getResultList(List<CrmModelView> views, ResultFilter<Arg> filter, ResultConverter<Arg, Result> converter);
}
