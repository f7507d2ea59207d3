/*
 * Writes a temporary places file, points the "crm.places" system property at it and opens the
 * address search screen for city code 010. The screen is then driven through the ServerScreenTest
 * helpers find, click and settle. A keyword with no match must show the no-result text. "国贸" must
 * list only the two Beijing places. Tapping one must finish the screen with RESULT_OK and a
 * FsLocationResult holding that place's name, coordinates and city.
 */
package com.sybefen.plugin.crm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** An unknown keyword shows no result; a keyword lists the matching places of the city and a tap returns one. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchScreenTest extends ServerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearPlaces() {
        // TemporaryFolder deletes the file after the test, so the property is cleared and no later
        // test in the same JVM reads a path that is gone.
        System.clearProperty("crm.places");
    }

    @Test
    public void keywordListsTheCitysPlacesAndATapReturnsOne() throws Exception {
        File places = folder.newFile("places.json");
        // All three titles contain the keyword. Two are in Beijing with code 010 and one is in
        // Shanghai with code 021, so only filtering by the screen's city code keeps 国贸中心 out of
        // the results.
        Files.write(places.toPath(), ("[" + place("国贸大厦", "建国门外大街1号", 39.909, 116.459, "北京市", "北京市", "010", "朝阳区") + ","
                + place("国贸商城", "建国门外大街1号", 39.910, 116.460, "北京市", "北京市", "010", "朝阳区") + ","
                + place("国贸中心", "滨江大道", 31.240, 121.500, "上海市", "上海市", "021", "浦东新区") + "]")
                .getBytes(StandardCharsets.UTF_8));
        // The property is set before the activity is built, so the screen finds the file when it
        // searches.
        System.setProperty("crm.places", places.getPath());
        Activity screen = Robolectric.buildActivity(TextSearchAddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextSearchAddressListActivity.class)
                        .putExtra("citycode", "010")).setup().get();
        View root = screen.getWindow().getDecorView();
        EditText box = find(root, EditText.class);
        box.setText("无此地");
        shadowOf(screen).setCurrentFocus(box); // on a device the box being typed in has the focus
        // The first search is started with the button labelled 搜索. settle lets pending work run
        // and returns the texts then on screen.
        click(root, "搜索");
        assertTrue(settle(screen).contains("没有搜索结果"));

        box.setText("国贸");
        // The second search goes through the keyboard's search action, so both ways of starting a
        // search are covered.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = settle(screen);
        assertTrue(texts.toString(), texts.contains("国贸大厦") && texts.contains("国贸商城") && !texts.contains("国贸中心"));
        ListView list = find(root, ListView.class);
        // The row is found by its text and clicked at its own adapter position, so the item handed
        // back is the tapped one.
        View row = TradeScreenServer.find(list, "国贸商城");
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FsLocationResult chosen = shadowOf(screen).getResultIntent().getParcelableExtra("select_address");
        // The values given for 国贸商城, 39.910 and 116.460, print as 39.91 and 116.46 when the
        // doubles are concatenated.
        assertEquals("国贸商城 39.91 116.46 北京市", chosen.getFeatureName() + " " + chosen.getLatitude() + " "
                + chosen.getLongitude() + " " + chosen.getCity());
    }

    /**
     * Builds one JSON object with the fields the places file is read with. Strings are placed
     * between quotes as given and the coordinates go in as bare numbers.
     */
    private static String place(String title, String address, double lat, double lng, String province, String city, String code, String district) {
        return String.format("{\"title\":\"%s\",\"address\":\"%s\",\"latitude\":%s,\"longitude\":%s,\"province\":\"%s\",\"city\":\"%s\",\"cityCode\":\"%s\",\"district\":\"%s\"}",
                title, address, lat, lng, province, city, code, district);
    }
}
