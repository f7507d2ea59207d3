/*
 * Shows a single-choice list of preset date ranges followed by a custom entry, and returns the
 * chosen `OneDateRange` to the caller. The list comes from a same-day `SharedPreferences` cache
 * keyed by the group flags. Otherwise it comes from a web request whose group names follow those
 * flags; the response has its custom item moved to, or appended at, the end before it is shown and
 * cached. Either way the default mark is recomputed from this launch's default id. Tapping a
 * preset returns it at once, while the custom entry opens `DateRangeEditActivity` and forwards
 * that page's result from `onActivityResult`.
 */
package com.sybefen.plugin.crm.crm_home.daterange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.GetDateRangeResult;
import com.mibetra.fs.pluginapi.crm.type.DateFormatFlagEnum;
import com.mibetra.fs.pluginapi.crm.type.DateGroupEnum;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 时间筛选控件单选列表页面
 */
public class DateRangeSelectActivity extends BaseActivity {
    public static final String KEY_DEFAULT_DATERANGEID = "key_default_daterangeid";
    public static final String KEY_DATE_GROUP_FLAGS = "key_date_group_flags";
    private static final String KEY_DATE_REG_ENUM = "key_date_reg_enum";
    /**
     * Same literal as `DateRangeEditActivity.RESULT_ONEDATERANGE`, so callers read both pages'
     * results under one key.
     */
    public static final String RESULT_ONEDATERANGE = "result_onedaterange";

    private ListView mXListView;
    private DateSingleSelectAdapter mAdapter;
    private List<GetDateRangeResult.OneDateRange> mDataList = new ArrayList<>();
    /**
     * `mDefaultDateRangeId` of 0 or less means no preset default, and the default mark then goes
     * by type text. `mDateGroupFlags` is a bitmask of `DateGroupEnum` flags.
     */
    private int mDefaultDateRangeId = 0, mDateGroupFlags = 0;

    /**
     * Requests year, season and month groups shown in year-month format.
     */
    public static Intent getYearMonthIntent(Context context, int defaultDateRangeId) {
        return getIntent(context, defaultDateRangeId, DateGroupEnum.YEAR.flag | DateGroupEnum.SEASON.flag | DateGroupEnum.MONTH.flag, DateFormatFlagEnum.YEAR_MONTH);
    }

    public static Intent getIntent(Context context, int defaultDateRangeId, int dateGroupFlags, DateFormatFlagEnum dateRegEnum) {
        Intent intent = new Intent(context, DateRangeSelectActivity.class);
        intent.putExtra(KEY_DEFAULT_DATERANGEID, defaultDateRangeId);
        intent.putExtra(KEY_DATE_GROUP_FLAGS, dateGroupFlags);
        intent.putExtra(KEY_DATE_REG_ENUM, dateRegEnum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_range_select);

        parseIntent();
        initView();
    }

    private void parseIntent() {
        // Missing int extras read as 0.
        mDefaultDateRangeId = getIntent().getIntExtra(KEY_DEFAULT_DATERANGEID, 0);
        mDateGroupFlags = getIntent().getIntExtra(KEY_DATE_GROUP_FLAGS, 0);
        mDateRegEnum = (DateFormatFlagEnum) getIntent().getSerializableExtra(KEY_DATE_REG_ENUM);
    }

    private DateFormatFlagEnum mDateRegEnum;

