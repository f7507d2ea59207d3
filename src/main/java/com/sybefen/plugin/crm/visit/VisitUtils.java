/*
 * Static helpers for visit screens. They choose extra menu items and check edit and location
 * permissions from an AllAuthData list, counting only entries whose goodData() is true. They also
 * parse coordinates from strings joined by "#%$", format distances, build red-tinted text, and
 * pick the first staff user by name order. The helpers keep no state of their own and read only
 * the shared menu items in VisitMoreOpsWMController.
 */
package com.sybefen.plugin.crm.visit;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.amap.api.maps.model.LatLng;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.visit.beans.SimpleCustomerLocationInfo;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitUtils {
    /**
     * Builds the menu in a fixed order: the default items, then one recover item for each good
     * Visit_Recover entry as the loop meets it, then finish, reuse, change owner, abolish, delete,
     * the three assist-visit items, lock and unlock. Flags make a repeated permission add its item
     * only once.
     */
    public static List<WebMenuItem2> getMoreOpsItems(List<AllAuthData> listAuth, boolean excludeFinish) {
        List<WebMenuItem2> ops = new ArrayList<>();
        ops.addAll(VisitMoreOpsWMController.getDefaultItems());
        boolean hasFinish = false;
        boolean hasReuse = false;
        boolean hasChangeOwner = false;
        boolean hasAbolish = false;
        boolean hasDelete = false;
        boolean hasSetAssistVisit = false;
        boolean hasFinishAssistVisit = false;
        boolean hasRemoveAssistVisit = false;
        boolean hasLock = false;
        boolean hasUnLock = false;

        for (AllAuthData authData : listAuth) {
            if (authData.goodData()) {
                // When excludeFinish is true, a finish permission matches no branch and is
                // ignored.
                if (authData.mAuthType == AllAuthEnum.Visit_FinishVisit && !excludeFinish) {
                    hasFinish = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Reuse) {
                    hasReuse = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_ChangeOwner) {
                    hasChangeOwner = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Abolish) {
                    hasAbolish = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Delete) {
                    hasDelete = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Recover) {
                    ops.add(VisitMoreOpsWMController.recoverItem);
                } else if (authData.mAuthType == AllAuthEnum.Visit_SetAssistVisit) {
                    hasSetAssistVisit = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_FinishAssistVisit) {
                    hasFinishAssistVisit = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_RemoveAssistVisit) {
                    hasRemoveAssistVisit = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Lock) {
                    hasLock = true;
                } else if (authData.mAuthType == AllAuthEnum.Visit_Unlock) {
                    hasUnLock = true;
                }
            }
        }
        // finishItem lands at index 4 when at least four items precede it (inserting at 4 and
        // appending coincide when the size is exactly 4), otherwise at the end; with six items
        // already listed, it becomes the fifth entry.
        if (hasFinish) {
            if (ops.size() > 4) {
                ops.add(4, VisitMoreOpsWMController.finishItem);
            } else {
                ops.add(VisitMoreOpsWMController.finishItem);
            }
        }
        if (hasReuse) {
            ops.add(VisitMoreOpsWMController.reuseItem);
        }
        if (hasChangeOwner) {
            ops.add(VisitMoreOpsWMController.changeOwnerItem3);
        }
        if (hasAbolish) {
            ops.add(VisitMoreOpsWMController.disableItem);
        }
        if (hasDelete) {
            ops.add(VisitMoreOpsWMController.deleteItem);
        }
        if (hasSetAssistVisit) {
            ops.add(VisitMoreOpsWMController.setAssistVisitItem);
        }
        if (hasFinishAssistVisit) {
            ops.add(VisitMoreOpsWMController.finishAssistVisitItem);
        }
        if (hasRemoveAssistVisit) {
            ops.add(VisitMoreOpsWMController.removeAssistVisitItem);
        }
        if (hasLock) {
            ops.add(VisitMoreOpsWMController.lockItem);
        }
        if (hasUnLock) {
            ops.add(VisitMoreOpsWMController.unlockItem);
        }
        return ops;
    }

    /**
     * Stops at the first good Visit_Edit entry; an empty list yields false.
     */
    public static boolean hasEditAuth(List<AllAuthData> listAuth) {
        boolean hasEdit = false;
        for (AllAuthData authData : listAuth) {
            if (authData.goodData() && authData.mAuthType == AllAuthEnum.Visit_Edit) {
                hasEdit = true;
                break;
            }
        }
        return hasEdit;
    }

    public static boolean isAssistVisit(VisitInfo visitInfo) {
        if (visitInfo == null) {
            return false;
        }
        // Returns true only when there is an assist-visit record and currentUserType is 2.
        return visitInfo.assistVisit != null && visitInfo.currentUserType == 2;
    }

    /**
     * Any non-null simpleLoc counts, even one whose coordinates are zero; otherwise the visit's
     * geo string must be non-empty.
     */
    public static boolean hasLocation(VisitInfo visitInfo, CustomerLocationInfo simpleLoc) {
        if (simpleLoc != null) {
            return true;
        }
        return visitInfo != null && !TextUtils.isEmpty(visitInfo.geo);
    }

    /**
     * Returns longitude and latitude from simpleLoc when both are non-zero. Otherwise it splits
     * the address, returning every part: "120.1#%$30.2#%$Gate" gives three parts. An empty or
     * single-part address gives null.
     */
    public static String[] getLocationStrings(String address, CustomerLocationInfo simpleLoc) {
        // 期望是这个 longitude#%$latitude。
        if (simpleLoc != null && simpleLoc.getLongitude() != 0 && simpleLoc.getLatitude() != 0) {
            // 说明简单地址 可以用
            return new String[]{String.valueOf(simpleLoc.getLongitude()), String.valueOf(simpleLoc.getLatitude())};
        }
        String fieldValue = address;
        if (!TextUtils.isEmpty(fieldValue)) {
            // The "$" is escaped because split takes a regex, and "$" is an anchor there.
            String[] resArr = fieldValue.split("\\#\\%\\$");
            if (resArr.length > 1) {
                return resArr;
            }

        }
        return null;
    }

    public static boolean hasSignInLocation(VisitInfo visitInfo) {
        return visitInfo != null && !TextUtils.isEmpty(visitInfo.signInLocationId);
    }

    /**
     * Uses the same early exit as hasEditAuth, but for Visit_ChooseLocation.
     */
    public static boolean hasChooseLocationAuth(List<AllAuthData> listAuth) {
        boolean hasChoose = false;
        for (AllAuthData authData : listAuth) {
            if (authData.goodData() && authData.mAuthType == AllAuthEnum.Visit_ChooseLocation) {
                hasChoose = true;
                break;
            }
        }
        return hasChoose;
    }

    public static boolean canChangeLocation(VisitInfo visitInfo, List<AllAuthData> listAuth) {
        // Requires both permissions and no sign-in location yet; a null visit counts as having
        // none.
        boolean hasLoc = hasEditAuth(listAuth) && hasChooseLocationAuth(listAuth) && !hasSignInLocation(visitInfo);
        return hasLoc;
    }

    /**
     * The first part is the longitude and the second the latitude, so they are swapped into
     * LatLng's latitude-first order: "120.1#%$30.2" gives latitude 30.2 and longitude 120.1. Any
     * extra parts are ignored.
     */
    public static LatLng parseLatLng(String fieldValue) {
        LatLng latLng = null;
        if (!TextUtils.isEmpty(fieldValue)) {
            String[] resArr = fieldValue.split("\\#\\%\\$");
            if (resArr.length > 1) {
                double lon = SafeStrUtils.parseDoubleSafe(resArr[0]);
                double lat = SafeStrUtils.parseDoubleSafe(resArr[1]);
                latLng = new LatLng(lat, lon);

            }
        }
        return latLng;
    }

    /**
     * Reads the sign-in or the sign-out location depending on isSignIn; returns null when the
     * visit or that location is absent.
     */
    public static LatLng getLatLng(VisitInfo visitInfo, boolean isSignIn) {
        LatLng latLng = null;
        if (visitInfo != null) {
            if (isSignIn) {
                if (visitInfo.signInLocation != null) {
                    latLng = new LatLng(SafeStrUtils.parseDoubleSafe(visitInfo.signInLocation.latitude), SafeStrUtils.parseDoubleSafe(visitInfo.signInLocation.longitude));
                }
            } else {
                if (visitInfo.signOutLocation != null) {
                    latLng = new LatLng(SafeStrUtils.parseDoubleSafe(visitInfo.signOutLocation.latitude), SafeStrUtils.parseDoubleSafe(visitInfo.signOutLocation.longitude));
                }
            }
        }
        return latLng;
    }

    /**
     * Only an address of exactly three parts (longitude, latitude and text, as toSimpleLocation
     * reads them) is accepted; two or four parts give null.
     */
    public static String[] splitAddress(CustomerInfo customerInfo) {
        if (customerInfo != null && !TextUtils.isEmpty(customerInfo.address)) {
            String[] resArr = customerInfo.address.split("\\#\\%\\$");
            if (resArr.length == 3) {
                return resArr;
            }
        }
        return null;
    }

    public static SimpleCustomerLocationInfo toSimpleLocation(CustomerInfo customerInfo) {
        // Defaults are set first, so a null customer or an unsplittable address still yields an
        // object with zero coordinates; customerID is copied whenever the customer exists.
        SimpleCustomerLocationInfo simpleLoc = new SimpleCustomerLocationInfo();
        simpleLoc.setCustomerID("");
        simpleLoc.setLongitude("0");
        simpleLoc.setLatitude("0");
        simpleLoc.setAddress("");
        if (customerInfo != null) {
            simpleLoc.setCustomerID(customerInfo.customerID);
            String[] resArr = splitAddress(customerInfo);
            if (resArr != null) {
                simpleLoc.setLongitude(resArr[0]);
                simpleLoc.setLatitude(resArr[1]);
                simpleLoc.setAddress(resArr[2]);
            }
        }
        return simpleLoc;
    }

    /**
     * @param distance 距离，单位米
     * @return 格式化输出
     */
    public static String formatDistance(String distance) {
        String resultStr = "";
        // The cast truncates: "999.9" gives 999. A result of -1 after truncation, including the
        // fallback value, yields an empty string.
        int distanceInt = (int) ReflectXUtils.parseDouble(distance, -1f);
        if (distanceInt == -1)
            return "";

        // From 1000 up, the value is shown in kilometres with one decimal: 1500 becomes "1.5公里"
        // and 1049 becomes "1.0公里"; below that, 850 becomes "850米".
        if (distanceInt >= 1000) {
            //保留一位小数
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            resultStr = decimalFormat.format(distanceInt / 1000.0) + "公里";
        } else {
            resultStr = distanceInt + "米";
        }
        return resultStr;
    }

    public static SpannableString toRedSpannable(String address) {
        // A null address becomes empty, so the span covers zero characters instead of failing.
        address = address == null ? "" : address;
        SpannableString exalcolor = new SpannableString(address);
        exalcolor.setSpan(new ForegroundColorSpan(Color.parseColor("#F27474")),
                0, exalcolor.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return exalcolor;
    }

    /**
     * Gathers the employee ids for every staff id, skipping those with none, then loads those
     * users and returns the first by name order, or null if there are none; the database lookup
     * can throw DbException.
     */
    public static User getFirstSortedUser(List<Integer> staffIds) throws DbException {
        List<Integer> empIds = new ArrayList<>();
        for (Integer staffId : staffIds) {
            List<Integer> empThis = FSContextManager.getCurUserContext()
                    .getContactDbHelper().getAEmpSimpleEntityDao().findAllEmployeeIds(staffId);
            if (empThis == null || empThis.size() == 0) {
                continue;
            }
            empIds.addAll(empThis);
        }
        List<User> users = Shell.getUsersByIds(empIds);
        Collections.sort(users, new Comparator() {
            @Override
            public int compare(Object object, Object anotherObject) {
                return compareNameOrder((User) object, (User) anotherObject);
            }

            public int compareNameOrder(User user, User anotherUser) {
                // Users with an empty name order sort first and two empty ones compare equal;
                // otherwise plain String comparison applies, so "B" comes before "a".
                if (TextUtils.isEmpty(user.getNameOrder()) && !TextUtils.isEmpty(anotherUser.getNameOrder())) {
                    return -1;
                } else if (TextUtils.isEmpty(user.getNameOrder()) && TextUtils.isEmpty(anotherUser.getNameOrder())) {
                    return 0;
                } else if (!TextUtils.isEmpty(user.getNameOrder()) && TextUtils.isEmpty(anotherUser.getNameOrder())) {
                    return 1;
                }
                return user.getNameOrder().compareTo(anotherUser.getNameOrder());
            }
        });
        return users != null && users.size() != 0 ? users.get(0) : null;
    }

    /**
     * Returns a new mutable list holding the single id 13 on each call.
     */
    public static List<Integer> getDefaultEmployeeIds() {
        List<Integer> list = new ArrayList<>();
        list.add(13);
        return list;
    }

    /**
     * pos must lie between 0 and value.length(), or setSpan throws; the tint runs from pos to the
     * end.
     */
    public static SpannableString highlightFrom(String value, int pos) {
        StringBuilder stringBuilder = new StringBuilder(value);
        SpannableString normalSp = new SpannableString(stringBuilder);
        normalSp.setSpan(new ForegroundColorSpan(Color.parseColor("#f27474")),
                pos, value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return normalSp;
    }

    /**
     * True only for a visit that is not an assist visit and whose extend bean flags fast selling;
     * a null on either side gives false.
     */
    public static boolean isFastSellingVisit(VisitInfo info, VisitExtendBean extendBean) {
        if (info == null || extendBean == null) {
            return false;
        }
        return isOnlySecondTrue(isAssistVisit(info),
                extendBean.mIsFastSelling);
    }

    /**
     * The pair a=false, b=true is the only combination that yields true.
     */
    public static boolean isOnlySecondTrue(boolean a, boolean b) {
        return (!a) && b;
    }
}
