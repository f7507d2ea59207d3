/*
 * Checks that MapUtils.parseLatLng reads the longitude before the "#%$" separator and the latitude
 * after it.
 */
package com.sybefen.plugin.crm.map.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Geo strings are "longitude#%$latitude". */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    @Test
    public void anEmptyLatitudeReadsAsZero() {
        // Nothing follows the separator, so the latitude part is empty and must read as 0 rather
        // than fail.
        LatLng point = MapUtils.parseLatLng("116.4#%$");
        assertEquals(0.0, point.latitude, 0);
        assertEquals(116.4, point.longitude, 0);
    }
}
