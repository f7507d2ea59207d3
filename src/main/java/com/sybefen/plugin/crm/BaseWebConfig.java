/*
 * A Serializable holder for the URL and title of a web page, filled in through its Builder.
 */
package com.sybefen.plugin.crm;

import java.io.Serializable;

/**
 * The page BaseWebAct shows: its URL and title.
 */
public class BaseWebConfig implements Serializable {

    public String mUrl;
    public String mTitle;

    public static class Builder {
        /**
         * build returns this same instance, so setter calls made after build still change the
         * config already handed out.
         */
        private final BaseWebConfig mConfig = new BaseWebConfig();

        public Builder setTitle(String title) {
            mConfig.mTitle = title;
            return this;
        }

        public Builder setUrl(String url) {
            mConfig.mUrl = url;
            return this;
        }

        public BaseWebConfig build() {
            return mConfig;
        }
    }
}
