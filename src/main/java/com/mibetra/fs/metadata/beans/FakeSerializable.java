/*
 * Serializable marker class whose only instance state is a map held in a non-transient field.
 */
package com.mibetra.fs.metadata.beans;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;
import java.util.Map;

/**
 * 要求Serializable，实现伪Serializable，使之无法序列化操作
 */
public class FakeSerializable implements Serializable {
    public static final String KEY_SAVE_FORCE = "FakeSerializable_KEY_SAVE_FORCE";
    /**
     * Java serialization writes this field too, so serializing an instance depends on ArrayMap
     * being serializable.
     */
    private Map unSerializableField = new ArrayMap();
}
