/*
 * Opens the pick screen with a PickObjConfig built the way a look-up field builds it, always
 * titled Shops for Shop__c. It then checks that the search hint 搜索Shops appears, both after
 * recreation in single mode and with one preselected record in multi mode. open adds the title and
 * api name to whichever builder the test passes, then runs setup.
 */
package com.mibetra.fs.metadata.list.select_obj;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.list.select_obj.picker.PickObjConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The pick screen of a custom object, opened as a look-up field opens it. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataSelectObjScreenTest extends ServerScreenTest {

    private ActivityController<MetaDataSelectObjAct> open(PickObjConfig.Builder config) {
        return Robolectric.buildActivity(MetaDataSelectObjAct.class, MetaDataSelectObjAct.getIntent(
                RuntimeEnvironment.getApplication(), config.setTitle("Shops").setApiName("Shop__c").build())).setup();
    }

    @Test
    public void keepsItsObjectWhenRecreated() throws Exception {
        ActivityController<MetaDataSelectObjAct> controller = open(new PickObjConfig.Builder().setMode(PickMode.SINGLE));
        // After recreate, the object and title can only come back from saved state.
        controller.recreate();
        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("搜索Shops"));
    }

    @Test
    public void opensWithAFixedSizeListOfPreselectedRecords() throws Exception {
        // A record built from an empty map, with only the id and name set.
        ObjectData shop = new ObjectData(new HashMap<String, Object>());
        shop.setId("d1");
        shop.setName("Alpha shop");
        // singletonList is fixed size, and add or remove on it throws
        // UnsupportedOperationException, so settling without error shows that setup and loading
        // never resize it.
        ActivityController<MetaDataSelectObjAct> controller = open(new PickObjConfig.Builder().setMode(PickMode.MULTI)
                .setInitDatas(Collections.singletonList(shop)));
        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("搜索Shops"));
    }
}
