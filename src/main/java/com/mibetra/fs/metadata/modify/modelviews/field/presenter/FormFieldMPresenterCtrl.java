/*
 * Assembles the form-field view controller from a single ControllerConfig. It registers 27
 * presenters in a fixed order and enables caching, keyed by each argument's form field name. Each
 * presenter tests arguments through its own accept. Several test only the field type, but
 * EmployeeMViewPresenter also matches by name and DepartmentMViewPresenter by render type, so more
 * than one presenter can accept the same argument. For example, a DATE field named created_by is
 * accepted by both DateChoiceMViewPresenter and EmployeeMViewPresenter.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.FormFieldViewResult;
import com.mibetra.fs.modelviews.controller.ControllerConfig;
import com.mibetra.fs.modelviews.controller.IArgIdProvider;
import com.mibetra.fs.modelviews.controller.ModelViewController;

public class FormFieldMPresenterCtrl extends ModelViewController<FormFieldViewArg, FormFieldViewResult> {


    public FormFieldMPresenterCtrl() {
        // DefaultFieldMViewPresenter itself, whose matches accepts everything, is not in this
        // list; only its subclass CurrencyMViewPresenter is.
        super(new ControllerConfig.Builder()

                .addViewPresenter(new SingleChoiceMViewPresenter())
                .addViewPresenter(new MultiChoiceMViewPresenter())
                .addViewPresenter(new DateChoiceMViewPresenter())
                .addViewPresenter(new DateTimeChoiceMViewPresenter())
                .addViewPresenter(new TimeChoiceMViewPresenter())
                .addViewPresenter(new EmailMViewPresenter())
                .addViewPresenter(new EmployeeMViewPresenter())
                .addViewPresenter(new DepartmentMViewPresenter())
                .addViewPresenter(new TextMViewPresenter())
                .addViewPresenter(new LongTextMViewPresenter())
                .addViewPresenter(new NumberMViewPresenter())
                .addViewPresenter(new CurrencyMViewPresenter())
                .addViewPresenter(new PercentileMViewPresenter())
                .addViewPresenter(new BooleanMViewPresenter())
                .addViewPresenter(new PhoneNumberMViewPresenter())
                .addViewPresenter(new UrlMViewPresenter())
                .addViewPresenter(new PicChoiceMViewPresenter())
                .addViewPresenter(new AttachmentMViewPresenter())
                .addViewPresenter(new LookUpMViewPresenter())
                .addViewPresenter(new FormulaMViewPresenter())
                .addViewPresenter(new AddressMViewPresenter())
                .addViewPresenter(new DuplicateSelectedPresenter())
                .addViewPresenter(new QuoteMViewPresenter())
                .addViewPresenter(new SignatureMViewPresenter())
                .addViewPresenter(new AreaMViewPresenter())
                .addViewPresenter(new CountMViewPresenter())
                .addViewPresenter(new UseScopeMViewPresenter())
                .cache(true, new IArgIdProvider<FormFieldViewArg>() {
                    @Override
                    public String getId(FormFieldViewArg arg) {
                        // The cache id is the field name, so arguments for fields with the same
                        // name share one id.
                        return resolveFieldId(arg);
                    }

                    public String resolveFieldId(FormFieldViewArg arg) {
                        // A null formField maps to the empty-string key rather than throwing, so
                        // every such argument shares that key.
                        return arg.formField == null ? "" : arg.formField.getFieldName();
                    }
                })
                .build()
        );

    }

}
