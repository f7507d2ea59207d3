/*
 * Builds a time-choice action using the builder's default config unchanged, unlike the sibling
 * builders that hide hours or switch to time-only.
 */
package com.mibetra.fs.metadata.actions.date_choice;

import android.content.Context;

public final class DateTimeChoiceAction extends BaseTimeChoiceAction {
    public static class Builder extends BaseTimeChoiceBuilder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public BaseTimeChoiceAction build() {
            return new DateTimeChoiceAction(this);
        }
    }

    private DateTimeChoiceAction(Builder builder) {
        super(builder);
    }
}
