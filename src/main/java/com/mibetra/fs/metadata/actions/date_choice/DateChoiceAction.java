/*
 * Builds a time-choice action whose config starts with hours hidden; setShowTime can turn them
 * back on before build.
 */
package com.mibetra.fs.metadata.actions.date_choice;

import android.content.Context;

   public final class DateChoiceAction extends BaseTimeChoiceAction {
        public static class Builder extends BaseTimeChoiceBuilder {
            public Builder(Context context) {
                super(context);
                // Date-only mode by default. setShowTime can later change config.showHour.
                config.showHour = false;
            }

            public Builder setShowTime(boolean needSmallest) {
                config.showHour = needSmallest;
                return this;
            }

            @Override
            public BaseTimeChoiceAction build() {
                return new DateChoiceAction(this);
            }
        }

    /**
     * The constructor is private, so instances come only from Builder.build, which passes the
     * builder's collected fields up.
     */
    private DateChoiceAction(Builder builder) {
        super(builder);
    }
}
