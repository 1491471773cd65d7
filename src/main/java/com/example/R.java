package com.example;

public final class R {
    public static final class attr {
        public static final int ConnectFailed = 2130772130;
        public static final int NoNet = 2130772132;
        public static final int requestNetLoadding = 2130772131;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131101661;
        public static final int activity_vertical_margin = 2131101670;
    }
    public static final class drawable {
        public static final int drawable_anim_loading = 2130837747;
        public static final int enter_btn_n = 2130837763;
        public static final int error_button_style = 2130837767;
        public static final int error_loadding = 2130837768;
        public static final int error_loadding_failed = 2130837769;
        public static final int error_no_net = 2130837770;
        public static final int f1 = 2130837778;
        public static final int f10 = 2130837779;
        public static final int f11 = 2130837780;
        public static final int f12 = 2130837781;
        public static final int f2 = 2130837782;
        public static final int f3 = 2130837783;
        public static final int f4 = 2130837784;
        public static final int f5 = 2130837785;
        public static final int f6 = 2130837786;
        public static final int f7 = 2130837787;
        public static final int f8 = 2130837788;
        public static final int f9 = 2130837789;
        public static final int ic_launcher = 2130837890;
        public static final int overide_loadding = 2130838051;
        public static final int pull_to_load = 2130838108;
        public static final int shape_dialog_stroke = 2130838184;
    }
    public static final class id {
        public static final int action_settings = 2131560260;
        public static final int errorView = 2131558689;
        public static final int refresh = 2131559557;
    }
    public static final class layout {
        public static final int activity_main = 2130903156;
        public static final int center_in_parent_failed_layout = 2130903237;
        public static final int center_in_parent_success_layout = 2130903238;
        public static final int error_connect_failed = 2130903250;
        public static final int error_loadding = 2130903251;
        public static final int error_no_net = 2130903252;
        public static final int filter_loaddingview = 2130903254;
    }
    public static final class menu {
        public static final int main = 2131623945;
    }
    public static final class string {
        public static final int action_settings = 2131165203;
        public static final int app_name = 2131165208;
        public static final int hello_world = 2131165233;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131296258;
        public static final int AppTheme = 2131296323;
        public static final int DialogStyle = 2131296325;
    }
    public static final class styleable {
        public static final int[] test =new int[]{
            2130772130,
            2130772131,
            2130772132
        };
        /**
          <p>Must be a reference to another resource, in the form "<code>@[+][package:]type:name</code>"
or to a theme attribute in the form "<code>?[package:][type:]name</code>".
<p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
@attr name com.example:test_ConnectFailed
        */
        public static final int test_ConnectFailed = 0;
        /**
          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
@attr name com.example:test_NoNet
        */
        public static final int test_NoNet = 2;
        /**
          <p>May be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
@attr name com.example:test_requestNetLoadding
        */
        public static final int test_requestNetLoadding = 1;
    }
}
