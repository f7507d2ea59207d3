/*
 * Presents quote fields and chooses the view by the type of the quoted field: an address view for
 * addresses, a multi-line text view for long text, and a plain text view otherwise. Address values
 * arrive as one string of three parts, which is split and passed to the address view; other views
 * use the parent's fill. The edit view is always a QuoteMView, made multi-line when the quoted
 * type is long text.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.QuoteField;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsItemMView;
import com.mibetra.fs.metadata.modify.modelviews.field.AddressModelView;
import com.mibetra.fs.metadata.modify.modelviews.field.QuoteMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

public class QuoteMViewPresenter extends BaseFieldMViewPresenter {

	public boolean accept(Object arg) {
		return isQuoteField((FormFieldViewArg) arg);
	}

	public boolean isQuoteField(FormFieldViewArg arg) {
		return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.QUOTE;
	}

	@Override
	protected ModelView createInfoView(Context ctx, FormFieldViewArg arg) {
		QuoteField quoteField = arg.formField.to(QuoteField.class);
		AbsItemMView view;
		if (FieldType.ADDRESS.key.equals(quoteField.getQuoteFieldType())) {
			view = new AddressModelView(ctx, false);
		} else if (FieldType.LONG_TEXT.key.equals(quoteField.getQuoteFieldType())) {
			TextMView textView = new TextMView(ctx);
			view = textView;
			// init runs before setContentSingleLine(false), and the edit view below keeps the same
			// order.
			textView.init();
			textView.setContentSingleLine(false);
		} else {
			view = new TextMView(ctx);
		}
		return view;
	}

	private void setAddressValue(AddressModelView addressView, Object addressValue) {
		if (addressValue != null && addressValue instanceof String) {
			String address = (String) addressValue;
			if (!TextUtils.isEmpty(address)) {
				// The separator is passed to TextUtils.split as a regular expression. Only a split
				// into exactly three parts is used: the first two parts go through
				// parseDoubleOrZero and the third is passed as text.
				String[] values = TextUtils.split(address, "\\#\\%\\$");
				if (values.length == 3) {
					addressView.setLocation(MetaDataUtils.parseDoubleOrZero(values[0]), MetaDataUtils.parseDoubleOrZero(values[1]), values[2]);
				}
			}
		}
	}

	@Override
	protected void fillView(ModelView modelView, FormFieldViewArg arg) {
		// Only address views take the split path; text views go to the parent fill.
		if (modelView instanceof AddressModelView) {
			setAddressValue(((AddressModelView) modelView), arg.value);
		} else {
			super.fillView(modelView, arg);
		}
	}

	@Override
	protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
		QuoteMView quoteMView = new QuoteMView(ctx);
		QuoteField quoteField = arg.formField.to(QuoteField.class);
		if (FieldType.LONG_TEXT.key.equals(quoteField.getQuoteFieldType())) {
			quoteMView.init();
			quoteMView.setContentSingleLine(false);
		}
		return quoteMView;
	}
}
