/*
 * Presents number fields with an edit box that accepts an optionally signed decimal, limited to
 * the field's decimal places and integer length, and that rejects "+". The submitted value is the
 * parent's value with non-numeric characters stripped.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.widget.EditText;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.NumberFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.fscommon.inputformat.ForbidCharInputFilter;

import java.util.Collections;

public class NumberMViewPresenter extends DefaultFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return isDefaultField((FormFieldViewArg) arg);
    }

    public boolean isDefaultField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.NUMBER;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        // Takes the parent's value as text and removes non-numeric characters. The parent must
        // return a non-null value here, because toString is called on it.
        return MetaDataUtils.stripNonNumeric(super.getFieldValue(modelView, arg).toString());
    }

    @Override
    protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
        return new EditTextMView(ctx);
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof EditTextMView) {
            EditTextMView etView = (EditTextMView) modelView;
            NumberFormField formField = arg.formField.to(NumberFormField.class);
            //为编辑页设置默认值/缺省值, 并且创建场景才有, 编辑场景是用后端数据去填充.
            if (!formField.defaultIsExpression() && arg.isCreateScene())
                etView.setContentText(formField.getDefaultValue());

            // A supplied value is set after the default, so on create with a value, the value
            // replaces the default. The default appears alone only when creating without a value
            // and when the default is not an expression.
            if (arg.value != null)
                etView.setContentText(arg.value.toString());

            EditText editText = etView.getEditText();
            //绑定前端计算
            RemoteExpressionExecutor.bindFocusListener(etView.getRemoteCalculable(),editText);

            //长度小数点等限制
            EditInputUtils.setOptionalSignedDecimalInput(editText, formField.getDecimalPlaces(), true);
            // The integer-digit cap comes from the field length and is set after the decimal
            // setup; the "+" filter is added on top of both.
            EditInputUtils.setMaxIntegerDigits(editText, formField.getLength());
            //不支持+号
            EditInputUtils.addFilter(editText, new ForbidCharInputFilter(Collections.singletonList("+")));
        }
    }
}
