/*
 * Plain result holder. Its LinkedHashMap keeps the id pairs in the order they were put in.
 */
package com.mibetra.fs.js.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/** Open user ids mapped to employee ids, and the ids that could not be mapped. */
public class GetBatchFsUserIdsResult implements Serializable {
    public LinkedHashMap<String, String> fsUserIds;
    public List<String> failList;
}