    private void initView() {
        initTitleCommon();

        mXListView = (ListView) findViewById(R.id.listView);

        // The adapter is built on `mDataList`; later loads mutate that list and pass it to
        // `updateItems` again.
        mAdapter = new DateSingleSelectAdapter(this, mDataList);
        mXListView.setAdapter(mAdapter);
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check mark moves before the page decides what to do, so the row shows as
                // selected even if the editor opens.
                updateCheckedItem(mDataList, position);
                mAdapter.notifyDataSetChanged();

                GetDateRangeResult.OneDateRange dateRange = mAdapter.getItem(position);
                if (dateRange.isDateCustomId()) {
                    // Passing null dates makes the editor start from today and always return a
                    // range on confirm.
                    startActivityForResult(DateRangeEditActivity.getIntent(mContext, null, null, mDateRegEnum), CODE_CUSTOM_SELECT);
                } else {
                    // `updateCheckedItem` has just checked this item, so the item is returned as a
                    // change unless it is the default or no default id was given. Example: with
                    // default id 5, tapping id 5 gives `RESULT_CANCELED` and tapping id 7 gives
                    // `RESULT_OK`. The range is attached either way.
                    boolean needReturn = (dateRange.isChecked() && !dateRange.isDefault()) || mDefaultDateRangeId <= 0;
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_ONEDATERANGE, dateRange);
                    setResult(needReturn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                    finish();
                }
            }
        });

        // Returns null when there is no cache from today for these flags, in which case the list
        // is requested from the server.
        List<GetDateRangeResult.OneDateRange> cacheDataRangeList = getCurrentDayCacheDataRangeListFromSP(mDateGroupFlags);
        if (cacheDataRangeList != null) {
            mDataList.addAll(cacheDataRangeList);
            // Default marks depend on this launch's default id, so they are recomputed over cached
            // items.
            checkAndSetDefaultItem();
            mAdapter.updateItems(mDataList);
        } else {
            requestDateRangeListData();
        }
    }

    /**
     * Checks only the item at `position` and clears all others; a position outside the list clears
     * every item.
     */
    private void updateCheckedItem(List<GetDateRangeResult.OneDateRange> list, int position) {
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final GetDateRangeResult.OneDateRange oneDateRange = list.get(i);
            oneDateRange.setChecked(i == position);
        }
    }

    @Override
    protected void initTitleCommon() {
        super.initTitleCommon();
        mCommonTitleView.setTitle("选择时间");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static final int CODE_CUSTOM_SELECT = 2001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed custom range is forwarded; if the editor closes without a result, this
        // page stays open for another choice.
        if (Activity.RESULT_OK == resultCode && requestCode == CODE_CUSTOM_SELECT && data != null) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_ONEDATERANGE, data.getSerializableExtra(RESULT_ONEDATERANGE));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private static final String KEY_DATE = "key_date";
    private static final String KEY_CACHE_DATE_LIST = "key_cache_date_list";
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * A cache counts only if its stored date starts with today's `yyyy-MM-dd`. Keys are suffixed
     * with the flags, e.g. `KEY_DATE + "_" + flags`, so each flag combination has its own entry.
     * Unreadable JSON and empty lists both yield null.
     */
    private List<GetDateRangeResult.OneDateRange> getCurrentDayCacheDataRangeListFromSP(int flags) {
        List<GetDateRangeResult.OneDateRange> list = null;
        final SharedPreferences sp = getSharedPreferences("sp_cache_result", Context.MODE_PRIVATE);
        String dateString = sp.getString(KEY_DATE + "_" + flags, null);
        if (dateString != null && dateString.startsWith(DATE_FORMAT.format(new Date()))) {
            String cacheList = sp.getString(KEY_CACHE_DATE_LIST + "_" + flags, null);
            try {
                if (cacheList != null) {
                    list = JSON.parseArray(cacheList, GetDateRangeResult.OneDateRange.class);
                }
            } catch (Exception e) {
                // an unreadable cache is treated as missing
            }
            if (list != null && list.isEmpty()) {
                list = null;
            }
        }
        return list;
    }

    /**
     * Empty or null lists are not stored. The date is written next to the list so the cache
     * expires at the next day.
     */
    private void saveDataRangeListToSP(List<GetDateRangeResult.OneDateRange> list, int flags) {
        if (list != null && !list.isEmpty()) {
            final SharedPreferences sp = getSharedPreferences("sp_cache_result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String date = DATE_FORMAT.format(new Date());
            editor.putString(KEY_DATE + "_" + flags, date);
            editor.putString(KEY_CACHE_DATE_LIST + "_" + flags, JSON.toJSONString(list));
            editor.commit();
        }
    }

    /**
     * Group names are sent under "M1" in the order `YEAR`, `SEASON`, `MONTH`; flags of 0 send an
     * empty list.
     */
    private void requestDateRangeListData() {
        List<String> dateList = new ArrayList<>();
        if ((DateGroupEnum.YEAR.flag & mDateGroupFlags) != 0) {
            dateList.add(DateGroupEnum.YEAR.name());
        }
        if ((DateGroupEnum.SEASON.flag & mDateGroupFlags) != 0) {
            dateList.add(DateGroupEnum.SEASON.name());
        }
        if ((DateGroupEnum.MONTH.flag & mDateGroupFlags) != 0) {
            dateList.add(DateGroupEnum.MONTH.name());
        }

        // Dismissed in both `failed` and `handleResult`.
        showLoading();
        WebApiUtils.postAsync("FHE/EM1HBICRM", "rptViewEditController/getDateRange", WebApiParameterList.create().with("M1", dateList), new WebApiExecutionCallback<GetDateRangeResult>() {
            @Override
            public void completed(Date expireTime, GetDateRangeResult result) {
                handleResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetDateRangeResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetDateRangeResult>>() {
                };
            }

            @Override
            public Class<GetDateRangeResult> getTypeReferenceFHE() {
                return GetDateRangeResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                super.failed(failureType, errorCode, errorMessage);
                dismissLoading();
                ToastUtils.show(WebApiFailureType.getToastShowText(failureType, errorMessage));
            }

            public void handleResult(Date expireTime, GetDateRangeResult result) {
                dismissLoading();
                // A null or empty result leaves the list empty and writes no cache.
                if (result == null || !result.hasDataRangeList()) {
                    return;
                }

                mDataList.addAll(result.dateRangeList);
                boolean hasCustomItem = false;
                Iterator<GetDateRangeResult.OneDateRange> iterator = mDataList.iterator();
                while (iterator.hasNext()) {
                    GetDateRangeResult.OneDateRange item = iterator.next();
                    // The remove and add are followed at once by `break`, so the iterator is not
                    // advanced after the list changes; only the first custom item is moved.
                    if (item.isDateCustomId()) {
                        hasCustomItem = true;
                        // move the custom item to the end of the list
                        mDataList.remove(item);
                        mDataList.add(item);
                        break;
                    }
                }
                // Guarantees the custom choice is always the last row.
                if (!hasCustomItem) {
                    mDataList.add(GetDateRangeResult.OneDateRange.createCustomItem());
                }

                checkAndSetDefaultItem();
                mAdapter.updateItems(mDataList);
                // Caching happens after default marking, so the stored items carry this launch's
                // marks; they are recomputed when the cache is read.
                saveDataRangeListToSP(mDataList, mDateGroupFlags);
            }
        });
    }

    /**
     * With a positive default id, only items with that id are marked default. Otherwise items
     * whose type text equals "本月" are marked.
     */
    private void checkAndSetDefaultItem() {
        Iterator<GetDateRangeResult.OneDateRange> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            GetDateRangeResult.OneDateRange item = iterator.next();
            if (mDefaultDateRangeId > 0) {
                item.setDefault(item.getDateRangeID() == mDefaultDateRangeId);
            } else {
                item.setDefault("本月".equals(item.getDateRangeType()));
            }
        }
    }

    private class DateSingleSelectAdapter extends BaseListAdapter<GetDateRangeResult.OneDateRange, ViewHolder> {

        public DateSingleSelectAdapter(Context context, List<GetDateRangeResult.OneDateRange> list) {
            super(context, list);
        }

        @Override
        protected View createItemView(Context context, int position, GetDateRangeResult.OneDateRange data) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.item_check_next_arrow_select, null);
            return convertView;
        }

        @Override
        protected void bindHolder(ViewHolder viewHolder, int position, GetDateRangeResult.OneDateRange dateRange) {
            if (viewHolder != null && dateRange != null) {
                viewHolder.selectedIcon.setVisibility(dateRange.isChecked() ? View.VISIBLE : View.INVISIBLE);
                viewHolder.nameView.setText(dateRange.getDateRangeType());
                // The arrow appears only on the custom row, which opens another page.
                viewHolder.nextArrow.setVisibility(dateRange.isDateCustomId() ? View.VISIBLE : View.GONE);
                // The divider is hidden on the last row.
                viewHolder.bottomLine.setVisibility(getCount() - 1 != position ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        protected ViewHolder createHolder(View convertView, int position, GetDateRangeResult.OneDateRange data) {
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_item_selected);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            viewHolder.nextArrow = convertView.findViewById(R.id.img_next_arrow);
            viewHolder.bottomLine = convertView.findViewById(R.id.img_bottom_line);

            return viewHolder;
        }
    }

    public class ViewHolder {
        public ImageView selectedIcon;
        public TextView nameView;
        public View nextArrow;
        public View bottomLine;
    }
}
