/*
 * Base for entries in a node's opinion list, holding an entry kind and a timestamp; natural
 * ordering compares timestamps, so sorting puts the earliest first.
 */
package com.mibetra.fs.workflow.adapters.beans;

import android.support.annotation.NonNull;

import com.mibetra.fs.workflow.enums.OpinionNodeType;

public class BaseAOpinion implements Comparable {

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByTime((BaseAOpinion)o);
    }

    protected OpinionNodeType type;
    protected long time;

    public BaseAOpinion(OpinionNodeType type, long time) {
        this.type = type;
        this.time = time;
    }

    public OpinionNodeType getType() {
        return type;
    }

    public int compareByTime(@NonNull BaseAOpinion other) {
        return Long.compare(this.time, other.time);
    }
}
