/*
 * Static helpers for the CRM plugin. They build in-memory custom-field definitions and value
 * records, find fields and model views by field name, and turn a delimited location string into an
 * Address. They also format sale-record times and unread badges, check the network, and add small
 * dialog and touch behaviours. The field helpers work as a chain: createSystemField fixes a type
 * code, refer rule and visibility flags from a SystemFieldType, createReferField reuses it and
 * swaps in the referenced object type, and the createFieldData methods build value records keyed
 * by field name that findFieldValueByName later looks up. Several helpers read the App singleton
 * for resources or server time, so they need the application to be started first.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.location.Address;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.time.NetworkTime;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.LookUpType;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.beans.SaleRecordInfo;
import com.sybefen.plugin.crm.relationobj.beans.GetObjectRelationListsResult;
import com.lidroid.xutils.util.FSNetUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CrmUtils {
    /**
     * Copies every field declared directly on class c from t1 into to by reflection, private and
     * final fields included, but not fields inherited from superclasses. A null t1 does nothing.
     * Reflection or instantiation failures are printed and swallowed, so the caller gets no signal
     * that the copy stopped partway.
     */
    public static <T> void copyFields(T t1, T to, Class<T> c) {
        if (t1 != null) {
            try {
                if (to == null) {
                    to = c.newInstance();
                }
                // Only c's own declared fields are visited, so the copy is as wide as c and not as
                // wide as the runtime class of t1.
                Field[] fs = c.getDeclaredFields();
                if (fs != null) {
                    for (Field f : fs) {
                        f.setAccessible(true);
                        Object o = f.get(t1);
                        f.set(to, o);
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Parses a location string of the form longitude#%$latitude[#%$featureName] into an Address.
     * For example, "116.3#%$39.9#%$Office" gives longitude 116.3, latitude 39.9 and feature name
     * "Office". An empty or null string gives coordinates 0,0 and no feature name.
     */
    public static Address toAddress(String add) {
        Address address = new Address(Locale.CANADA);
        // This marker value is handled before splitting: it gets 0,0 coordinates and keeps the
        // marker itself as the feature name.
        if (TextUtils.equals(add, "*****")) {
            address.setLatitude(0);
            address.setLongitude(0);
            address.setFeatureName("*****");
        } else if (TextUtils.isEmpty(add)) {
            address.setLatitude(0);
            address.setLongitude(0);
        } else {
            // The second argument is a regular expression with its symbols escaped, matching the
            // literal three-character separator #%$. A non-empty input needs at least two parts,
            // or the split[1] read below throws.
            String[] split = TextUtils.split(add, "\\#\\%\\$");
            // Longitude comes first in the string even though the Address setters are called
            // latitude first.
            double longitude = ReflectXUtils.parseDouble(split[0]);
            double latitude = ReflectXUtils.parseDouble(split[1]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);

            if (split.length >= 3) {
                address.setFeatureName(split[2]);
            }
        }
        return address;
    }

    /**
     * Shows a message dialog and finishes the activity only when the positive button is pressed. A
     * null activity shows nothing.
     */
    public static void showDialogThenFinish(final BaseActivity activity, String msg) {
        if (activity != null)
            DialogFragmentWrapper.showMessageDialog(activity, msg, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dlg) {
                    super.onPositive(dlg);
                    activity.finish();
                }
            });
    }

    /**
     * Three fixed labels in a set order. Being a public array, its entries can be reassigned by
     * any caller.
     */
    public static final String[] scopeLabels = new String[]{
            "\u6211\u81ea\u5df1",
            "\u6211\u7684\u4e0b\u5c5e",
            "\u6211\u89c2\u5bdf\u7684\u90e8\u95e8"
    };

    //创建系统字段
    public static UserDefinedFieldInfo createSystemField(ServiceObjectType coreObjType, String fieldName, String fieldCaption, SystemFieldType systemFieldType) {
        // The id is left empty and the property is set to 1. The owner type is taken from
        // coreObjType.value, so coreObjType must not be null.
        UserDefinedFieldInfo fieldInfo = new UserDefinedFieldInfo();
        fieldInfo.mUserdefinedfieldid = "";
        fieldInfo.mFieldproperty = 1;
        fieldInfo.mOwnertype = coreObjType.value;
        fieldInfo.mFieldname = fieldName;
        fieldInfo.mFieldcaption = fieldCaption;

        // Maps the SystemFieldType to a numeric field type code. The four reference kinds share
        // 16, DAY is 7, TIME is 1001, DIV is 1, MUL_TEXT is 3, CASCADE is 14, ADDRESS is 11,
        // SINGLE_CHOICE is 8, PHONE is 18, and TEXT or anything else falls back to 2.
        if (systemFieldType == SystemFieldType.EMPLOYEE
                || systemFieldType == SystemFieldType.CONTACT
                || systemFieldType == SystemFieldType.OPPORTUNITY
                || systemFieldType == SystemFieldType.CUSTOMER
                ) {
            fieldInfo.mFieldtype = 16;
        } else if (systemFieldType == SystemFieldType.DAY) {
            fieldInfo.mFieldtype = 7;
        } else if (systemFieldType == SystemFieldType.TIME) {
            fieldInfo.mFieldtype = 1001;
        } else if (systemFieldType == SystemFieldType.DIV) {
            fieldInfo.mFieldtype = 1;
        } else if (systemFieldType == SystemFieldType.MUL_TEXT) {
            fieldInfo.mFieldtype = 3;
        } else if (systemFieldType == SystemFieldType.CASCADE) {
            fieldInfo.mFieldtype = 14;
        } else if (systemFieldType == SystemFieldType.ADDRESS) {
            fieldInfo.mFieldtype = 11;
        } else if (systemFieldType == SystemFieldType.SINGLE_CHOICE) {
            fieldInfo.mFieldtype = 8;
        } else if (systemFieldType == SystemFieldType.PHONE) {
            fieldInfo.mFieldtype = 18;
        } else {
            fieldInfo.mFieldtype = 2;
        }
        fieldInfo.mIsnotnull = false;
        fieldInfo.mEnumname = "";
        fieldInfo.mEnumdetails = null;
        fieldInfo.mIsalloweditoption = false;
        fieldInfo.mIsselfclone = false;
        fieldInfo.fieldLength = 0;
        // Every field gets a ReferRuleObj limited to one choice, even non-reference fields, so
        // callers can read referRuleObj without a null check.
        fieldInfo.referRuleObj = new ReferRuleObj();
        fieldInfo.referRuleObj.mOnlyChooseOne = true;
        // Reference kinds get a rule of the form "<Type>|0" plus a matching lookup model type.
        // TEXT and DIV get an empty rule. Every other kind leaves referRule at whatever
        // UserDefinedFieldInfo sets by default.
        switch (systemFieldType) {
            case OPPORTUNITY:
                fieldInfo.referRule = "Opportunity|0";
                fieldInfo.referRuleObj.mModelType = LookUpType.translateType("Opportunity");
                break;
            case CONTACT:
                fieldInfo.referRule = "Contact|0";
                fieldInfo.referRuleObj.mModelType = LookUpType.translateType("Contact");
                break;
            case EMPLOYEE:
                fieldInfo.referRule = "Employee|0";
                fieldInfo.referRuleObj.mModelType = LookUpType.translateType("Employee");
                break;
            case CUSTOMER:
                fieldInfo.referRule = "Customer|0";
                fieldInfo.referRuleObj.mModelType = LookUpType.translateType("Customer");
                break;
            case TEXT:
            case DIV:
                fieldInfo.referRule = "";
                break;
        }
        // Marks the field visible and editable when creating and modifying, visible when viewing,
        // and hideable.
        fieldInfo.extendProp = "{\"New_IsVisible\":true,\"New_IsEditable\":true,\"Modify_IsVisible\":true,\"Modify_IsEditable\":true,\"View_IsVisible\":true,\"IsAllowHide\":true}";

        return fieldInfo;
    }

    /**
     * Builds the field as a CUSTOMER reference, which supplies type code 16 and a one-choice rule
     * object, then replaces the lookup type and rule with the one derived from refFromObject. If
     * that lookup type is named Contact, for example, referRule becomes "Contact|0". refFromObject
     * also becomes the owner type.
     */
    public static UserDefinedFieldInfo createReferField(String fieldName, String fieldCaption, ServiceObjectType refFromObject) {
        UserDefinedFieldInfo info = createSystemField(refFromObject, fieldName, fieldCaption, SystemFieldType.CUSTOMER);
        LookUpType to = LookUpType.translateType(refFromObject.coreObjType);
        info.referRuleObj.mModelType = to;
        info.referRule = to.name() + "|0";
        return info;
    }

    /**
     * Sets only the name and the raw value. Property, type and owner type stay at the bean's
     * defaults.
     */
    public static UserDefineFieldDataInfo createFieldData(String fieldName, String value) {
        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
        dataInfo.mFieldname = fieldName;
        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo.mFieldvalue.mValue = value;
        return dataInfo;
    }

    // 根据字段信息创建数据
    public static UserDefineFieldDataInfo createFieldDataFrom(UserDefinedFieldInfo fieldInfo, String value) {
        // The value is always set. Name, property and type are copied only when a definition is
        // given, so a null fieldInfo yields a record with a value but no name.
        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo.mFieldvalue.mValue = value;
        if (fieldInfo != null) {
            dataInfo.mFieldname = fieldInfo.mFieldname;
            dataInfo.mFieldproperty = fieldInfo.mFieldproperty;
            dataInfo.mFieldtype = fieldInfo.mFieldtype;
        }
        return dataInfo;
    }

    //创建数据
    public static UserDefineFieldDataInfo createFieldDataFromLong(String fieldName, long value) {
        // The long is stored as its decimal text, so 42 becomes "42".
        return createFieldData(fieldName, String.valueOf(value));
    }

    //创建带Name的数据
    public static UserDefineFieldDataInfo createFieldDataWithNames(String fieldName, String id, String name) {
        UserDefineFieldDataInfo dataInfo = new UserDefineFieldDataInfo();
        dataInfo.mFieldname = fieldName;
        dataInfo.mFieldvalue = new UserDefineFieldValueInfo();
        dataInfo.mFieldvalue.mValue = id;
        // mNames gets a fixed-size single-element list from Arrays.asList. Adding to it later
        // throws UnsupportedOperationException.
        dataInfo.mFieldvalue.mNames = Arrays.asList(name);
        return dataInfo;
    }

    /**
     * 将sendTime进行格式化
     */
    public static void formatSaleRecordTimes(Date serverTime,
                                             GetObjectRelationListsResult relationResult) {
        // Does nothing for a null result or an empty sale record list.
        if (relationResult != null && relationResult.saleRecordList != null
                && relationResult.saleRecordList.size() > 0) {
            // "Now" is the network service time rather than the device clock, so relative labels
            // agree with server timestamps.
            Date _serverTime = new Date(NetworkTime.getInstance(App.getInstance())
                    .getServiceDateTime());
            for (SaleRecordInfo recordInfo : relationResult.saleRecordList) {
                recordInfo.sendTimeStr = DateTimeUtils.formatForStream(
                        new Date(recordInfo.sendTime), _serverTime);
                // When the stream-style relative format returns empty for a record, an absolute
                // time format is used instead, so every record ends with some label.
                if (TextUtils.isEmpty(recordInfo.sendTimeStr)) {
                    recordInfo.sendTimeStr = DateTimeUtils.formatTime3(App.getInstance(), recordInfo.sendTime);
                }
            }
        }
    }


    /**
     * Chooses the type code and refer rule in createSystemField. Adding a constant without a
     * branch there gives type code 2 and no explicit refer rule.
     */
    public enum SystemFieldType {
        DIV, EMPLOYEE, CONTACT, OPPORTUNITY, CUSTOMER,
        TEXT, MUL_TEXT, TIME, DAY, SINGLE_CHOICE, CASCADE, ADDRESS, PHONE
    }

    /*手机上 EditText 有内置滚动条,此处设置嵌套显示*/
    public static void enableNestedScroll(final EditText editText) {
        // A null editText does nothing. The listener replaces any touch listener already set on
        // the view.
        if (editText != null)
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the text can scroll, the parent is asked not to steal the gesture so
                    // the EditText scrolls its own content, and the request is dropped on
                    // ACTION_UP.
                    if (canScrollText(editText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // Returning false lets the EditText still handle the event normally: cursor,
                    // selection and its own scrolling.
                    return false;
                }
            });
    }

    /**
     * Maximum scroll equals layout height minus the visible text height, which is the view height
     * without compound paddings. For a height of 300 with paddings of 10 and 10 and a layout of
     * 500, the maximum is 220, and at scrollY 0 the check 0 < 219 returns true. If the content is
     * shorter than the view the maximum is negative, and at scrollY 0 it returns false.
     */
    private static boolean canScrollText(EditText et) {
        int tempStart = et.getScrollY();
        Layout layout = et.getLayout();
        int trueHeight = et.getHeight() - et.getCompoundPaddingTop() - et.getCompoundPaddingBottom();
        int maxHeight = layout.getHeight() - trueHeight;
        if (maxHeight == 0) return false;

        // The result is true when the view has scrolled at all, or when it has not yet come within
        // one pixel of the bottom.
        return tempStart > 0 || tempStart < (maxHeight - 1);//内置了一个像素的细微滚动
    }

    public static SessionListRec getCrmSession(Context context) {
        // Takes the message session whose category is "CRM", with an empty second key.
        return MsgDataController.getInstace(context).getSessionByCategory("CRM", "");
    }

    /**
     * Builds badge text. More than 999 gives "999+", 1 to 999 gives the digits (7 gives "7"), and
     * zero, a negative count or a null session gives an empty string.
     */
    public static String formatUnreadCount(SessionListRec session) {
        int count = 0;
        String realCountContent = "";
        if (session != null) {
            count = session.getNotReadCount();
            if (count > 999) {
                realCountContent = "999+";
            } else if (count > 0) {
                realCountContent = count + "";
            }
        }
        return realCountContent;
    }

    /**
     * Returns the first model view whose tag's field name equals tag, or null for a null list or
     * no match. The cast to T is unchecked, so choosing the wrong T fails with ClassCastException
     * where the caller uses the result.
     */
    public static <T> T findModelViewByTag(List<CustomFieldModelView> customFieldModelViewList, String tag) {
        if (customFieldModelViewList != null) {
            for (CustomFieldModelView modelView : customFieldModelViewList) {
                if (TextUtils.equals(tag, modelView.getTag().mFieldname)) {
                    return (T) modelView;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value object of the first entry with that name. It is the same instance held in
     * the list, so changing it changes the entry.
     */
    public static UserDefineFieldValueInfo findFieldValueByName(List<UserDefineFieldDataInfo> fieldDataInfoList, String fieldName) {
        if (fieldDataInfoList != null) {
            for (UserDefineFieldDataInfo dataInfo : fieldDataInfoList) {
                if (TextUtils.equals(fieldName, dataInfo.mFieldname)) {
                    return dataInfo.mFieldvalue;
                }
            }
        }
        return null;
    }

    public static void setOwnerType(List<UserDefineFieldDataInfo> mFields, ServiceObjectType coreObj) {
        // Returns early for a null or empty list before coreObj is read, so coreObj may be null
        // only in that case.
        if (mFields == null || mFields.size() == 0) return;
        for (UserDefineFieldDataInfo fieldDataInfo : mFields) {
            fieldDataInfo.mOwnerType = coreObj.value;
        }
    }

    //判断网络是否不可达
    public static boolean isNetworkUnavailable() {
        // A net type of zero or below is treated as having no network.
        return FSNetUtils.getInstance().getNetType() <= 0;
    }

    public static void showNetInvalidToast() {
        ToastUtils.show(App.getInstance().getResources()
                .getString(R.string.toast_net_invalid_error));
    }

    public static String getNetInvalidMessage() {
        return App.getInstance().getResources().getString(R.string.toast_net_invalid_error);
    }

    /**
     * True as soon as any argument is true. No arguments, or a null array, gives false.
     */
    public static boolean anyTrue(CoreObjType type, boolean... args) {
        if (args != null) {
            for (boolean b : args) {
                if (b) return true;
            }
        }
        return false;
    }
}
