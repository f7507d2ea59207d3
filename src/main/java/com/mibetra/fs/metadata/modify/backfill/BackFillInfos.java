/*
 * Collects BackFillInfo entries into a map keyed by field name for lookup. Entries enter through
 * the Builder in three ways: directly, from a map, or by reading the public fields of an object
 * marked with ObjsField. In that last case, the ObjField chosen for the given object API name
 * decides the key and whether the field's value lands in value or content. build wraps the
 * builder's own map, and copyBuilder starts a new builder from it.
 */
package com.mibetra.fs.metadata.modify.backfill;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.metadata.modify.backfill.annotations.ObjField;
import com.mibetra.fs.metadata.modify.backfill.annotations.ObjFieldType;
import com.mibetra.fs.metadata.modify.backfill.annotations.ObjsField;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BackFillInfos implements BackFillInfoIndex, Serializable {
    private final Builder mBuilder;
    private final Map<String, BackFillInfo> mBackFillInfoMap;

    private BackFillInfos(Builder builder) {
        this.mBuilder = builder;
        // Holds the builder's map itself rather than a copy, so later add or set calls on the same
        // builder show up here too.
        this.mBackFillInfoMap = builder.mBackFillInfoMap;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, BackFillInfo> getBackFillInfoMap() {
        return mBackFillInfoMap;
    }

    @Override
    @JSONField(serialize = false, deserialize = false)
    public BackFillInfo getBackFillInfo(String fieldName) {
        // Returns null when nothing was filed under the name.
        return mBackFillInfoMap.get(fieldName);
    }

    @JSONField(serialize = false, deserialize = false)
    public Builder getBuilder() {
        return mBuilder;
    }

    public Builder copyBuilder() {
        // The new builder gets its own map, but the BackFillInfo objects in it are the same
        // instances.
        return getBuilder().copy();
    }

    public static class Builder implements Serializable {
        private Map<String, BackFillInfo> mBackFillInfoMap = new HashMap<>();

        public Builder() {

        }

        public Builder set(Map<String, BackFillInfo> backFillInfoMap) {
            // Replaces everything; a null map leaves the builder empty.
            mBackFillInfoMap.clear();
            if (backFillInfoMap != null) {
                mBackFillInfoMap.putAll(backFillInfoMap);
            }
            return this;
        }

        public Builder addAll(Collection<BackFillInfo> backFillInfos) {
            if (backFillInfos != null) {
                for (BackFillInfo backFillInfo : backFillInfos) {
                    // Each item goes through add, so a later item with the same fieldName replaces
                    // an earlier one.
                    add(backFillInfo);
                }
            }
            return this;
        }

        public Builder addAll(Map<String, BackFillInfo> backFillMap) {
            if (backFillMap != null) {
                mBackFillInfoMap.putAll(backFillMap);
            }
            return this;
        }

        public Builder add(Object object, String objectApiName) {
            if (object != null) {
                // getFields sees public fields only, inherited ones included, in no guaranteed
                // order.
                Field[] declaredFields = object.getClass().getFields();
                if (declaredFields != null) {
                    for (Field field : declaredFields) {
                        ObjsField objsField = field.getAnnotation(ObjsField.class);
                        if (objsField != null) {
                            ObjField objField = getTargetObjField(objsField.objFields(), objectApiName);
                            if (objField != null) {
                                // An existing entry is reused. An ID-typed and a CONTENT-typed
                                // annotation with the same fieldName therefore fill value and
                                // content of one entry, and editable comes from whichever field is
                                // handled last.
                                BackFillInfo backFillInfo = mBackFillInfoMap.get(objField.fieldName());
                                if (backFillInfo == null) {
                                    backFillInfo = new BackFillInfo();
                                    mBackFillInfoMap.put(objField.fieldName(), backFillInfo);
                                }
                                backFillInfo.fieldName = objField.fieldName();
                                backFillInfo.editable = objField.editable();

                                // An IllegalAccessException is only printed, leaving the entry
                                // with its name and editable flag but no new value or content.
                                try {
                                    field.setAccessible(true);
                                    Object fieldValue = field.get(object);
                                    // CONTENT, the default type, goes to content; ID goes to
                                    // value.
                                    if (objField.type() == ObjFieldType.CONTENT) {
                                        backFillInfo.content = fieldValue;
                                    } else {
                                        backFillInfo.value = fieldValue;
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            return this;
        }

        // 优先返回与对象匹配的字段，否则返回最后一个针对其他对象的字段
        private ObjField getTargetObjField(ObjField[] objFields, String objectApiName) {
            // A match on objectApiName returns at once; otherwise the last entry with the default
            // objectApiName wins. Example: entries for A, default and B return the B entry for
            // name B and the default entry for name C. With no default entry the result is null
            // and the field is skipped.
            ObjField objField = null;
            if (objFields != null) {
                for (ObjField tempObjField : objFields) {
                    if (TextUtils.equals(objectApiName, tempObjField.objectApiName())) {
                        return tempObjField;
                    } else if (TextUtils.equals(tempObjField.objectApiName(), "%$#OtherObj")) {
                        objField = tempObjField;
                    }
                }
            }
            return objField;
        }

        public Builder add(BackFillInfo backFillInfo) {
            if (backFillInfo != null) {
                // Keyed by fieldName; a duplicate name replaces the stored entry.
                mBackFillInfoMap.put(backFillInfo.fieldName, backFillInfo);
            }
            return this;
        }

        public BackFillInfos build() {
            return new BackFillInfos(this);
        }

        public Builder copy() {
            return new Builder().set(mBackFillInfoMap);
        }
    }
}
