package com.mibetra.fs.metadata.actions.date_choice;

import android.content.Context;

public final class TimeChoiceAction extends BaseTimeChoiceAction {
    public static class Builder extends BaseTimeChoiceBuilder {
        public Builder(Context context) {
            super(context);
            // Both flags are set, showHour off and timeOnly on, unlike the date-only builder,
            // which sets only the first.
            config.showHour = false;
            config.timeOnly = true;
        }

        @Override
        public BaseTimeChoiceAction build() {
            return new TimeChoiceAction(this);
        }
    }

    private TimeChoiceAction(Builder builder) {
        super(builder);
    }
}
