package com.example.base_ui_1;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_in = 1879113740;
        public static final int dialog_out = 1879113741;
        public static final int drop_down_to_bottom = 1879113742;
        public static final int grow_fade_in_from_bottom = 1879113743;
        public static final int popup_from_bottom = 1879113744;
        public static final int shrink_fade_out_from_bottom = 1879113745;
        public static final int yzx_top_bottom_in = 1879113746;
        public static final int yzx_top_bottom_out = 1879113747;

        private anim() {
        }
    }

    public static final class color {
        public static final int yzx_top_bg_main = 1879310434;
        public static final int yzx_top_bg_yellow = 1879310435;
        public static final int yzx_top_bg_yellow2 = 1879310436;
        public static final int yzx_top_bg_yellow70 = 1879310437;
        public static final int yzx_top_black = 1879310438;
        public static final int yzx_top_black2 = 1879310439;
        public static final int yzx_top_black3 = 1879310440;
        public static final int yzx_top_blue = 1879310441;
        public static final int yzx_top_gray = 1879310442;
        public static final int yzx_top_gray2 = 1879310443;
        public static final int yzx_top_gray3 = 1879310444;
        public static final int yzx_top_red = 1879310445;
        public static final int yzx_top_tip = 1879310446;
        public static final int yzx_top_white = 1879310447;
        public static final int yzx_top_white_back = 1879310448;

        private color() {
        }
    }

    public static final class drawable {
        public static final int clr_normal = 1879441493;
        public static final int clr_pressed = 1879441494;
        public static final int icon_yzx_arr_white = 1879441497;
        public static final int icon_yzx_close = 1879441498;
        public static final int icon_yzx_empty = 1879441499;
        public static final int icon_yzx_info = 1879441500;
        public static final int icon_yzx_top_account = 1879441501;
        public static final int icon_yzx_top_arr_down = 1879441502;
        public static final int icon_yzx_top_arr_up = 1879441503;
        public static final int icon_yzx_top_back2 = 1879441504;
        public static final int icon_yzx_top_bg = 1879441505;
        public static final int icon_yzx_top_bind_phone = 1879441506;
        public static final int icon_yzx_top_box = 1879441507;
        public static final int icon_yzx_top_cb_false = 1879441508;
        public static final int icon_yzx_top_cb_true = 1879441509;
        public static final int icon_yzx_top_change_pw = 1879441510;
        public static final int icon_yzx_top_clear = 1879441511;
        public static final int icon_yzx_top_float_left = 1879441512;
        public static final int icon_yzx_top_float_right = 1879441513;
        public static final int icon_yzx_top_gamecenter = 1879441514;
        public static final int icon_yzx_top_head = 1879441515;
        public static final int icon_yzx_top_hook = 1879441516;
        public static final int icon_yzx_top_hook1 = 1879441517;
        public static final int icon_yzx_top_loading = 1879441518;
        public static final int icon_yzx_top_ok = 1879441519;
        public static final int icon_yzx_top_phone = 1879441520;
        public static final int icon_yzx_top_pw_hide = 1879441521;
        public static final int icon_yzx_top_pw_show = 1879441522;
        public static final int icon_yzx_top_rigth = 1879441523;
        public static final int icon_yzx_top_status = 1879441524;
        public static final int icon_yzx_top_suc = 1879441525;
        public static final int icon_yzx_top_success = 1879441526;
        public static final int icon_yzx_top_voucher_check = 1879441527;
        public static final int icon_yzx_top_voucher_uncheck = 1879441528;
        public static final int icon_yzx_top_waitting = 1879441529;
        public static final int icon_yzx_top_win = 1879441530;
        public static final int icon_yzx_top_win2 = 1879441531;
        public static final int iocn_yzx_top_register = 1879441532;
        public static final int yzx_divider = 1879441561;
        public static final int yzx_icon_close = 1879441562;
        public static final int yzx_round_back_black = 1879441563;
        public static final int yzx_round_back_blue = 1879441564;
        public static final int yzx_round_back_gray_ed = 1879441565;
        public static final int yzx_round_back_gray_left = 1879441566;
        public static final int yzx_round_back_gray_right = 1879441567;
        public static final int yzx_round_back_gray_toast = 1879441568;
        public static final int yzx_round_back_grey = 1879441569;
        public static final int yzx_round_back_grey2 = 1879441570;
        public static final int yzx_round_back_register = 1879441571;
        public static final int yzx_round_back_shap = 1879441572;
        public static final int yzx_round_back_theme = 1879441573;
        public static final int yzx_round_back_white = 1879441574;
        public static final int yzx_round_back_white2 = 1879441575;
        public static final int yzx_round_back_white_right = 1879441576;
        public static final int yzx_round_back_white_top = 1879441577;
        public static final int yzx_round_back_yellow = 1879441578;
        public static final int yzx_round_button = 1879441579;
        public static final int yzx_round_button_right = 1879441580;
        public static final int yzx_top_arr = 1879441581;
        public static final int yzx_top_btn_cb_sel = 1879441582;
        public static final int yzx_top_progress = 1879441583;
        public static final int yzx_top_ripple = 1879441584;
        public static final int yzx_top_selete = 1879441585;
        public static final int yzx_top_voucher_check = 1879441586;
        public static final int yzx_top_wx = 1879441587;
        public static final int yzx_top_zfb = 1879441588;

        private drawable() {
        }
    }

    public static final class id {
        public static final int delegate = 1879506995;
        public static final int delegate_container = 1879506996;
        public static final int login_base_content = 1879507025;
        public static final int yzx_check_info = 1879507113;
        public static final int yzx_init_close = 1879507114;
        public static final int yzx_init_content = 1879507115;
        public static final int yzx_init_in_game = 1879507116;
        public static final int yzx_init_title = 1879507117;
        public static final int yzx_register_info = 1879507118;
        public static final int yzx_top_account_back = 1879507120;
        public static final int yzx_top_account_bind_again = 1879507121;
        public static final int yzx_top_account_bind_name = 1879507122;
        public static final int yzx_top_account_bind_pw = 1879507123;
        public static final int yzx_top_account_bind_submit = 1879507124;
        public static final int yzx_top_account_change_again = 1879507125;
        public static final int yzx_top_account_change_name = 1879507126;
        public static final int yzx_top_account_change_pw = 1879507127;
        public static final int yzx_top_account_change_submit = 1879507128;
        public static final int yzx_top_account_forget_back = 1879507129;
        public static final int yzx_top_account_forget_submit = 1879507130;
        public static final int yzx_top_account_forget_submit_code = 1879507131;
        public static final int yzx_top_account_forget_submit_code_get = 1879507132;
        public static final int yzx_top_account_new_pw = 1879507133;
        public static final int yzx_top_account_new_pw_again = 1879507134;
        public static final int yzx_top_account_new_pw_to_submit = 1879507135;
        public static final int yzx_top_account_phone_to_code = 1879507136;
        public static final int yzx_top_account_phone_to_code_get = 1879507137;
        public static final int yzx_top_account_phone_to_submit = 1879507138;
        public static final int yzx_top_account_quick_alt = 1879507139;
        public static final int yzx_top_account_quick_back = 1879507140;
        public static final int yzx_top_account_register = 1879507141;
        public static final int yzx_top_account_register_ed = 1879507142;
        public static final int yzx_top_account_register_name = 1879507143;
        public static final int yzx_top_account_register_phone_close = 1879507144;
        public static final int yzx_top_account_register_pw = 1879507145;
        public static final int yzx_top_account_register_pw_again = 1879507146;
        public static final int yzx_top_account_register_submit = 1879507147;
        public static final int yzx_top_account_to_account = 1879507148;
        public static final int yzx_top_account_to_forget = 1879507149;
        public static final int yzx_top_account_to_guest = 1879507150;
        public static final int yzx_top_account_to_name = 1879507151;
        public static final int yzx_top_account_to_name_arrowdown = 1879507152;
        public static final int yzx_top_account_to_pw = 1879507153;
        public static final int yzx_top_account_to_register = 1879507154;
        public static final int yzx_top_account_to_submit = 1879507155;
        public static final int yzx_top_auto_login_username = 1879507156;
        public static final int yzx_top_auto_switch = 1879507157;
        public static final int yzx_top_center_back_content = 1879507158;
        public static final int yzx_top_center_bind = 1879507159;
        public static final int yzx_top_center_bind_pc = 1879507160;
        public static final int yzx_top_center_bind_status = 1879507161;
        public static final int yzx_top_center_bind_tv = 1879507162;
        public static final int yzx_top_center_change = 1879507163;
        public static final int yzx_top_center_change_pc = 1879507164;
        public static final int yzx_top_center_change_tv = 1879507165;
        public static final int yzx_top_center_close = 1879507166;
        public static final int yzx_top_center_faq = 1879507167;
        public static final int yzx_top_center_faq_bt = 1879507168;
        public static final int yzx_top_center_faq_tv = 1879507169;
        public static final int yzx_top_center_game = 1879507170;
        public static final int yzx_top_center_game_pc = 1879507171;
        public static final int yzx_top_center_game_tv = 1879507172;
        public static final int yzx_top_center_id = 1879507173;
        public static final int yzx_top_center_logout = 1879507174;
        public static final int yzx_top_center_name = 1879507175;
        public static final int yzx_top_center_server = 1879507176;
        public static final int yzx_top_center_server_bt = 1879507177;
        public static final int yzx_top_center_server_tv = 1879507178;
        public static final int yzx_top_center_user = 1879507179;
        public static final int yzx_top_center_user_bt = 1879507180;
        public static final int yzx_top_center_user_tv = 1879507181;
        public static final int yzx_top_center_ver = 1879507182;
        public static final int yzx_top_center_ver_pc = 1879507183;
        public static final int yzx_top_center_ver_status = 1879507184;
        public static final int yzx_top_center_ver_tv = 1879507185;
        public static final int yzx_top_dialog_cancel = 1879507186;
        public static final int yzx_top_dialog_content = 1879507187;
        public static final int yzx_top_dialog_submit = 1879507188;
        public static final int yzx_top_dialog_title = 1879507189;
        public static final int yzx_top_download_box_close = 1879507190;
        public static final int yzx_top_download_box_install = 1879507191;
        public static final int yzx_top_download_box_progress = 1879507192;
        public static final int yzx_top_download_box_size = 1879507193;
        public static final int yzx_top_guest_account_bind_code_close = 1879507194;
        public static final int yzx_top_guest_name = 1879507195;
        public static final int yzx_top_guest_number = 1879507196;
        public static final int yzx_top_guest_phone_account_name = 1879507197;
        public static final int yzx_top_guest_phone_bind_code = 1879507198;
        public static final int yzx_top_guest_phone_bind_code_close = 1879507199;
        public static final int yzx_top_guest_phone_bind_code_close_back = 1879507200;
        public static final int yzx_top_guest_phone_bind_code_get = 1879507201;
        public static final int yzx_top_guest_phone_bind_code_submit = 1879507202;
        public static final int yzx_top_guest_phone_bind_phone = 1879507203;
        public static final int yzx_top_guest_phone_forget_phone = 1879507204;
        public static final int yzx_top_guest_phone_in_close = 1879507205;
        public static final int yzx_top_guest_phone_in_game = 1879507206;
        public static final int yzx_top_guest_to = 1879507207;
        public static final int yzx_top_guest_ver_close = 1879507208;
        public static final int yzx_top_guest_ver_close_back = 1879507209;
        public static final int yzx_top_guest_ver_submit = 1879507210;
        public static final int yzx_top_iv_auto_loading = 1879507211;
        public static final int yzx_top_loading = 1879507212;
        public static final int yzx_top_login_box_account = 1879507213;
        public static final int yzx_top_login_box_bottom = 1879507214;
        public static final int yzx_top_login_box_loading = 1879507215;
        public static final int yzx_top_login_box_phone = 1879507216;
        public static final int yzx_top_login_box_submit = 1879507217;
        public static final int yzx_top_login_box_suc = 1879507218;
        public static final int yzx_top_login_guest = 1879507219;
        public static final int yzx_top_login_loading = 1879507220;
        public static final int yzx_top_login_toast_name = 1879507221;
        public static final int yzx_top_pay_close = 1879507222;
        public static final int yzx_top_pay_content = 1879507223;
        public static final int yzx_top_pay_discount = 1879507224;
        public static final int yzx_top_pay_discount_content = 1879507225;
        public static final int yzx_top_pay_discount_content_text = 1879507226;
        public static final int yzx_top_pay_discount_count = 1879507227;
        public static final int yzx_top_pay_discount_des = 1879507228;
        public static final int yzx_top_pay_discount_voucher = 1879507229;
        public static final int yzx_top_pay_layout_dis = 1879507230;
        public static final int yzx_top_pay_loading = 1879507231;
        public static final int yzx_top_pay_loading_img = 1879507232;
        public static final int yzx_top_pay_loading_tv = 1879507233;
        public static final int yzx_top_pay_pro_name = 1879507234;
        public static final int yzx_top_pay_pro_price = 1879507235;
        public static final int yzx_top_pay_pro_to_pay = 1879507236;
        public static final int yzx_top_pay_pro_wx = 1879507237;
        public static final int yzx_top_pay_pro_wx_ll = 1879507238;
        public static final int yzx_top_pay_pro_wx_select = 1879507239;
        public static final int yzx_top_pay_pro_zfb = 1879507240;
        public static final int yzx_top_pay_pro_zfb_ll = 1879507241;
        public static final int yzx_top_pay_pro_zfb_select = 1879507242;
        public static final int yzx_top_pay_type = 1879507243;
        public static final int yzx_top_pay_voucher = 1879507244;
        public static final int yzx_top_pay_voucher_empty = 1879507245;
        public static final int yzx_top_pay_voucher_empty_get = 1879507246;
        public static final int yzx_top_pay_voucher_loading = 1879507247;
        public static final int yzx_top_progressBar = 1879507248;
        public static final int yzx_top_server_get_content = 1879507249;
        public static final int yzx_top_server_get_loading = 1879507250;
        public static final int yzx_top_toast_tv = 1879507251;
        public static final int yzx_top_update_content = 1879507252;
        public static final int yzx_top_update_content_ll = 1879507253;
        public static final int yzx_top_update_content_sc = 1879507254;
        public static final int yzx_top_update_content_tv = 1879507255;
        public static final int yzx_top_update_install = 1879507256;
        public static final int yzx_top_update_later = 1879507257;
        public static final int yzx_top_update_later_ll = 1879507258;
        public static final int yzx_top_update_now = 1879507259;
        public static final int yzx_top_update_progress = 1879507260;
        public static final int yzx_top_update_title = 1879507261;
        public static final int yzx_top_user_ceter_pic = 1879507262;
        public static final int yzx_top_voucher_back = 1879507263;
        public static final int yzx_top_voucher_des = 1879507264;
        public static final int yzx_top_voucher_des_tv = 1879507265;
        public static final int yzx_top_voucher_des_type = 1879507266;
        public static final int yzx_top_voucher_get = 1879507267;
        public static final int yzx_top_voucher_item_back = 1879507268;
        public static final int yzx_top_voucher_item_detail = 1879507269;
        public static final int yzx_top_voucher_item_detail_switch = 1879507270;
        public static final int yzx_top_voucher_item_select = 1879507271;
        public static final int yzx_top_voucher_item_unselect = 1879507272;
        public static final int yzx_top_voucher_list = 1879507273;
        public static final int yzx_top_voucher_list_content = 1879507274;
        public static final int yzx_top_voucher_sure = 1879507275;
        public static final int yzx_top_voucher_title = 1879507276;
        public static final int yzx_top_voucher_use = 1879507277;
        public static final int yzx_top_webview = 1879507278;
        public static final int yzx_web_content = 1879507279;
        public static final int yzx_web_only_close = 1879507280;
        public static final int yzx_web_title = 1879507281;

        private id() {
        }
    }

    public static final class layout {
        public static final int yzx_top_account_fragment_register = 1879638075;
        public static final int yzx_top_activity_login_box_status = 1879638076;
        public static final int yzx_top_activity_pay = 1879638077;
        public static final int yzx_top_activity_voucher = 1879638078;
        public static final int yzx_top_alt_dialog = 1879638079;
        public static final int yzx_top_base_delegate = 1879638080;
        public static final int yzx_top_base_ui = 1879638081;
        public static final int yzx_top_center_base_ui = 1879638082;
        public static final int yzx_top_dialog_auto_login = 1879638083;
        public static final int yzx_top_dialog_web = 1879638084;
        public static final int yzx_top_empty = 1879638085;
        public static final int yzx_top_fragment_bind_account = 1879638086;
        public static final int yzx_top_fragment_bind_phone = 1879638087;
        public static final int yzx_top_fragment_bind_phone_alt = 1879638088;
        public static final int yzx_top_fragment_bind_phone_new = 1879638089;
        public static final int yzx_top_fragment_board = 1879638090;
        public static final int yzx_top_fragment_change_pw = 1879638091;
        public static final int yzx_top_fragment_download_box = 1879638092;
        public static final int yzx_top_fragment_forget = 1879638093;
        public static final int yzx_top_fragment_identity_verification = 1879638094;
        public static final int yzx_top_fragment_login_account = 1879638095;
        public static final int yzx_top_fragment_login_account_phone_code = 1879638096;
        public static final int yzx_top_fragment_login_box = 1879638097;
        public static final int yzx_top_fragment_new_pw = 1879638098;
        public static final int yzx_top_fragment_pay = 1879638099;
        public static final int yzx_top_fragment_pay_web = 1879638100;
        public static final int yzx_top_fragment_register = 1879638101;
        public static final int yzx_top_fragment_unbind_phone = 1879638102;
        public static final int yzx_top_fragment_update = 1879638103;
        public static final int yzx_top_fragment_user_center = 1879638104;
        public static final int yzx_top_fragment_web = 1879638105;
        public static final int yzx_top_fragment_web2 = 1879638106;
        public static final int yzx_top_loading = 1879638107;
        public static final int yzx_top_toast = 1879638108;
        public static final int yzx_top_toast_login_suc = 1879638109;
        public static final int yzx_top_user_name = 1879638110;
        public static final int yzx_top_voucher_empty = 1879638111;
        public static final int yzx_top_voucher_item = 1879638112;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 1879769127;
        public static final int ui_style = 1879769130;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimationFromButtom = 1879834629;
        public static final int AnimationUpPopup = 1879834630;
        public static final int BaseDialogFragment = 1879834787;
        public static final int dialog = 1879834979;
        public static final int yzx_top_button = 1879834980;
        public static final int yzx_top_content_tv = 1879834981;
        public static final int yzx_top_content_tv2 = 1879834982;
        public static final int yzx_top_ed = 1879834983;
        public static final int yzx_top_tip = 1879834984;
        public static final int yzx_top_title = 1879834985;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepath = 1879965696;
        public static final int update_file_path = 1879965697;

        private xml() {
        }
    }
}
