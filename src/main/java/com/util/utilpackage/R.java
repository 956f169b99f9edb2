package com.util.utilpackage;

public final class R {
    public static final class drawable {
        public static final int splash_bg=2130838105;
    }
    public static final class mipmap {
        public static final int ic_launcher=2130903040;
    }
    public static final class string {
        public static final int action_settings=2131165666;
        public static final int app_name=2131165668;
        public static final int hello_world=2131165675;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131231449;
        public static final int activity_vertical_margin=2131231450;
    }
    public static final class layout {
        public static final int activity_main=2130968601;
    }
    public static final class id {
        public static final int action_settings=2131559391;
    }
    public static final class menu {
        public static final int menu_main=2131623937;
    }
    public static final class style {
        public static final int AppTheme=2131296386;
    }
}
