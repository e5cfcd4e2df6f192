package com.valtetro.framework;

public final class R {

    public static final class drawable {
        public static final int gesture_node_normal = 2130837575;
        public static final int gesture_node_pressed = 2130837576;
        public static final int gesture_node_wrong = 2130837577;
        public static final int ic_launcher = 2130837589;
        public static final int lock_pattern_node_normal = 2130837609;
        public static final int lock_pattern_node_pressed = 2130837610;
        public static final int phone_btn_default_pressed = 2130837645;
        public static final int phone_btn_default_selected = 2130837646;
        public static final int phone_btn_default_transparent_normal = 2130837647;
        public static final int phone_btn_selector_default_transparent = 2130837648;
        public static final int text_color_selector = 2130837722;
    }

    public static final class layout {
        public static final int phone_navbar_content = 2130903173;
    }

    public static final class raw {
        public static final int beep = 2131099648;
        public static final int client = 2131099649;
        public static final int htmlclient = 2131099650;
        public static final int htmlserver = 2131099651;
        public static final int https = 2131099652;
        public static final int oapp = 2131099653;
        public static final int server = 2131099654;
    }

    public static final class string {
        public static final int app_name = 2131230744;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296258;
        public static final int AppTheme = 2131296259;
        public static final int phone_NavigationBar_Button = 2131296266;
    }

    public static final class id {
        public static final int nav_left_button = 2131493646;
        public static final int nav_left_image = 2131493647;
        public static final int nav_right_button = 2131493649;
        public static final int nav_title_text = 2131493648;
    }

    public static final class color {
        public static final int text_color_normal = 2131361817;
        public static final int text_color_pressed = 2131361818;
    }

    public static final class styleable {
        public static final int[] FlowLayout = {2130772004, 2130772005};
        public static final int FlowLayout_horizontalSpacing = 0;
        public static final int FlowLayout_verticalSpacing = 1;
        public static final int[] SignatureView = {2130772020, 2130772021, 2130772022, 2130772023};
        public static final int SignatureView_maxWidth = 1;
        public static final int SignatureView_minWidth = 0;
        public static final int SignatureView_penColor = 2;
        public static final int SignatureView_velocityFilterWeight = 3;
    }

    public static final class attr {
        public static final int horizontalSpacing = 2130772004;
        public static final int maxWidth = 2130772021;
        public static final int minWidth = 2130772020;
        public static final int penColor = 2130772022;
        public static final int velocityFilterWeight = 2130772023;
        public static final int verticalSpacing = 2130772005;
    }
}
