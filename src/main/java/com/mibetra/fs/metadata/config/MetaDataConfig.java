/*
 * Holds one process-wide configuration that is built through the nested Builder and published with
 * setInstance. The static getters read from whichever instance was set last. Until setInstance
 * receives a non-null config, every getter returns null or an empty string instead of throwing.
 */
package com.mibetra.fs.metadata.config;

import android.content.Context;
import android.text.TextUtils;

public class MetaDataConfig {

    /**
     * Every static getter reads this field. build() does not assign it, so a built config has no
     * effect until it is passed to setInstance.
     */
    public static MetaDataConfig instance;

    private final Context context;
    private final String name;
    private final String dbName;
    private MetaDataOptions options;

    public static void setInstance(MetaDataConfig instance) {
        MetaDataConfig.instance = instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.context;
    }

    public static String getName() {
        // A missing instance and a null or empty name both become an empty string, so this getter
        // never returns null.
        return instance == null ? "" : (TextUtils.isEmpty(instance.name) ? "" : instance.name);
    }

    public static String getDbName() {
        // Unlike getName, this returns null for a set instance if setDbName(null) was called on
        // its builder.
        return instance == null ? "" : instance.dbName;
    }

    public static MetaDataOptions getOptions() {
        return instance == null ? null : instance.options;
    }

    private MetaDataConfig(Builder builder) {
        this.context =  builder.context;
        this.name = builder.name;
        this.dbName = builder.dbName;
        options = builder.options;
    }

    public static class Builder {
        private Context context;
        private String name;
        private String dbName  = "EM1AMetadata";
        private MetaDataOptions options;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEmployeeKey(String name) {
            this.name = name;
            return this;
        }

        public Builder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public Builder setOptions(MetaDataOptions options) {
            this.options = options;
            return this;
        }

        public MetaDataConfig build() {
            return new MetaDataConfig(this);
        }
    }
}
