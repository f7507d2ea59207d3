/*
 * Hands out an integer upload key per (list position, value position) pair. The first request for
 * a pair stores and returns the next counter value, and later requests return the stored key.
 * Example: (0,0) gives 1, (0,1) gives 2, and (0,0) again gives 1.
 */
package com.sybefen.plugin.crm.custom_field.batch;

import android.util.SparseArray;

public class AttachUploadKeyProvider {

    private SparseArray<SparseArray<Integer>> keyMap = new SparseArray<>();
    private int lastKey = 0;

    @SuppressWarnings("AutoboxingProblem")
    public int getUploadKey(int listPosition, int valuePosition) {
        SparseArray<Integer> items = keyMap.get(listPosition);

        if (items != null) {
            if (items.get(valuePosition) != null) {
                return items.get(valuePosition);
            } else {
                items.put(valuePosition, lastKey + 1);
            }
        } else {
            items = new SparseArray<>();
            items.put(valuePosition, lastKey + 1);
            keyMap.put(listPosition, items);
        }

        return ++lastKey;
    }

}
