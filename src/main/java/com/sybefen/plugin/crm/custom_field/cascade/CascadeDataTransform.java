/*
 * Turns an enum-by-names result into a country/city cascade list and stores it under one fixed key
 * in the cascade transform manager. transform does this on an AsyncTask; transformAndStore does it
 * on the calling thread. buildCascadeList moves every item after the first, with pinyin filled in,
 * under a synthetic "other countries" head entry sorted by pinyin, then appends the first item's
 * children. Callbacks receive the original input items on success. isCached later searches the
 * stored list, past its head entry, for an item with the same code and name.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CascadeDataTransform {
    private static final String TAG = CascadeDataTransform.class.getSimpleName();

    /**
     * Returns at once; building and storing run in doInBackground, and the callback fires from
     * onPostExecute on the UI thread.
     */
    public static void transform(GetEnumByNamesResult data, TransformCompleteCallBack callBack) {
        TransformTask task = new TransformTask(data, callBack);
        task.execute();
    }

    /**
     * 在当前线程中完成数据的转换和存储
     * 
     * @param addressEnums
     * @param callBack
     */
    public static void transformAndStore(GetEnumByNamesResult addressEnums, TransformCompleteCallBack callBack) {
        // Null, item-less or empty input stores nothing and reports an empty list with false.
        if (addressEnums == null || addressEnums.mItems == null || addressEnums.mItems.isEmpty()) {
            if (callBack != null) {
                callBack.onTransformComplete(Collections.<EnumDetailInfo>emptyList(), false);
            }
            return;
        }

        List<EnumDetailInfo> enumDetailInfoList = buildCascadeList(addressEnums);

        // Uses the same key as TransformTask and isCached, so the last successful transform is
        // what isCached searches.
        boolean isStoreOk = DataManager.getInstance().getCascadeDataTransformManager().replaceDataList(TransformTask.CITY_TRANSFORM_KEY, enumDetailInfoList);
        if (callBack != null) {
            // On success this passes the original items, not the built cascade list.
            callBack.onTransformComplete(addressEnums.mItems, isStoreOk);
        }
    }

    @NonNull
    private static List<EnumDetailInfo> buildCascadeList(GetEnumByNamesResult addressEnums) {
        List<EnumDetailInfo> infoList = addressEnums.mItems;
        // The first item supplies the top-level entries through its children; only its own name
        // gets pinyin here, not its children's.
        EnumDetailInfo firstInfo = infoList.get(0);
        firstInfo.mPinYinStr = toPinyin(firstInfo.mItemname);

        List<EnumDetailInfo> cascadeInfoList = new ArrayList<>();
        EnumDetailInfo otherInfo = new EnumDetailInfo();
        // Synthetic head entry; isCached skips index 0 because this entry sits there.
        otherInfo.mItemcode = "10000";// 其他国家
        otherInfo.mItemname = "其他国家";
        otherInfo.mPinYinStr = toPinyin(otherInfo.mItemname);// 其他国家
        //排除第一个元素,第一个元素用来展示一级信息
        List<EnumDetailInfo> origInfoList = new ArrayList<>();
        // A single-item input leaves the head entry with an empty child list.
        if (infoList.size() > 1) {
            origInfoList.addAll(infoList.subList(1, infoList.size()));
        }
        // Pinyin must be filled before sorting because the comparator reads mPinYinStr.
        fillPinyin(origInfoList);
        sortByPinyin(origInfoList);
        // The sorted copy becomes the children; the item objects themselves are still shared with
        // the input.
        otherInfo.mChildren = origInfoList;
        cascadeInfoList.add(otherInfo);//添加其他国家
        if(infoList.get(0).mChildren!=null) {
            cascadeInfoList.addAll(infoList.get(0).mChildren);
        }
        return cascadeInfoList;
    }

    /**
     * @param info
     *            数据为国家或城市
     * @return
     */
    public static boolean isCached(EnumDetailInfo info) {
        boolean b = false;
        //check other item
        if (!TextUtils.equals(info.mItemcode, "其他国家") || !TextUtils.equals(info.mItemname, "10000")) {
            List<EnumDetailInfo> cachedList = DataManager.getInstance().getCascadeDataTransformManager().getDataList(TransformTask.CITY_TRANSFORM_KEY);
            if (cachedList != null && cachedList.size() > 1) {//first item for title
                // Index 0 is the synthetic head written by buildCascadeList, so only later entries
                // are searched, over a copied sublist.
                b = containsItem(info, new ArrayList<>(cachedList.subList(1, cachedList.size())));
            }
        }
        return b;
    }

    /**
     * Linear scan; a match needs both the code and the name to be equal.
     */
    private static boolean containsItem(EnumDetailInfo info, List<EnumDetailInfo> cachedList) {
        boolean isSame = false;
        for (EnumDetailInfo d : cachedList) {
            if (TextUtils.equals(info.mItemcode, d.mItemcode) && TextUtils.equals(info.mItemname, d.mItemname)) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    /**
     * Converts character by character and joins the results with no separator; a null or empty
     * name gives an empty string.
     */
    private static String toPinyin(String itemname) {
        if (TextUtils.isEmpty(itemname)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char[] cs = itemname.toCharArray();
        for (char c : cs) {
            String s = Pinyin.toPinyin(c);
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Walks the whole tree depth-first and overwrites mPinYinStr on every node; returns the same
     * list, or an empty list for null.
     */
    private static List<EnumDetailInfo> fillPinyin(List<EnumDetailInfo> origInfoList) {
        if (origInfoList == null) {
            return Collections.emptyList();
        }
        for (EnumDetailInfo info : origInfoList) {
            info.mPinYinStr = toPinyin(info.mItemname);
            if (info.mChildren != null && info.mChildren.size() > 0) {
                fillPinyin(info.mChildren);
            }
        }
        return origInfoList;
    }

    /**
     * Sorts in place by plain String order of the pinyin strings, so a null mPinYinStr would
     * throw; fillPinyin sets it first.
     */
    private static List<EnumDetailInfo> sortByPinyin(List<EnumDetailInfo> origInfoList) {
        Collections.sort(origInfoList, new Comparator<EnumDetailInfo>() {
            @Override
            public int compare(EnumDetailInfo lhs, EnumDetailInfo rhs) {
                return lhs.mPinYinStr.compareTo(rhs.mPinYinStr);
            }
        });
        return origInfoList;
    }

    /**
     * An AsyncTask instance can be executed only once, so transform creates a new task for each
     * call.
     */
    static class TransformTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Key shared by all three storage paths; isCached finds data only under this key.
         */
        private static final String CITY_TRANSFORM_KEY = "cascade_data_transform";
        private GetEnumByNamesResult addressEnums;
        private TransformCompleteCallBack callBack;

        public TransformTask(GetEnumByNamesResult addressEnums, TransformCompleteCallBack transformCompleteCallBack) {
            super();
            callBack = transformCompleteCallBack;
            this.addressEnums = addressEnums;
        }

        @Override
        protected final Boolean doInBackground(Void... params) {
            boolean isStoreOk = false;
            if (addressEnums != null && addressEnums.mItems != null && !addressEnums.mItems.isEmpty()) {
                List<EnumDetailInfo> enumDetailInfoList = buildCascadeList(addressEnums);
                isStoreOk = DataManager.getInstance().getCascadeDataTransformManager().replaceDataList(CITY_TRANSFORM_KEY, enumDetailInfoList);
            }
            return isStoreOk;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }

        /**
         * On failure this passes an empty list; on success it passes the original items, as
         * transformAndStore does.
         */
        protected void notifyResult(Boolean result) {
            if (callBack != null) {
                List<EnumDetailInfo> enumDetailInfoList = result ? addressEnums.mItems : Collections.<EnumDetailInfo>emptyList();
                callBack.onTransformComplete(enumDetailInfoList, result);
            }
        }
    }

    /**
     * Called once per transform with the items and whether storing succeeded.
     */
    public interface TransformCompleteCallBack {
        void onTransformComplete(List<EnumDetailInfo> data, boolean isSuccessful);
    }
}
