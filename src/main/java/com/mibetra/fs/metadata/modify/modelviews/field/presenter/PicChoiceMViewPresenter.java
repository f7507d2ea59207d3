/*
 * Presents image fields through a multi-picture view in both modes; the view is built only when
 * the context is an Activity. Filling converts the stored list of document maps into RefDocument
 * objects and then into the view's image list, and edit mode also applies the field's file amount
 * limit. On read, the view's image maps first go through mergeDocumentMaps. For each image whose
 * path matches a document in the original value, that step clears the image's RefDocument map and
 * copies in the original document's map.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.metadata.beans.formfields.ImageFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.MultiPicChoiceMView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicChoiceMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object arg) {
        return isImageField((FormFieldViewArg) arg);
    }

    public boolean isImageField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.IMAGE;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof MultiPicChoiceMView) {
            List<Map<String, Object>> imageMaps = ((MultiPicChoiceMView) modelView).getImageMaps();
            // The original value is passed along so that images already stored can be matched to
            // their full documents by path.
            mergeDocumentMaps(imageMaps, arg.value);
            return imageMaps;
        }
        return null;
    }

    // Overwrites each image map with the full document of the same path from the original value
    private void mergeDocumentMaps(List<Map<String, Object>> destMaps, Object value) {
        try {
            // Nothing is merged when the view has no images or when there is no original value.
            if (destMaps != null && !destMaps.isEmpty() && value != null) {
                List<RefDocument> rDestImgMaps = MetaDataParser.toMetaDatas((List<Map<String, Object>>) value, RefDocument.class);
                if (rDestImgMaps != null && !rDestImgMaps.isEmpty()) {
                    // Originals are indexed by path; if two share a path, the later one wins
                    // because put overwrites.
                    Map<String, RefDocument> imgMapIndexByPath = new HashMap<>();
                    for (RefDocument imgItem : rDestImgMaps) {
                        imgMapIndexByPath.put(imgItem.getPath(), imgItem);
                    }
                    for (Map<String, Object> m : destMaps) {
                        RefDocument destRef = new RefDocument(m);
                        RefDocument sourceRef = imgMapIndexByPath.get(destRef.getPath());
                        if (sourceRef != null) {
                            // The clear comes before putAll so that keys absent from the original
                            // document do not remain. Matching is by path only, and an image with
                            // no match is left as it is.
                            destRef.getMap().clear();
                            destRef.getMap().putAll(sourceRef.getMap());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a value that is not a list of maps, is only printed, and the
            // image maps are returned without further merging.
            e.printStackTrace();
        }

    }

    @Override
    protected ModelView createInfoView(Context ctx, FormFieldViewArg arg) {
        // Without an Activity, no view is created and null is returned. The third argument is true
        // here and false in the edit view, which is the only difference between the two
        // constructions.
        return ctx instanceof Activity ? new MultiPicChoiceMView((Activity) ctx, null, true
                , ctx.getClass()) : null;
    }

    @Override
    protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
        return ctx instanceof Activity ? new MultiPicChoiceMView((Activity) ctx, null, false
                , ctx.getClass()) : null;
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof MultiPicChoiceMView) {
            MultiPicChoiceMView pcMultiMView = (MultiPicChoiceMView) modelView;
            pcMultiMView.setTitleText(arg.formField.getLabel());
            // Read-only mode asks for the hint with false as the mode flag, while edit mode uses
            // getHintText instead.
            pcMultiMView.applyHint(MetaDataUtils.getHintTextWithMode(arg.formField,false));
            //补上描述
            pcMultiMView.setDescription(arg.formField.getHelperText());
            // A value that cannot be converted leaves the image list unset, and the error is only
            // printed.
            try {
                //显示值
                pcMultiMView.setImageList(MultiImageUtils.fromRefDocuments(MetaDataParser.toMetaDatas((List<Map<String, Object>>) arg.value, RefDocument.class)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof MultiPicChoiceMView) {
            ImageFormField imageFormField = arg.formField.to(ImageFormField.class);
            MultiPicChoiceMView pcMultiMView = (MultiPicChoiceMView) modelView;
            pcMultiMView.applyHint(MetaDataUtils.getHintText(arg.formField));
            pcMultiMView.setDescription(arg.formField.getHelperText());
            pcMultiMView.setTitleText(arg.formField.getLabel());

            // createImageView runs with the field's file amount limit before setImageList, so the
            // limit is in place when the stored images are loaded.
            pcMultiMView.createImageView(imageFormField.getFileAmountLimit());
            //显示值
            try {
                pcMultiMView.setImageList(MultiImageUtils.fromRefDocuments(MetaDataParser.toMetaDatas((List<Map<String, Object>>) arg.value, RefDocument.class)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
