/*
 * Builds the field layout and display values for a visit's detail view, then splices system fields
 * into the user-defined field list. updateDefinedInfos wraps the visit, its field definitions and
 * its field values in a GetVisitInfoResult. findInsertIndex then scans the definitions and records
 * the CustomerID and VisitTime fields as anchors, and fillVisitFields later uses those anchors, so
 * the scan must run first. fillVisitFields inserts or appends system field definitions and adds a
 * matching value entry for most of them. It uses formatDistance, formatDuration and padTwoDigits
 * to turn raw metres and seconds into display text.
 */
package com.sybefen.plugin.crm.visit.presenters;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.AssistVisitInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitSignSettingInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.beans.AssistVisitStatus;
import com.sybefen.plugin.crm.visit.beans.GetVisitInfoResult;
import com.sybefen.plugin.crm.visit.contracts.VisitInfoContract;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Presenter for the visit detail screen: it reshapes the visit bean into the generic field and
 * value lists handled by the user-defined-info base presenter.
 */
public class VisitInfoPresenter extends BaseUserDefinedInfoPresenter<VisitInfo, VisitInfoContract.View> implements VisitInfoContract.Presenter {
    /**
     * Position of the first definition whose mFieldproperty is 2, or the list size when there is
     * none. It is 0 when the definition list is null.
     */
    private int insertIndex;
    /**
     * Anchor definition named CustomerID; the customer location field is inserted right after it.
     * It is only overwritten when a scan finds a match, so it can keep a reference from an earlier
     * call.
     */
    private UserDefinedFieldInfo customerField;
    /**
     * Anchor definition named VisitTime; the completion, sign-in and sign-out fields and the stay
     * time are spliced in right after it.
     */
    private UserDefinedFieldInfo visitTimeField;

    public VisitInfoPresenter(VisitInfoContract.View view, VisitInfo objectData, List<UserDefinedFieldInfo> udfs,
                              List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        super(view, objectData, udfs, userDefineFieldDatas);
    }

    @Override
    public void updateDefinedInfos(VisitInfo visitInfo, List<UserDefinedFieldInfo> userDefinedFields, List<UserDefineFieldDataInfo> userDefineFieldDatas) {
        // The result object holds the three lists together, and fillVisitFields modifies its lists
        // in place.
        GetVisitInfoResult getVisitInfoResult = new GetVisitInfoResult(visitInfo, userDefinedFields, userDefineFieldDatas);
        // Must run before fillVisitFields, because this scan is what sets the customerField and
        // visitTimeField anchors.
        insertIndex = findInsertIndex(getVisitInfoResult);
        fillVisitFields(getVisitInfoResult);
    }

    /**
     * Walks the definitions in order, records the anchors it meets and stops at the first
     * property-2 field. Definitions after that stop point are never examined, so an anchor placed
     * after it is not recorded by this call.
     */
    private int findInsertIndex(GetVisitInfoResult userDefinedResult) {
        List<UserDefinedFieldInfo> userDefinedFields = userDefinedResult.userDefinedFields;
        int index = 0;
        if (userDefinedFields != null) {
            boolean isFind = false;
            for (int i = 0; i < userDefinedFields.size(); i++) {
                UserDefinedFieldInfo fieldInfo = userDefinedFields.get(i);
                if (TextUtils.equals(fieldInfo.mFieldname, "CustomerID"))
                    customerField = fieldInfo;
                if (TextUtils.equals(fieldInfo.mFieldname, "VisitTime"))
                    visitTimeField = fieldInfo;
                // Example: with properties [0, 0, 2, 0], the loop stops at i = 2, so the method
                // returns 2.
                if (fieldInfo.mFieldproperty == 2) {
                    index = i;
                    isFind = true;
                    break;
                }
            }
            // With no property-2 field the index is the list size, so anything placed at that
            // index lands after the last definition.
            if (!isFind) // 没有找到时放在底部
                index = userDefinedFields.size();
        }
        return index;
    }

