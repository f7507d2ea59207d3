/*
 * Same card as MyTodoTaskMView, with the in-progress tag hidden right after the layout is
 * inflated; binding and click handling are inherited unchanged.
 */
package com.mibetra.fs.bpm.modelviews;

import android.content.Context;
import android.view.View;

public class OtherTodoTaskMView extends MyTodoTaskMView{

    public OtherTodoTaskMView(Context context) {
        super(context);
    }

    @Override protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        todoTag.setVisibility(View.GONE);
        return view;
    }

}
