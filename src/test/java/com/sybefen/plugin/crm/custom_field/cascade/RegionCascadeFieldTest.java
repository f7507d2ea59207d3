/*
 * Robolectric tests of OldCascadeDataHelper against a small region tree built from EnumDetailInfo
 * nodes: China with Zhejiang and Sichuan below it, and Japan with no children. getDisplayValue
 * takes the tree from the field's mEnumdetails and the code from the data's mFieldvalue.mValue.
 * matchLocation walks the country list one level at a time, using the names in an
 * FsLocationResult.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A region field (country / province / city / district) stores only the code of the chosen node;
 * forms show the whole path, and a map location picks the nodes it names.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionCascadeFieldTest {

    private final EnumDetailInfo chengdu = node("510100", "成都市");
    private final EnumDetailInfo mianyang = node("510700", "绵阳市");
    private final EnumDetailInfo sichuan = node("510000", "四川", chengdu, mianyang);
    private final EnumDetailInfo hangzhou = node("330100", "杭州市");
    private final EnumDetailInfo zhejiang = node("330000", "浙江", hangzhou);
    /**
     * China lists Zhejiang before Sichuan, so finding 510100 means passing over a whole province
     * first.
     */
    private final EnumDetailInfo china = node("1", "中国", zhejiang, sichuan);
    private final EnumDetailInfo japan = node("2", "日本");
    private final List<EnumDetailInfo> countries = Arrays.asList(china, japan);

    @Test
    public void storedCodeIsShownAsThePathFromTheCountryDown() {
        assertEquals("中国/四川/成都市", OldCascadeDataHelper.getDisplayValue(field(), value("510100")));
        // A code may stop at any depth. 330000 is a province, so the path ends there.
        assertEquals("中国/浙江", OldCascadeDataHelper.getDisplayValue(field(), value("330000")));
        assertEquals("日本", OldCascadeDataHelper.getDisplayValue(field(), value("2")));
    }

    @Test
    public void emptyOrUnknownCodeShowsNothing() {
        assertEquals("", OldCascadeDataHelper.getDisplayValue(field(), value("")));
        assertEquals("", OldCascadeDataHelper.getDisplayValue(field(), value("999")));
        // A data object without an mFieldvalue is shown the same way as an empty code.
        assertEquals("", OldCascadeDataHelper.getDisplayValue(field(), new UserDefineFieldDataInfo()));
    }

    @Test
    public void locationPicksCountryProvinceAndCityByName() {
        // The district 武侯区 is not in the tree, so matching ends at the city with three nodes.
        List<EnumDetailInfo> matched = OldCascadeDataHelper.matchLocation(countries, location("中国", "四川", "成都市", "武侯区"));
        assertEquals(Arrays.asList(china, sichuan, chengdu), matched);
    }

    @Test
    public void locationMatchingStopsAtTheFirstBlankLevel() {
        // A blank city ends matching, even though a district name follows it.
        List<EnumDetailInfo> matched = OldCascadeDataHelper.matchLocation(countries, location("中国", "四川", "", "武侯区"));
        assertEquals(Arrays.asList(china, sichuan), matched);
        // An unknown country gives an empty list.
        assertEquals(0, OldCascadeDataHelper.matchLocation(countries, location("法国", "巴黎", null, null)).size());
        // An empty country list gives null instead of an empty list.
        assertNull(OldCascadeDataHelper.matchLocation(new ArrayList<EnumDetailInfo>(), location("中国", null, null, null)));
    }

    private UserDefinedFieldInfo field() {
        UserDefinedFieldInfo info = new UserDefinedFieldInfo();
        info.mEnumdetails = countries;
        return info;
    }

    private static UserDefineFieldDataInfo value(String code) {
        UserDefineFieldDataInfo data = new UserDefineFieldDataInfo();
        data.mFieldvalue = new UserDefineFieldValueInfo();
        data.mFieldvalue.mValue = code;
        return data;
    }

    private static FsLocationResult location(String country, String province, String city, String district) {
        // Every location uses the same coordinates, so the tests differ only in the names set
        // below.
        FsLocationResult result = new FsLocationResult(30.64, 104.04);
        result.setCountryName(country);
        result.setProvince(province);
        result.setCity(city);
        result.setDistrict(district);
        return result;
    }

    /**
     * The children are copied into a new ArrayList, so each node gets its own child list.
     */
    private static EnumDetailInfo node(String code, String name, EnumDetailInfo... children) {
        return new EnumDetailInfo(code, name, new ArrayList<>(Arrays.asList(children)));
    }
}
