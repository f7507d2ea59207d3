/*
 * Shows one related object as a card: a header with an avatar and a title, with rows of fields
 * below it that are built through RelatedListItemMViewCtrl. bindData flattens embedded object-list
 * fields into their child fields. It then fills the header from the object's name, or else from
 * the first employee-nest field that renders a name, and passes one FormFieldViewArg per remaining
 * field to the model-view group. The header views and the row container are found in onCreateView,
 * and bindHeader and getViewContainer depend on them.
 */
package com.mibetra.fs.metadata.detail.relatedlist.modelviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.beans.formfields.EmbeddedObjectListFormField;
import com.mibetra.fs.metadata.beans.formfields.EmployeeNestFormField;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.RenderType;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.MultiImageUtils;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserObjectMView extends AutoModelViewGroup<FormFieldViewArg, Void> {

    private ImageView headImage;
    private TextView titleText;
    private ViewGroup container;

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.meta_icon_people)
            .showImageOnFail(R.drawable.meta_icon_people)
            .build();

    public UserObjectMView(Context context) {
        super(context);
        init();
    }

    @Override
    protected View onCreateView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.meta_item_user_team_info, null);
        headImage=(ImageView)rootView.findViewById(R.id.image_head);
        container=(ViewGroup) rootView.findViewById(R.id.container);
        titleText=(TextView)rootView.findViewById(R.id.title);
        return rootView;
    }

    @Override
    public ViewGroup getViewContainer(View contentView) {
        // Gives back the inner container from the inflated layout instead of contentView, so the
        // field rows sit below the header.
        return container;
    }

    @Override
    public ModelViewController<FormFieldViewArg, Void> createModelViewController() {
        // Each row arg is shown by RelatedListItemMViewCtrl, which keys its cache by field name.
        return new RelatedListItemMViewCtrl();
    }

    /**
     * A null objectData leaves the view as it was. Embedded fields are expanded first, so the
     * header search also sees child fields. bindHeader may then take the employee name field out
     * of the expanded list before the args are built, so that field shows only in the header and
     * not as a row.
     */
    public void bindData(Map<String, Field> fieldMap, List<FormField> formFields, ObjectData objectData) {
        if (objectData != null) {
            formFields = expandEmbeddedFields(formFields, fieldMap);
            bindHeader(formFields, objectData);
            List<FormFieldViewArg> args = new ArrayList<>();
            for (FormField formField : formFields) {
                String fieldName=formField.getFieldName();
                // fieldMap is looked up by the form field's own name, and a name missing from the
                // map gives a null field. For an embedded child this is the child's name; the
                // parent's name is only stored under embedded_field_name.
                FormFieldViewArg arg = new FormFieldViewArg(null, fieldMap.get(fieldName), formField, objectData.get(fieldName), null, 0);
                args.add(arg);
            }
            removeAllModelViews();
            setArgs(args);
        }
    }

    /**
     * When the object has a non-empty name, that name becomes the title and the header is made
     * unclickable. Otherwise the first EMPLOYEE_NEST field whose employee render fields equal
     * "name" gives a user id, and that user's name and avatar fill the header. If no such field
     * matches, the header is left untouched.
     */
    private void bindHeader(List<FormField>formFields, final ObjectData objectData) {
        if (TextUtils.isEmpty(objectData.getName())) {
            for(FormField formField: formFields){
                if(formField.getRenderType()== RenderType.EMPLOYEE_NEST){
                    EmployeeNestFormField employeeNestFormField = formField.to(EmployeeNestFormField.class);
                    if("name".equals(employeeNestFormField.getEmployeeRenderFields())){
                        Object value = objectData.get(employeeNestFormField.getFieldName());
                        if (value == null) {
                            titleText.setText("");
                        }
                        // The value may be a list or a single value, and a list uses only its
                        // first element. Examples: ["15"] gives 15, "15" gives 15, and null or an
                        // empty list gives 0.
                        final int userId = value == null ? 0 : value instanceof List
                                ? (!((List) value).isEmpty() ? MetaDataUtils.parseIntOrZero(((List) value).get(0).toString()) : 0)
                                : MetaDataUtils.parseIntOrZero(value.toString());
                        final User user = MetaDataConfig.getOptions().getAccount().getUser(userId);
                        // When no user is found, the title is cleared, a null image URI is passed
                        // with options built on the meta_icon_people drawable, and the click
                        // listener is removed so a listener from an earlier binding cannot fire.
                        if (user == null) {
                            titleText.setText("");
                            ImageLoader.getInstance().displayImage(null, headImage, MultiImageUtils.buildDisplayOptions(getContext(), R.drawable.meta_icon_people, true));
                            mRootView.setOnClickListener(null);
                        }else{
                            titleText.setText(user.getName());
                            // With no image path, null is passed as the URI. Otherwise
                            // getEmployeeHeaderUrl builds the URL from the path.
                            ImageLoader.getInstance().displayImage(user.getImageUrl() == null ? null : WebApiUtils.getEmployeeHeaderUrl(user.getImageUrl(), 4),
                                    headImage, MultiImageUtils.buildDisplayOptions(getContext(), R.drawable.meta_icon_people, true));
                            mRootView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // user is final and captured here, so the click opens the page
                                    // of the user found at bind time.
                                    Shell.openUserPage(getContext(),user.getId());
                                }
                            });
                        }
                        // This list is the new one built by expandEmbeddedFields, so the caller's
                        // list is not changed. Returning right after the removal stops the loop
                        // from going on over a list it has just modified.
                        formFields.remove(formField);
                        return;
                    }
                }
            }

        } else {
            // Clears any listener left from an earlier binding that showed a user.
            mRootView.setOnClickListener(null);
            titleText.setText(objectData.getName());
        }
    }

    /**
     * Builds a new list in which each EMBEDDED_OBJECT_LIST field is replaced, in order, by its
     * embedded children, and every other field is copied as it is. Example: [a, E(b, c), d] gives
     * [a, b, c, d]. Null or empty input gives an empty list, and an embedded field with a null
     * child list adds nothing.
     */
    private List<FormField> expandEmbeddedFields(List<FormField> formFields, Map<String, Field> fieldMap) {
        List<FormField> finalFormFields = new ArrayList<>();
        if (formFields != null && !formFields.isEmpty()) {
            for (FormField formField : formFields) {
                if (RenderType.EMBEDDED_OBJECT_LIST == formField.getRenderType()) {
                    EmbeddedObjectListFormField embeddedField = formField.to(EmbeddedObjectListFormField.class);
                    List<FormField> embeddeds = embeddedField.getEmbeddedFields();
                    if (embeddeds != null) {
                        for (FormField embedded : embeddeds) {
                            // The tag is written into the child FormField object itself, so it
                            // stays on that object after this call.
                            embedded.put("embedded_field_name", formField.getFieldName());
                            finalFormFields.add(embedded);
                        }
                    }
                } else {
                    finalFormFields.add(formField);
                }

            }
        }
        return finalFormFields;
    }

    @Override
    public ViewGroup getViewContainer() {
        return super.getViewContainer();
    }

    /**
     * Reports the group as non-empty even when no args are bound.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