    private void fillVisitFields(GetVisitInfoResult getVisitInfoResult) {
        // A null definition list is replaced so that the later add, addAll and indexOf calls have
        // a list to work on; the value list gets no such guard.
        if (getVisitInfoResult.userDefinedFields == null)
            getVisitInfoResult.userDefinedFields = new ArrayList<>();

        VisitInfo visitInfo = getVisitInfoResult.result;
        if (visitInfo != null) {
            AssistVisitInfo assistVisitInfo = visitInfo.assistVisit;
            // Sign-in and sign-out timestamps are formatted to minute precision, for example
            // "2024-03-05 14:07"-style text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // Collects the fields that are later spliced in as one block directly after the visit
            // time field, keeping their relative order.
            List<UserDefinedFieldInfo> otherFields = new ArrayList<>();

            otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Complete_Time", "拜访完成时间", CrmUtils.SystemFieldType.TIME));
            // Completion time is stored as a raw long value, unlike the sign times, which are
            // preformatted text.
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataFromLong("Visit_Complete_Time", visitInfo.finishTime));

            //签到相关
            VisitSignSettingInfo visitSignSettingInfo = getVisitInfoResult.result.visitSignSetting;
            // When the sign setting is null, no sign-in, sign-out or stay-time fields are created,
            // either here or in the assist section below.
            if (visitSignSettingInfo != null) {
                if (visitSignSettingInfo.isStartSignIn) {
                    otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_SignInTime", "签到时间", CrmUtils.SystemFieldType.TEXT));
                    // A time of zero or less, or the exact constant 946656000000L, is shown as not
                    // yet signed in instead of being formatted.
                    if (visitInfo.signInTime <= 0 || visitInfo.signInTime == 946656000000L) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignInTime", "暂未签到"));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignInTime", sdf.format(new Date(visitInfo.signInTime))));
                    }

