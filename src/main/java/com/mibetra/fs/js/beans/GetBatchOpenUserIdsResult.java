/*
 * Plain result holder. Its LinkedHashMap keeps the id pairs in the order they were put in, so they
 * come out as they went in.
 */
package com.mibetra.fs.js.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/** Employee ids mapped to open user ids, and the ids that could not be mapped. */
public class GetBatchOpenUserIdsResult implements Serializable {
    public LinkedHashMap<String, String> openUserIds;
    public List<String> failList;
}
