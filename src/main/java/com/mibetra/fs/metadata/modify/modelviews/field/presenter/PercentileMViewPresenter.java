/*
 * Presents percentage fields as an edit box that accepts signed decimals and has a "%" suffix
 * watcher attached. On submit, the text is stripped of non-numeric characters and then has its
 * trailing zeros trimmed. In the create scene, a non-expression default is set first, and any
 * supplied value is set after it.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.text.InputType;
import android.widget.EditText;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.PercentileFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.fscommon.inputformat.ForbidCharInputFilter;
import com.sybefen.fscommon.inputformat.MaxLenInputFilter;
import com.sybefen.fscommon.inputformat.SuffixTextWatcher;

import java.util.Arrays;
import java.util.Collections;

public class PercentileMViewPresenter extends DefaultFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return isDefaultField((FormFieldViewArg) arg);
    }

    public boolean isDefaultField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.PERCENTILE;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        // The parent's text goes through stripNonNumeric first and trimTrailingZeros second, in
        // that order.
        return MetaDataUtils.trimTrailingZeros(MetaDataUtils.stripNonNumeric(super.getFieldValue(modelView, arg).toString()));
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof EditTextMView) {
            EditTextMView etView = (EditTextMView) modelView;
            PercentileFormField formField = arg.formField.to(PercentileFormField.class);

            EditText editText = etView.getEditText();
            // The suffix watcher is registered before the content is set below, so those later
            // content updates already reach it.
            editText.addTextChangedListener(new SuffixTextWatcher(editText, "%"));

            //为编辑页设置默认值/缺省值, 并且创建场景才有, 编辑场景是用后端数据去填充.
            if (!(formField.defaultIsExpression()) && arg.isCreateScene())
                etView.setContentText(formField.getDefaultValue());

            // A supplied value overrides the create-scene default set just above.
            if (arg.value != null)
                etView.setContentText(arg.value.toString());

            //绑定前端计算
            RemoteExpressionExecutor.bindFocusListener(etView.getRemoteCalculable(),editText);

            editText.setInputType(InputType.TYPE_CLASS_NUMBER  | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            // The length filter is given a cap of 16 together with the four symbols "%", ".", "+"
            // and "-"; the "+" ban is added as a separate filter after it.
            EditInputUtils.addFilter(editText, new MaxLenInputFilter(16, Arrays.asList("%", ".", "+", "-")));
            //不支持+号
            EditInputUtils.addFilter(editText, new ForbidCharInputFilter(Collections.singletonList("+")));
        }
    }
}
