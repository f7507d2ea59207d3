/*
 * Lets the user type a keyword, runs an asynchronous AMap POI search limited to the city code
 * given in the launching intent, and lists the matches; tapping a row returns that address to the
 * caller as the activity result. The keyboard's search action and the search button both go
 * through startSearchPOIAsyn, which hides the keyboard, shows a loading state and hands the
 * trimmed text to doPoiSearch. The search callback turns the result into mAddressList with
 * parseSearchResult, then switches between the list and an empty tip. The row click handler reads
 * from that same list by position.
 */
package com.sybefen.plugin.crm.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.location.FsLocationResult;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.map.adapter.MapAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字搜索地址
 */
public class TextSearchAddressListActivity extends BaseActivity {

    /**
     * Intent extra key for the city code that scopes the search; a missing or empty value is
     * replaced in onCreate.
     */
    public static final String KEY_CITYCODE = "citycode";
    final static String TAG = TextSearchAddressListActivity.class.getSimpleName().toString();

    /**
     * Replaced on each search callback and read by the row click handler, so row positions match
     * this list only because the adapter is handed the same list each time.
     */
    List<FsLocationResult> mAddressList = new ArrayList<FsLocationResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_search_address_list_layout);

        mCityCode = getIntent().getStringExtra(KEY_CITYCODE);
        if (TextUtils.isEmpty(mCityCode)) {
            mCityCode = "";
        }
        CrmLog.d(TAG, "onCreate mCityCode = " + mCityCode);

        // Must run after setContentView, since initView looks up views from that layout.
        initView();
    }

    TextView mEmptyTip;
    ImageView mDeleteImageView;
    private void initView() {
        mEmptyTip = (TextView) findViewById(R.id.no_search_result_tip);
        mDeleteImageView = (ImageView) findViewById(R.id.search_text_delete);
        mListView = (ListView) findViewById(R.id.address_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();

                // The caller reads the chosen address under the "select_address" key.
                intent.putExtra("select_address", (Parcelable) mAddressList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mSearchEditView = (EditText) findViewById(R.id.editText_home_search);
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchPOIAsyn();
                    done = true;
                }
                return done;
            }
        });

        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon shows only when the text has a non-whitespace character, so a
                // field of spaces keeps it hidden.
                int visibility = View.GONE;
                if (s.toString().trim().length() > 0) {
                    visibility = View.VISIBLE;
                }
                mDeleteImageView.setVisibility(visibility);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void hideInputMethod() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Dispatches by view id: back cancels, the search button takes the same path as the keyboard
     * action, and delete clears the field, which then hides the delete icon through the text
     * watcher.
     */
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.action_imageview_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.start_search_address:
                startSearchPOIAsyn();
                break;
            case R.id.search_text_delete:
                mSearchEditView.setText("");
                break;
        }
    }

    /**
     * Holds the most recent query and is replaced on every search.
     */
    private PoiSearch.Query mPoiQuery;

    private String mCityCode;
    ListView mListView;
    private EditText mSearchEditView;
    MapAddressAdapter mMapAddressAdapter;

    /**
     * 开始关键字搜索
     */
    final void startSearchPOIAsyn() {

        String searchText = mSearchEditView.getText().toString().trim();
        // Blank or whitespace-only input returns before the keyboard or loading state is touched,
        // so no loading indicator is left showing.
        if (TextUtils.isEmpty(searchText)) {
            CrmLog.w(TAG, "searchText is empty, not search.");
            return;
        }
        hideInputMethod();
        showLoading();
        doPoiSearch(searchText);
    }

    /** 执行搜索 */
    private void doPoiSearch(String keyWord) {
        CrmLog.d(TAG, "doPoiSearch keyWord= " + keyWord);
        mPoiQuery = new PoiSearch.Query(keyWord, "", mCityCode);
        // Only the first page of at most 20 items is requested and no later page is fetched, so
        // extra matches are not shown.
        mPoiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        mPoiQuery.setPageNum(0);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(this, mPoiQuery);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int errorCode) {

                // Loading is dismissed first so it clears whether the search succeeded, failed or
                // found nothing.
                dismissLoading();
                CrmLog.d(TAG, "onPoiSearched errorCode= " + errorCode);
                // On failure parseSearchResult returns an empty list, so a failed search shows the
                // empty tip just like a search with no matches.
                mAddressList = parseSearchResult(poiResult, errorCode);

                if (mAddressList.isEmpty()) {
                    mListView.setVisibility(View.GONE);
                    mEmptyTip.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyTip.setVisibility(View.GONE);
                }

                // The adapter is built once and then given each new list; setAdapter still runs
                // every time.
                if (mMapAddressAdapter == null) {
                    mMapAddressAdapter = new MapAddressAdapter(mAddressList, TextSearchAddressListActivity.this);
                } else {
                    mMapAddressAdapter.updateData(mAddressList);
                }
                mListView.setAdapter(mMapAddressAdapter);
            }

            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });

        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Converts each POI into an FsLocationResult, in the order the search returned them. For POIs
     * A and B that both have city codes, A triggers the host lookup and yields a country name; B
     * then copies that name without another lookup.
     */
    @NonNull
    public static List<FsLocationResult> parseSearchResult(PoiResult poiResult, int errorCode) {
        List<FsLocationResult> addressList = new ArrayList<>();
        if (poiResult != null && errorCode == AMapException.CODE_AMAP_SUCCESS) {
            List<PoiItem> poiItems = poiResult.getPois();
            String countryName = "";
            for (PoiItem poiItem : poiItems) {

                FsLocationResult address = new FsLocationResult(2);
                address.setLatitude(poiItem.getLatLonPoint().getLatitude());
                address.setLongitude(poiItem.getLatLonPoint().getLongitude());
                address.setFeatureName(poiItem.getTitle());
                address.setProvince(poiItem.getProvinceName());
                address.setCity(poiItem.getCityName());
                address.setDistrict(poiItem.getAdName());
                // The snippet is stored as the street number only when it differs from the
                // district name, so the district is not repeated.
                if (!TextUtils.equals(poiItem.getAdName(), poiItem.getSnippet())) {
                    address.setStreetNum(poiItem.getSnippet());
                }
                // Once a non-empty country name is known, it is reused without asking the host. A
                // POI with no city code gets whatever name is known so far. If the host returns no
                // name, the lookup is tried again on the next POI.
                if (!TextUtils.isEmpty(countryName) || TextUtils.isEmpty(poiItem.getCityCode())) {
                    address.setCountryName(countryName);
                } else {
                    HostInterfaceManager.getIFsMultieLocManager().fillInLocationInfo(address, poiItem.getCityCode());
                    countryName = address.getCountryName();
                    address.setCountryName(countryName);
                }
                addressList.add(address);
            }
        } else {
            // A null result or a non-success code yields an empty list instead of null.
            CrmLog.w(TAG, "fail parse poiResult, errorCode=" + errorCode + ", poiResult=" + poiResult);
        }
        return addressList;
    }
}
