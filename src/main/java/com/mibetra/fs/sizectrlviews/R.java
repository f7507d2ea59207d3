package com.mibetra.fs.sizectrlviews;

public final class R
{

    public static final class attr
    {

        public static final int allowControl = 2130772107;
    }

    public static final class styleable
    {

        public static final int SizeController_allowControl = 0;
        public static final int SizeController[] = {
            com.mibetra.fs.sizectrlviews.R.attr.allowControl
        };
    }

}
