/*
 * Plain JUnit tests, without Robolectric, of the list and map data managers. Their cache files go
 * into a TemporaryFolder, which JUnit creates before each test and deletes after it. The list
 * manager gets an id extractor and a key-to-file mapping, for example key all maps to all.json.
 * The map manager gets one file and the entity class to read back.
 */
package com.sybefen.plugin.crm.data_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keyed list caches: an update reaches every key already opened, also one whose cache file does
 * not exist yet. A map cache gives saved entities back as entities.
 */
public class MultiListDataManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class Item {
        public String id;
    }

    /**
     * There is no assertion: the test passes when updateData does not throw after a key was opened
     * whose file was never written.
     */
    @Test
    public void updateWorksForKeyWithoutCacheFile() {
        MultiListDataManager<String, Item> manager = new MultiListDataManager<>(
                new ICacheDataIdentifier<Item>() {
                    @Override
                    public Object getId(Item data) {
                        return data.id;
                    }
                },
                new MultiListDataManager.CacheFileProvider<String>() {
                    @Override
                    public File getFile(String key) {
                        return new File(folder.getRoot(), key + ".json");
                    }
                },
                Item.class);
        // Asking for the key opens it. With no file yet the list is null, which is the state the
        // update below runs in.
        assertNull(manager.getDataList("all"));

        Item item = new Item();
        item.id = "1";
        manager.updateData(item);
    }

    @Test
    public void mapCacheReadsSavedEntitiesBackAsEntities() {
        File file = new File(folder.getRoot(), "map.json");
        Item item = new Item();
        item.id = "1";
        Map<Object, Item> saved = new HashMap<>();
        saved.put("1", item);
        new DefaultMapDataManager<>(file, Item.class).setDataMap(saved);

        // A second manager on the same file has to read from disk, not from the first manager's
        // memory. Reading .id throws a ClassCastException if anything other than an Item comes
        // back, because of the cast that erasure inserts there.
        assertEquals("1", new DefaultMapDataManager<>(file, Item.class).getObjectByKey("1").id);
    }
}
