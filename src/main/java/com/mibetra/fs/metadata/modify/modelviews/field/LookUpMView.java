/*
 * Row for a reference field whose value is one referenced record, held as ObjectData or as
 * SelectObjectBean depending on which picker produced it. In pick mode a tap opens a single-choice
 * picker filtered by the field's conditions and the form's current data. Targets flagged
 * isOldSFAObj go to the CRM picker with request code 10001; all others go to the generic picker
 * with 1001. Results arrive in onActivityResult and pass through the pre-backfill listener, which
 * applies the first item and notifies child views, then reach the select listener. Outside pick
 * mode a tap opens the record's detail screen.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.ObjectReferenceFiled;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.list.beans.search_query2.SearchQueryInfo;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfoIndex;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.metadata.utils.OldCrmObjUtil;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookUpMView extends AbsClickableItemMView {

  /**
   * Lets the owner adjust the generic picker's config after the defaults are set and before it is
   * built.
   */
  public interface ProcessSelectConfigListener {
    void apply(PickObjConfig.Builder builder);
  }

  public void setProcessSelectConfigListener(ProcessSelectConfigListener processSelectConfigListener) {
    this.processSelectConfigListener = processSelectConfigListener;
  }

  public void setProcessCrmSelectConfigListener(ProcessCrmSelectConfigListener processCrmSelectConfigListener) {
    this.processCrmSelectConfigListener = processCrmSelectConfigListener;
  }

  private ProcessSelectConfigListener processSelectConfigListener;
  private ProcessCrmSelectConfigListener processCrmSelectConfigListener;

  @Override
  public FormField getFormField() {
    // Callers through the base type get the reference-specific field; getObjectReferenceField
    // reads super.getFormField() so the two do not call each other endlessly.
    return getObjectReferenceField();
  }

  /**
   * Same hook as ProcessSelectConfigListener, for the CRM picker config.
   */
  public interface ProcessCrmSelectConfigListener {
    void apply(CrmObjectSelectConfig.Builder builder);
  }

  /**
   * The one-argument form receives CRM picker results; the two-argument form receives the generic
   * picker's results together with its result intent.
   */
  public interface OnPreObjBackFillListener {
    void onPreBackFill(List<?> backfillList);

    void onPreBackFill(List<?> backfillList, Intent data);
  }

  public interface OnObjSelectListener {
    void onSelected(List<?> objectList);
  }

  private OnPreObjBackFillListener preBackFillListener;

  public void setPreBackFillListener(OnPreObjBackFillListener preBackFillListener) {
    this.preBackFillListener = preBackFillListener;
  }

  private OnObjSelectListener objSelectListener;

  public void setObjSelectListener(OnObjSelectListener objSelectListener) {
    this.objSelectListener = objSelectListener;
  }

  @Override
  protected View onCreateView(Context context) {
    View rootView = super.onCreateView(context);
    setArrowShown(true);
    // Installed on every view creation, replacing any listener set earlier through
    // setPreBackFillListener, so a custom one must be set after the view is created.
    preBackFillListener = new OnPreObjBackFillListener() {
      @Override
      public void onPreBackFill(List<?> backfillList) {
        SelectObjectBean selectObjectBean = null;
        // Only the first picked item is used; an empty or null list clears the value.
        if (backfillList != null && !backfillList.isEmpty()) {
          selectObjectBean = (SelectObjectBean) backfillList.get(0);
        }
        setValueAndNotify(selectObjectBean);
      }

      @Override
      public void onPreBackFill(List<?> backfillList, Intent data) {
        ObjectData objectData = null;
        if (!backfillList.isEmpty()) {
          // The picker's describe travels in the result intent and is stored on the picked record
          // as the "objectDescribe" ext value.
          ObjectDescribe objectDescribe = (ObjectDescribe) data.getSerializableExtra("objectDescribe");
          objectData = (ObjectData) backfillList.get(0);
          objectData.putExtValue("objectDescribe", objectDescribe);
        }
        setValueAndNotify(objectData);
      }
    };
    return rootView;
  }

  //查阅关联项 全局查阅
  @Override
  protected void onItemClick() {
    if (pickMode) {
      pickObject();
    } else {
      visitLookUpObject();
    }
  }

  private void visitLookUpObject() {
    // Nothing opens while the value has no id.
    if (!TextUtils.isEmpty(getId())) {
      Intent lookUpObjectintent = MetaDataConfig.getOptions().getNavigator().getDetailIntent(getContext(),
              getObjectReferenceField().getTargetApiName(), getId());
      getContext().startActivity(lookUpObjectintent);
    }
  }

  public LookUpMView(Context context) {
    super(context);
  }

  @Override
  public boolean isEmpty() {
    return TextUtils.isEmpty(getId());
  }

  public ObjectReferenceFormField getObjectReferenceField() {
    return super.getFormField().to(ObjectReferenceFormField.class);
  }

  //选择关联项目关联查询
  private void pickObject() {
    // Three levels up from this row sits the form group; its non-empty data, minus system fields,
    // becomes the associated data used to filter candidates.
    AddOrEditMViewGroup viewGroup = (AddOrEditMViewGroup) getParentModelView().getParentModelView()
            .getParentModelView();
    ObjectData associateWheresObjectData = viewGroup.getNotEmptyResultData();
    MetaModifyUtil.removeSystemFields(associateWheresObjectData);
    ObjectReferenceFormField orField = getObjectReferenceField();
    CoreObjType coreObjType = CoreObjType.valueOfApiName(orField.getTargetApiName());
    if (coreObjType.isOldSFAObj) {
      pickCrmObject(coreObjType, associateWheresObjectData);
    } else {
      // The current value is converted to ObjectData so the picker receives it as initial data; a
      // null value starts with an empty list.
      ArrayList<ObjectData> initDataList = new ArrayList<>(1);
      if (value != null) {
        if (value instanceof ObjectData) {
          initDataList.add((ObjectData) value);
        } else if (value instanceof SelectObjectBean) {
          initDataList.add(toObjectData((SelectObjectBean) value));
        }
      }
      ObjectReferenceFiled filed = orField.to(ObjectReferenceFiled.class);
      PickObjConfig.Builder builder = new PickObjConfig.Builder()
              .setInitDatas(initDataList)
              .setTitle(orField.getTargetDisplayName())
              .setApiName(orField.getTargetApiName())
              .setMode(PickMode.SINGLE)
              .setScene(1)
              .setParams(new SearchQueryInfo.Builder().addWheres(filed.getOriginalWheres()).build())
              .setAssociatedObjectData(associateWheresObjectData);
      // The hook runs last, so it can override any default set above.
      processSelectConfig(builder);
      Intent intent = MetaDataConfig.getOptions().getNavigator().getPickObjIntent(getContext(), builder.build());
      startActivityForResult(intent, 1001);
    }

  }

  private void processSelectConfig(PickObjConfig.Builder builder) {
    if (processSelectConfigListener != null) {
      processSelectConfigListener.apply(builder);
    }
  }

  private void processCrmSelectConfig(CrmObjectSelectConfig.Builder builder) {
    if (processCrmSelectConfigListener != null) {
      processCrmSelectConfigListener.apply(builder);
    }
  }

  private void pickCrmObject(CoreObjType coreObjType, ObjectData associateWheresObjectData) {
    ArrayList<SelectObjectBean> initDataList = new ArrayList<>(1);
    if (value != null) {
      if (value instanceof ObjectData) {
        initDataList.add(toSelectObjectBean((ObjectData) value));
      } else if (value instanceof SelectObjectBean) {
        initDataList.add((SelectObjectBean) value);
      }
    }
    CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
    builder.title(coreObjType.description)
            .singleChoice(true)
            .specialLogic(CrmObjectSelectConfig.SpecialLogic.userdefine)
            .bizSource(CrmObjectSelectConfig.BizSource.show)
            .recoverList(initDataList)
            .selectType(coreObjType)
            .commonQueryInfo(OldCrmObjUtil.buildQueryInfo(getObjectReferenceField().to(ObjectReferenceFiled.class), associateWheresObjectData));
    processCrmSelectConfig(builder);
    // tickBeforeStartActByInterface runs before the launch; request code 10001 here is the one
    // onActivityResult matches.
    tickBeforeStartActByInterface();
    MetaDataConfig.getOptions().getOperation().selectCrmObject(activityLauncher
            , builder.build()
            , 10001);
  }

  private boolean pickMode;

  public void setValue(ObjectData objectData, boolean pickMode) {
    // pickMode is set before applyValue because applyValue decides arrow visibility from it.
    this.pickMode = pickMode;
    applyValue(objectData);
  }

  public void applyValue(Object object) {
    //1.属性设置
    if (object != null) {
      // Only ObjectData, SelectObjectBean or null are accepted; any other type throws before the
      // stored value changes.
      if (!(object instanceof ObjectData) && !(object instanceof SelectObjectBean)) {
        throw new IllegalArgumentException("lookup value must be ObjectData or SelectObjectBean");
      }
    }
    value = object;
    //2.视图效果
    setContentText(getName());
    if (!pickMode) {
      // Outside pick mode the arrow appears only when there is an id, i.e. when a tap can open the
      // detail screen.
      setArrowShown(!TextUtils.isEmpty(getId()));
    }
  }


  /*
  * 获取返回的业务id
  * */
  public String getId() {
    String id = null;
    if (value != null) {
      // ObjectData yields getID() and SelectObjectBean yields uniqueId(); no value gives null,
      // which isEmpty treats as empty.
      if (value instanceof ObjectData) {
        id = ((ObjectData) value).getID();
      } else if (value instanceof SelectObjectBean) {
        id = ((SelectObjectBean) value).uniqueId();
      }
    }
    return id;
  }

  public String getName() {
    String name = null;
    if (value != null) {
      if (value instanceof ObjectData) {
        name = ((ObjectData) value).getName();
      } else if (value instanceof SelectObjectBean) {
        name = ((SelectObjectBean) value).gainName();
      }
    }
    return name;
  }

  // 以 字段名__r 为键存放关联对象的名称
  public Map<String, Object> toReferenceNameMap() {
    Map<String, Object> map = new HashMap<>();
    if (!isEmpty()) {
      // For a field named "owner" this yields {"owner__r": name}; an empty field yields an empty
      // map.
      map.put(getObjectReferenceField().getFieldName() + "__r", getName());
    }
    return map;
  }

  //value 返回间接数据
  public Object getValue2() {
    // Raw stored object: ObjectData, SelectObjectBean, or null.
    return value;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Stays null when the picker cannot be recovered or the request code is neither 1001 nor
      // 10001; the select listener is still called with null then.
      List<?> selectedObjectList = null;
      if (requestCode == 1001) {
        MultiObjectPicker objectPicker = MultiObjectPicker.getPickerByIntent(data);

        if (objectPicker != null) {
          selectedObjectList = objectPicker.getSelectedList();
          if (preBackFillListener != null) {
            preBackFillListener.onPreBackFill(selectedObjectList, data);
          }
        }
      } else if (requestCode == 10001) {
        // The CRM picker is looked up through the counter serialized under "key_counter" in the
        // result.
        CrmMultiObjectPicker objectPicker = MOPController.obtainCrmPicker((MOPCounter) data.getSerializableExtra("key_counter"));
        if (objectPicker != null) {
          selectedObjectList = objectPicker.getSelectedList();
          if (preBackFillListener != null) {
            preBackFillListener.onPreBackFill(selectedObjectList);
          }
        }
      }
      if (objSelectListener != null) {
        objSelectListener.onSelected(selectedObjectList);
      }
    }

  }

  private ObjectData toObjectData(SelectObjectBean selectObjectBean) {
    if (selectObjectBean == null) {
      return null;
    }
    // Only the id and name are carried over.
    ObjectData objectData = new ObjectData(new HashMap<>());
    objectData.setId(selectObjectBean.mId);
    objectData.setName(selectObjectBean.gainName());

    return objectData;
  }

  private SelectObjectBean toSelectObjectBean(ObjectData objectData) {

    if (objectData == null) {
      return null;
    }

    // Short bean built from the id plus the CRM type value looked up from the record's describe
    // API name.
    SelectObjectBean bean = SelectObjectBean.createShortBean(objectData.getID(),
            CoreObjType.valueOfApiName(objectData.getObjectDescribeApiName()).value);

    return bean;
  }

  @Override
  public void bindBackFillInfo(BackFillInfoIndex backFillInfoIndex) {
    if (backFillInfoIndex != null) {
      // Backfill entries are keyed by the target's related-list name.
      BackFillInfo backFillInfo = backFillInfoIndex.getBackFillInfo(
              getObjectReferenceField().getTargetRelatedListName());
      if (backFillInfo != null) {
        if (backFillInfo.value != null) {
          if (backFillInfo.value instanceof ObjectData) {
            setValueAndNotify(((ObjectData) backFillInfo.value));
          } else if (backFillInfo.value instanceof SelectObjectBean) {
            setValueAndNotify(((SelectObjectBean) backFillInfo.value));
          } else if (backFillInfo.value instanceof String) {
            ObjectData objectData = new ObjectData(new HashMap<>());
            objectData.setId(backFillInfo.value.toString());
            objectData.setName(backFillInfo.content == null ? "" : backFillInfo.content.toString());
            setValueAndNotify(objectData);
          }
        }
        // Runs whenever an entry exists, even if its value is null or of another type: the row is
        // disabled when the field is read-only or the entry is not editable.
        setDisabled((getObjectReferenceField().isReadOnly() || !backFillInfo.editable));
      }
    }
  }

  private void setValueAndNotify(Object value) {
    // Child views are notified only after the value and row text are updated.
    applyValue(value);
    notifyChildrenChanged(value);
  }
}
