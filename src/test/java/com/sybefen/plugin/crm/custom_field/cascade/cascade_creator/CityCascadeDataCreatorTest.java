/*
 * Seeds the shared country tree in the DataManager singleton before each test. The tests then ask
 * the region creators for one level after another and check that an earlier load left the cached
 * tree whole. The tree has two countries: one holds a province, city and district chain, and the
 * other has no children. Creators are built with null. The last test goes through
 * CityCascadeDataProvider from a thread without a Looper and waits on the main looper for its
 * callback.
 */
package com.sybefen.plugin.crm.custom_field.cascade.cascade_creator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibetra.fs.metadata.beans.fields.group.AreaNode;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeDataProvider;
import com.sybefen.plugin.crm.custom_field.cascade.CityCascadeHandler;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The region picker builds each level (country, province, city, district) from the cached country
 * tree; one level's load must leave the tree whole for the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CityCascadeDataCreatorTest {

    private final OriginalCityCascadeDataCreator creator = new OriginalCityCascadeDataCreator(null);

    @Before
    public void cacheCountries() {
        EnumDetailInfo sichuan = node("510000", "四川", "SICHUAN", node("510100", "成都市", "CHENGDU", node("510107", "武侯区", "WUHOU")));
        EnumDetailInfo china = node("1", "中国", "ZHONGGUO", sichuan);
        EnumDetailInfo japan = node("2", "日本", "RIBEN");
        // Replacing the list under CASCADE_COUNTRY each time undoes whatever a previous test's
        // load did to the cache.
        DataManager.getInstance().getOldCascadeDataManager().replaceDataList(SyncInfoType.CASCADE_COUNTRY,
                new ArrayList<>(Arrays.asList(china, japan)));
    }

    @Test
    public void aCountryLoadLeavesTheProvincesForTheNextLoad() {
        // The country load runs only for its effect on the cache, and its result is ignored.
        creator.createCityCascadeData(AreaNode.COUNTRY);

        List<EnumDetailInfo> provinces = creator.createCityCascadeData(AreaNode.PROVINCE);

        // The province list must still have two entries, with the province at index 1.
        assertEquals(2, provinces.size());
        assertEquals("四川", provinces.get(1).mItemname);
    }

    @Test
    public void aCityLoadLeavesTheDistrictsForTheNextLoad() {
        creator.createCityCascadeData(AreaNode.CITY);

        List<EnumDetailInfo> districts = creator.createCityCascadeData(AreaNode.DISTRICT);

        // Starting from item 1 of the district list and going two child levels down, the district
        // must still be found after the city load.
        assertEquals("武侯区", districts.get(1).mChildren.get(0).mChildren.get(0).mItemname);
    }

    @Test
    public void aCountryLoadFromTheTransformedTableLeavesTheCachedProvinces() {
        // The transform table holds a group node with the second country beneath it, cached under
        // its own key.
        DataManager.getInstance().getCascadeDataTransformManager().replaceDataList("cascade_data_transform",
                new ArrayList<>(Arrays.asList(node("10000", "其他国家", "QITADIQU", node("2", "日本", "RIBEN")))));

        new TransformCityCascadeDataCreator(null).createCityCascadeData(AreaNode.COUNTRY);

        // A load from the transform table must not change what the original creator finds in the
        // country cache.
        assertEquals(2, creator.createCityCascadeData(AreaNode.PROVINCE).size());
    }

    @Test
    public void aRequestFromAThreadWithoutALooperGetsTheCachedCountries() throws Exception {
        // Marking the country list as not needing sync lets the provider answer from the cache.
        SFASyncInfoManager.setNeedSyncInner(SyncInfoType.CASCADE_COUNTRY, false);
        final List<String> answers = new ArrayList<>();
        Thread caller = new Thread(() -> CityCascadeDataProvider.getInstance().requestCityData(new CityCascadeHandler.UpdateCascadeDataCallback() {
            @Override
            public void onSuccess(List<EnumDetailInfo> data) {
                answers.add(data.get(0).mItemname);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        }));
        caller.start();
        // join returns once the request has been made, but the answer may still be waiting on the
        // main looper.
        caller.join();

        // Polls up to 200 times at 10 ms and idles the main looper each round so a posted callback
        // can run.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The first cached country must arrive exactly once, with no failure.
        assertEquals(Arrays.asList("中国"), answers);
    }

    private static EnumDetailInfo node(String code, String name, String pinyin, EnumDetailInfo... children) {
        // Children go into a mutable ArrayList; with no children given, the list is empty, not
        // null.
        EnumDetailInfo info = new EnumDetailInfo(code, name, new ArrayList<>(Arrays.asList(children)));
        info.mPinYinStr = pinyin;
        return info;
    }
}