                    otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_SignInAddress", "签到地址", CrmUtils.SystemFieldType.MUL_TEXT));
                    if (visitInfo.signInLocation != null) {
                        String distance;
                        // The negated >= test also routes NaN to the no-address text. Example with
                        // allowErrorValue 200: a distance of 150 gives "addr 距离客户150米", while 350
                        // gives "addr 距离客户350米 (超出允差150米)".
                        if (!(ReflectXUtils.parseDouble(visitInfo.signInLocation.distance) >= 0))
                            distance = visitInfo.signInLocation.address + "! " + "客户无地址";
                        else if (ReflectXUtils.parseDouble(visitInfo.signInLocation.distance) <= visitInfo.visitSignSetting.allowErrorValue) {
                            distance = visitInfo.signInLocation.address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signInLocation.distance));
                        } else {
                            distance = visitInfo.signInLocation.address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signInLocation.distance))
                                    + " (超出允差" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signInLocation.distance) - visitInfo.visitSignSetting.allowErrorValue) + ")";
                        }
                        // A missing location, rather than a missing distance, falls to the else
                        // branch and shows the not-signed-in text.
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignInAddress", distance));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignInAddress", "暂未签到"));
                    }

                }
                // The sign-out rules mirror the sign-in ones: the same sentinel checks for the
                // time and the same three distance branches against allowErrorValue.
                if (visitSignSettingInfo.isStartSignOut) {
                    otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_SignOutTime", "签退时间", CrmUtils.SystemFieldType.TEXT));
                    if (visitInfo.signOutTime <= 0 || visitInfo.signOutTime == 946656000000L) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignOutTime", "暂未签退"));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignOutTime", sdf.format(new Date(visitInfo.signOutTime))));
                    }

                    otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_SignOutAddress", "签退地址", CrmUtils.SystemFieldType.MUL_TEXT));
                    if (visitInfo.signOutLocation != null) {
                        String distance;
                        if (!(ReflectXUtils.parseDouble(visitInfo.signOutLocation.distance) >= 0))
                            distance = visitInfo.signOutLocation.address + "! " + "客户无地址";
                        else if (ReflectXUtils.parseDouble(visitInfo.signOutLocation.distance) <= visitInfo.visitSignSetting.allowErrorValue) {
                            distance = visitInfo.signOutLocation.address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signOutLocation.distance));
                        } else {
                            distance = visitInfo.signOutLocation.address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signOutLocation.distance))
                                    + " (超出允差" + formatDistance(ReflectXUtils.parseDouble(visitInfo.signOutLocation.distance) - visitInfo.visitSignSetting.allowErrorValue) + ")";
                        }
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignOutAddress", distance));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_SignOutAddress", "暂未签退"));
                    }
                }
                // Stay time only makes sense when both sign-in and sign-out are enabled, so its
                // field is gated on both flags.
                if (visitSignSettingInfo.isStartSignIn && visitSignSettingInfo.isStartSignOut) {
                    otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_StayTime", "拜访时长", CrmUtils.SystemFieldType.TEXT));
                    // A stay time of 0 still gets a value, which formatDuration renders as a
                    // single space. A negative stay time adds the field with no value entry.
                    if (visitInfo.stayTime >= 0) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_StayTime", formatDuration(visitInfo.stayTime)));
                    }
                }
            }

            // Inserts the collected block right after visitTimeField. If that anchor is null or
            // absent, indexOf returns -1, so the block goes to index 0.
            getVisitInfoResult.userDefinedFields.addAll(getVisitInfoResult.userDefinedFields.indexOf(visitTimeField) + 1, otherFields);


            otherFields = new ArrayList<>();
            otherFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Customer_Location", "客户定位", CrmUtils.SystemFieldType.TEXT));
            // This runs after the block insert, so indexOf sees the shifted positions. If there is
            // no customer anchor, the location field goes to index 0.
            getVisitInfoResult.userDefinedFields.add(getVisitInfoResult.userDefinedFields.indexOf(customerField) + 1, otherFields.get(0));
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_Customer_Location", visitInfo.customerAddress));


            //----------------------------------协访人员----------------------------------
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "", "协访信息", CrmUtils.SystemFieldType.DIV));
            // The assist section is appended at the end in a fixed order: a divider, then person,
            // feedback and completion time, then the optional stay time and sign fields.
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_Person", "协访人员", CrmUtils.SystemFieldType.EMPLOYEE));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assisit_Visit_FeedBack", "协访反馈", CrmUtils.SystemFieldType.MUL_TEXT));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_Complete_Time", "协访完成时间", CrmUtils.SystemFieldType.TIME));
            // The assist stay-time field uses the same gating as the visit stay time. It gets a
            // value only when assist info exists and its stay time is at least 0.
            if (visitSignSettingInfo != null && visitSignSettingInfo.isStartSignIn && visitSignSettingInfo.isStartSignOut) {
                getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_StayTime", "协访时长", CrmUtils.SystemFieldType.TEXT));
                if (assistVisitInfo != null && assistVisitInfo.getStayTime() >= 0)
                    getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_StayTime", formatDuration(assistVisitInfo.getStayTime())));
            }

            // 协访签到相关
            if (visitSignSettingInfo != null) {
                if (visitSignSettingInfo.isStartSignIn) {
                    getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_SignInTime", "协访签到时间", CrmUtils.SystemFieldType.TEXT));
                    // A null assist record, a time of zero or less, or the 946656000000L constant
                    // all give the not-signed-in text, the same as the owner's sign-in time.
                    if (visitInfo.assistVisit == null || visitInfo.assistVisit.getSignInTime() <= 0 || visitInfo.assistVisit.getSignInTime() == 946656000000L) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignInTime", "暂未签到"));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignInTime", sdf.format(new Date(visitInfo.assistVisit.getSignInTime()))));
                    }
                }
                if (visitSignSettingInfo.isStartSignOut) {
                    getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_SignOutTime", "协访签退时间", CrmUtils.SystemFieldType.TEXT));
                    if (visitInfo.assistVisit == null || visitInfo.assistVisit.getSignoutTime() <= 0 || visitInfo.assistVisit.getSignoutTime() == 946656000000L) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignOutTime", "暂未签退"));
                    } else {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignOutTime", sdf.format(new Date(visitInfo.assistVisit.getSignoutTime()))));
                    }
                }

                // The address fields are added after both time fields, so the assist order is
                // sign-in time, sign-out time, sign-in address, sign-out address.
                if (visitSignSettingInfo.isStartSignIn) {
                    getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_SignInAddress", "协访签到地址", CrmUtils.SystemFieldType.MUL_TEXT));
                    if (visitInfo.assistVisit == null || visitInfo.assistVisit.getSignInLocation() == null) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignInAddress", "暂未签到"));
                    } else {
                        String distance;
                        // The distance text follows the same three branches as the owner's sign-in
                        // address, measured against the same allowErrorValue.
                        if (!(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignInLocation().distance) >= 0 && visitInfo.visitSignSetting != null))
                            distance = visitInfo.assistVisit.getSignInLocation().address + "! " + "客户无地址";
                        else if (ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignInLocation().distance) <= visitInfo.visitSignSetting.allowErrorValue) {
                            distance = visitInfo.assistVisit.getSignInLocation().address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignInLocation().distance));
                        } else {
                            distance = visitInfo.assistVisit.getSignInLocation().address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignInLocation().distance))
                                    + " (超出允差" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignInLocation().distance) - visitInfo.visitSignSetting.allowErrorValue) + ")";
                        }
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignInAddress", distance));
                    }
                }
                if (visitSignSettingInfo.isStartSignOut) {
                    getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_SignOutAddress", "协访签退地址", CrmUtils.SystemFieldType.MUL_TEXT));
                    if (visitInfo.assistVisit == null || visitInfo.assistVisit.getSignOutLocation() == null) {
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignOutAddress", "暂未签退"));
                    } else {
                        String distance;
                        // The sign-out address uses the same rule as the assist sign-in address,
                        // with its text falling back to "not yet signed out" wording.
                        if (!(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignOutLocation().distance) >= 0 && visitInfo.visitSignSetting != null))
                            distance = visitInfo.assistVisit.getSignOutLocation().address + "! " + "客户无地址";
                        else if (ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignOutLocation().distance) <= visitInfo.visitSignSetting.allowErrorValue) {
                            distance = visitInfo.assistVisit.getSignOutLocation().address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignOutLocation().distance));
                        } else {
                            distance = visitInfo.assistVisit.getSignOutLocation().address + " 距离客户" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignOutLocation().distance))
                                    + " (超出允差" + formatDistance(ReflectXUtils.parseDouble(visitInfo.assistVisit.getSignOutLocation().distance) - visitInfo.visitSignSetting.allowErrorValue) + ")";
                        }
                        getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_SignOutAddress", distance));
                    }
                }
            }

            // The assist values are filled here, after all the assist definitions have been added,
            // because their order does not matter for the value list.
            if (assistVisitInfo != null) {

                // A person value is added only when the name is non-empty and the ID is positive.
                // Two entries are added under the same field name: plain text, and an ID with its
                // name.
                if (!TextUtils.isEmpty(assistVisitInfo.getAssistantName()) && assistVisitInfo.getAssistantID() > 0) {
                    getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_Person", assistVisitInfo.getAssistantName()));
                    getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataWithNames("Assist_Visit_Person", assistVisitInfo.getAssistantID() + "", assistVisitInfo.getAssistantName()));
                }
                if (!TextUtils.isEmpty(assistVisitInfo.getFeedback())) {
                    getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assisit_Visit_FeedBack", assistVisitInfo.getFeedback()));
                }
                getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataFromLong("Assist_Visit_Complete_Time", assistVisitInfo.getFinishTime()));
                // AssistVisitStatus.getStatusByKey maps the numeric status to its description. Its
                // field definition is added later in the "other" section.
                getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_Status", AssistVisitStatus.getStatusByKey(assistVisitInfo.getAssistVisitStatus()).des));

            } else {
                // Without assist info, the status text comes from key 0.
                getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Assist_Visit_Status", AssistVisitStatus.getStatusByKey(0).des));

            }


            //-----------------------其它-------------------------------------

            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "", "其它", CrmUtils.SystemFieldType.DIV));
            // The "other" section is appended last: a divider, then rule, status, assist status,
            // lock, owner, department, updater and the timestamps.
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_RepeatRule", "重用规则", CrmUtils.SystemFieldType.MUL_TEXT));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Status", "状态", CrmUtils.SystemFieldType.TEXT));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Assist_Visit_Status", "协访状态", CrmUtils.SystemFieldType.TEXT));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Lock", "锁定状态", CrmUtils.SystemFieldType.TEXT));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Owner", "负责人", CrmUtils.SystemFieldType.EMPLOYEE));
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataWithNames("Owner", visitInfo.ownerId + "", visitInfo.ownerName));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Owner_Department", "负责人所属部门", CrmUtils.SystemFieldType.TEXT));

            // The department value comes from Shell.getDepartmentNames, keyed by ownerId.
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Owner_Department", Shell.getDepartmentNames(visitInfo.ownerId)));

            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Updator", "最后修改人", CrmUtils.SystemFieldType.EMPLOYEE));
            // The updater value is only added when Shell resolves the user, so an unknown
            // updatorId leaves the field with a definition but no value.
            User user = Shell.getUser(visitInfo.updatorId);
            if (user != null) {
                getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataWithNames("Visit_Updator", visitInfo.updatorId + "", user.getName()));
            }
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_LastUpdateTime", "最后修改时间", CrmUtils.SystemFieldType.TIME));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_Creator", "创建人", CrmUtils.SystemFieldType.EMPLOYEE));
            getVisitInfoResult.userDefinedFields.add(CrmUtils.createSystemField(ServiceObjectType.Visit, "Visit_CreateTime", "创建时间", CrmUtils.SystemFieldType.TIME));

            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataFromLong("Visit_CreateTime", visitInfo.createTime));
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataFromLong("Visit_LastUpdateTime", visitInfo.updateTime));
            // An empty or null settingName shows the no-rule text.
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_RepeatRule", TextUtils.isEmpty(visitInfo.settingName) ? "暂无规则" : visitInfo.settingName));
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldDataWithNames("Visit_Creator", visitInfo.creatorId + "", visitInfo.creatorName));

            String[] statuss = {"未完成", "已完成", "作废"};
            int status = visitInfo.status;
            // Status 0 and 1 index the labels directly, and 99 is remapped to index 2. Example:
            // status 99 gives 2, which gives "作废".
            if (visitInfo.status == 99) // 作废是99
                status = 2;
            String statusStr = statuss[status];
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_Status", statusStr));
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_Name", visitInfo.visitName));
            // Lock text comes from visitInfo.checkLocked().
            getVisitInfoResult.userDefineFieldDatas.add(CrmUtils.createFieldData("Visit_Lock", visitInfo.checkLocked() ? "锁定" : "未锁定"));

        }
    }

    /**
     * Metres of 1000 or more are shown in kilometres. The "#.#" pattern keeps at most one decimal
     * and drops a trailing zero. Examples: 1234 gives "1.2公里", 1000 gives "1公里", and 850.36 gives
     * "850.4米".
     */
    private String formatDistance(double distance) {
        DecimalFormat df = new DecimalFormat("#.#");
        if (distance >= 1000) {
            return df.format(distance / 1000) + "公里";
        } else {
            return df.format(distance) + "米";
        }
    }

    /**
     * Converts seconds into zero-padded hour, minute and second text. Zero or negative input
     * returns a single space rather than an empty string.
     */
    public static String formatDuration(long second) {
        // 小于或等于0
        if (second <= 0) {
            return " ";
        }

        String output = "";
        long totalTime = second;

        long sec = 0;
        long min = 0;
        long hour = 0;

        // Under one hour, the text shows minutes and seconds, or seconds only. Example: 125 gives
        // min 2 and sec 5, so "02分钟05秒"; 45 gives "45秒".
        if ((totalTime / 60) < 60) {
            sec = totalTime % 60;
            min = totalTime / 60;
            if (min > 0) {
                output = padTwoDigits(min) + "分钟"
                        + padTwoDigits(sec) + "秒";

            } else {
                output = padTwoDigits(sec) + "秒";
            }
        } else {
            // Example: 3725 gives hour = 62 / 60 = 1, min = 62 - 60 = 2 and sec = 3725 - 3600 -
            // 120 = 5, so "01小时02分钟05秒".
            hour = (totalTime / 60) / 60;
            min = (totalTime / 60) - (hour * 60);
            sec = totalTime - (hour * 3600) - (min * 60);
            if (hour > 0) {
                output = padTwoDigits(hour) + "小时"
                        + padTwoDigits(min) + "分钟"
                        + padTwoDigits(sec) + "秒";

            } else {
                output = padTwoDigits(min) + "分钟"
                        + padTwoDigits(sec) + "秒";
            }
        }
        return output;
    }

    /**
     * Pads only 0 to 9 with a leading zero, for example 7 gives "07". Values of 10 or more, and
     * negative values, come back unchanged, so 12 gives "12".
     */
    public static String padTwoDigits(long num) {
        if (num < 10 && num >= 0) {
            return "0" + Long.toString(num);
        }
        return num + "";
    }

}
