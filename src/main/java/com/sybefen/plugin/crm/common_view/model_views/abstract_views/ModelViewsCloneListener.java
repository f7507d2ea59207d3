package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

class ModelViewsCloneListener implements ModelView.OnCloneListener {
    final ModelViewsController controller;

    ModelViewsCloneListener(ModelViewsController modelViewsController) {
        controller = modelViewsController;
    }

    /**
     * After a clone, group views and then every view of the container are detached, then the whole
     * list is laid out again with the last split setting and padding on.
     */
    @Override
    public void onClone() {
        if (controller.modelViews != null) {
            controller.removeDivViews();
            controller.getContainer().removeAllViews();
            controller.addModelViews(controller.modelViews);
        }
    }
}
