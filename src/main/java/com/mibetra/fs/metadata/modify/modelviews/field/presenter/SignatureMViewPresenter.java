/*
 * Binds signature form fields to a SignatureMView for display and editing, and reads the signature
 * entries back out. canAccept limits the presenter to FieldType.SIGNATURE. The create methods
 * build the view in read-only or editable mode. fillView and updateEditView both load the stored
 * value, a list of maps, into the view as RefDocuments. getFieldValue takes the view's current
 * entries and runs mergeOld against the stored value before returning them.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.modify.modelviews.field.SignatureMView;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object o) {
        // The cast assumes callers pass a FormFieldViewArg, so any other non-null object throws
        // ClassCastException, while null reaches canAccept and is rejected.
        return canAccept((FormFieldViewArg) o);
    }

    public boolean canAccept(FormFieldViewArg fieldViewArg) {
        return fieldViewArg != null && fieldViewArg.formField != null && fieldViewArg.formField.getFieldType() == FieldType.SIGNATURE;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        List<Map<String, Object>> signatureData = null;
        if (modelView instanceof SignatureMView) {
            signatureData = ((SignatureMView) modelView).getSignatureData();
            // arg.value is the field's previously stored value, so entries whose path matches a
            // stored document are checked against it. The same list from the view is returned, or
            // null when the view is of another type.
            mergeOld(signatureData, arg.value);
        }
        return signatureData;
    }

    /**
     * Replaces each signature entry with the matching old document of the same path.
     */
    private void mergeOld(List<Map<String, Object>> signatureData, Object value) {
        try {
            if (signatureData != null && !signatureData.isEmpty() && value != null) {
                // Because of the unchecked cast, a value that is not a List fails here, is caught
                // below and leaves signatureData unchanged by this method.
                List<RefDocument> metaDatas = MetaDataParser.toMetaDatas((List<Map>) value, RefDocument.class);
                if (metaDatas != null && !metaDatas.isEmpty()) {
                    // The lookup is keyed by path, so if two stored documents share a path, the
                    // later one in the list wins.
                    final Map<String, RefDocument> map = new HashMap<>();
                    for (RefDocument refDocument : metaDatas) {
                        map.put(refDocument.getPath(), refDocument);
                    }
                    for (Map<String, Object> signatureItem : signatureData) {
                        RefDocument refDocument = new RefDocument(signatureItem);
                        RefDocument oldRefDocument = map.get(refDocument.getPath());
                        if (oldRefDocument != null) {
                            // Clearing first drops keys that the new entry has and the stored one
                            // lacks; putAll alone would leave both sets of keys mixed together.
                            refDocument.getMap().clear();
                            refDocument.getMap().putAll(oldRefDocument.getMap());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        // The view is only built for an Activity context, and any other context yields null, so
        // callers must handle a missing view. The false flag gives the read-only form, while the
        // edit view passes true.
        return context instanceof Activity ? new SignatureMView(context, false) : null;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        return context instanceof Activity ? new SignatureMView(context, true) : null;
    }

    @Override
    protected void fillView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SignatureMView) {
            SignatureMView signatureMView = (SignatureMView) view;
            try {
                // Parsing or conversion errors are printed and leave the view without signatures
                // rather than failing the form.
                List<RefDocument> refDocuments = MetaDataParser.toMetaDatas((List<Map>) arg.value, RefDocument.class);
                signatureMView.setSignatures(MultiImageUtils.fromRefDocuments(refDocuments));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SignatureMView) {
            SignatureMView signatureMView = (SignatureMView) view;
            try {
                List<RefDocument> refDocuments = MetaDataParser.toMetaDatas((List<Map>) arg.value, RefDocument.class);
                signatureMView.setSignatures(MultiImageUtils.fromRefDocuments(refDocuments));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
