/*
 * Pairs each record with the layout and describe needed to draw it as one list row.
 */
package com.mibetra.fs.metadata.list.beans;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListItemArg implements Serializable {
    public ObjectData objectData;
    public Layout layout;
    public ObjectDescribe objectDescribe;

    public ListItemArg(ObjectData objectData, Layout layout, ObjectDescribe objectDescribe) {
        this.objectData = objectData;
        this.layout = layout;
        this.objectDescribe = objectDescribe;
    }

    /**
     * Every item shares the same layout and describe references; a null list yields an empty list,
     * never null.
     */
    public static List<ListItemArg> getList(List<ObjectData> list, Layout layout, ObjectDescribe objectDescribe) {
        List<ListItemArg> args = new ArrayList<>();
        if (list != null) {
            for (ObjectData objectData : list) {
                ListItemArg arg = new ListItemArg(objectData, layout, objectDescribe);
                args.add(arg);
            }
        }
        return args;
    }

}
