/*
 * Numbers the region pick levels from 1 to 4, so that findByValue can turn a depth count into a
 * level.
 */
package com.mibetra.fs.metadata.beans.fields.group;

/**
 * A level of an area (region) pick, by its depth: country 1, province 2, city 3, district 4.
 */
public enum AreaNode {
    COUNTRY(1),
    PROVINCE(2),
    CITY(3),
    DISTRICT(4);

    public final int value;

    AreaNode(int value) {
        this.value = value;
    }

    /**
     * The deepest level (DISTRICT) for an unknown depth.
     */
    public static AreaNode findByValue(int value) {
        // A linear scan over the four constants; for example, 0 or 5 falls through to DISTRICT.
        for (AreaNode node : values()) {
            if (node.value == value) {
                return node;
            }
        }
        return DISTRICT;
    }
}
