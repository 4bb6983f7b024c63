package com.fs;

public final class R {
    public static final class drawable {
        public static final int bt_bg=0x7f020008;
        public static final int ic_launcher=0x7f02001c;
    }
    public static final class id {
        public static final int bt_closeLight=0x7f08007e;
        public static final int menu_settings=0x7f0800c0;
    }
    public static final class layout {
        public static final int alert=0x7f030019;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int bt_name=0x7f050004;
        public static final int hello_world=0x7f050002;
        public static final int menu_settings=0x7f050001;
        public static final int message=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
