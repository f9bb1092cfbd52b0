package com.bratano.develop;

public final class R {
    public static final class anim {
        public static final int activity_down = 2130968576;
        public static final int activity_up = 2130968577;
        public static final int push_up_in = 2130968578;
        public static final int push_up_out = 2130968579;
    }

    public static final class attr {
        public static final int gif = 2130771968;
        public static final int gifViewStyle = 2130771970;
        public static final int paused = 2130771969;
    }

    public static final class color {
        public static final int black = 2131099648;
        public static final int red_bg = 2131099650;
        public static final int white = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int ic_et_delete = 2130837571;
        public static final int ic_guide_1 = 2130837572;
        public static final int ic_launcher = 2130837573;
        public static final int icon_geo = 2130837574;
        public static final int progress_background = 2130837640;
        public static final int progress_horizontal_img = 2130837641;
        public static final int progress_normal = 2130837642;
        public static final int qnvip_refresh = 2130837647;
        public static final int refresh_icon = 2130837685;
        public static final int shadow_left = 2130837693;
        public static final int ulife = 2130837717;
    }

    public static final class id {
        public static final int add_to_blacklist = 2131493319;
        public static final int btnRefresh = 2131492876;
        public static final int btnShang = 2131492873;
        public static final int btnStop = 2131492875;
        public static final int btnXia = 2131492874;
        public static final int button1 = 2131492865;
        public static final int delete_contact = 2131493318;
        public static final int et = 2131492868;
        public static final int etOther = 2131492870;
        public static final int etetet = 2131492867;

        public static final int ivCardNumberDelete = 2131492869;
        public static final int ivCardNumberDeleteOther = 2131492871;

        public static final int gif = 2131493297;
        public static final int guan = 2131492879;
        public static final int image = 2131493188;
        public static final int iv_refresh = 2131493299;
        public static final int iv_tip = 2131493296;
        public static final int ll_container = 2131493295;
        public static final int pb_refresh = 2131493298;
        public static final int progress = 2131493172;
        public static final int progress_bar = 2131492872;
        public static final int tvText = 2131492864;
        public static final int tvUrl = 2131492866;
        public static final int textView1 = 2131492878;
        public static final int tv_tip = 2131493189;
        public static final int wv = 2131492877;
    }

    public static final class layout {
        public static final int acticity_guide = 2130903040;
        public static final int acticity_second = 2130903041;
        public static final int list_header = 2130903098;
        public static final int swipeback = 2130903113;
        public static final int view_list_header = 2130903133;
    }

    public static final class menu {
        public static final int context_contact_list = 2131427328;
    }

    public static final class raw {
        public static final int loading = 2131034113;
    }

    public static final class string {
        public static final int action_settings = 2131230722;
        public static final int app_name = 2131230720;
        public static final int hello_world = 2131230721;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int Widget_GifView = 2131296259;
        public static final int detele_et_iv = 2131296258;
    }

    public static final class styleable {
        public static final int[] CustomTheme = { 2130771970 };
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int[] GifView = { 2130771968, 2130771969 };
        public static final int[] ListView = { 16842930, 16843049, 16843050, 16843310, 16843311, 16843458, 16843459 };
        public static final int ListView_android_divider = 1;
        public static final int ListView_android_dividerHeight = 2;
        public static final int ListView_android_entries = 0;
        public static final int ListView_android_footerDividersEnabled = 4;
        public static final int ListView_android_headerDividersEnabled = 3;
        public static final int ListView_android_overScrollFooter = 6;
        public static final int ListView_android_overScrollHeader = 5;
        public static final int[] ZrcAbsListView = { 16843003, 16843004, 16843005, 16843006, 16843008, 16843009, 16843051, 16843313 };
        public static final int ZrcAbsListView_android_cacheColorHint = 5;
        public static final int ZrcAbsListView_android_choiceMode = 6;
        public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
        public static final int ZrcAbsListView_android_listSelector = 0;
        public static final int ZrcAbsListView_android_scrollingCache = 3;
        public static final int ZrcAbsListView_android_smoothScrollbar = 7;
        public static final int ZrcAbsListView_android_stackFromBottom = 2;
        public static final int ZrcAbsListView_android_transcriptMode = 4;
    }
}
