package com.zalnelix.phone.android.koudai;

public final class R {
	public static final class string {
		public static final int order_detail=0x7f070136;//订单详情

        public static final int other_login=0x7f0701bf;
        public static final int pause=0x7f070260;
        public static final int permission_share=0x7f0700ee;
        public static final int permission_share_desc=0x7f0700ef;
        public static final int permission_wifi=0x7f0700f0;
        public static final int permission_wifi_desc=0x7f0700f1;
        public static final int pharmacy_html5_url=0x7f070158;//药店H5地址
        public static final int pharmacy_share_desc=0x7f070157;
        public static final int physicaltest_result_tip=0x7f07006b;
        public static final int poolsize=0x7f07017f;
        public static final int post_message_url=0x7f0701be;//发表留言
        public static final int pounds=0x7f07025d;//磅
		public static final int preferences_actions_title = 0x7f0700f2;
		public static final int preferences_bulk_mode_summary = 0x7f0700f3;
		public static final int preferences_bulk_mode_title = 0x7f0700f4;
		public static final int preferences_copy_to_clipboard_title = 0x7f0700f5;
		public static final int preferences_custom_product_search_summary = 0x7f0700f6;
		public static final int preferences_custom_product_search_title = 0x7f0700f7;
		public static final int preferences_decode_1D_title = 0x7f0700f8;
		public static final int preferences_decode_Data_Matrix_title = 0x7f0700f9;
		public static final int preferences_decode_QR_title = 0x7f0700fa;
		public static final int preferences_front_light_summary = 0x7f0700fb;
		public static final int preferences_front_light_title = 0x7f0700fc;
		public static final int preferences_general_title = 0x7f0700fd;
		public static final int preferences_name = 0x7f0700fe;
		public static final int preferences_play_beep_title = 0x7f0700ff;
		public static final int preferences_remember_duplicates_summary = 0x7f070100;
		public static final int preferences_remember_duplicates_title = 0x7f070101;
		public static final int preferences_result_title = 0x7f070102;
		public static final int preferences_reverse_image_summary = 0x7f070103;
		public static final int preferences_reverse_image_title = 0x7f070104;
		public static final int preferences_scanning_title = 0x7f070105;
		public static final int preferences_search_country = 0x7f070106;
		public static final int preferences_supplemental_summary = 0x7f070107;
		public static final int preferences_supplemental_title = 0x7f070108;
		public static final int preferences_vibrate_title = 0x7f070109;
		public static final int province_prompt = 0x7f07012b;
		public static final int public_medical_comment_url = 0x7f0701a8;
		public static final int pull_phone_rule_url = 0x7f07002a;
		public static final int pull_splashscreen_image_url = 0x7f07002b;
		public static final int pull_version_check_url = 0x7f070029;
		public static final int query_barcode = 0x7f07019f;
		public static final int quit = 0x7f07029c;
		public static final int recommed_android_des = 0x7f07008b;
		public static final int recommed_android_title = 0x7f07008a;
		public static final int recommed_college_des = 0x7f070091;
		public static final int recommed_college_title = 0x7f070090;
		public static final int recommed_coupon_des = 0x7f07008f;
		public static final int recommed_coupon_title = 0x7f07008e;
		public static final int recommed_festival_des = 0x7f070093;
		public static final int recommed_festival_title = 0x7f070092;
		public static final int recommed_huazhuang_des = 0x7f070097;
		public static final int recommed_huazhuang_title = 0x7f070096;
		public static final int recommed_luyou_des = 0x7f070099;
		public static final int recommed_luyou_title = 0x7f070098;
		public static final int recommed_shop_des = 0x7f07008d;
		public static final int recommed_shop_title = 0x7f07008c;
		public static final int recommed_youyi_des = 0x7f070095;
		public static final int recommed_youyi_title = 0x7f070094;
		public static final int reg_baseurl = 0x7f0701bd;
		public static final int registration_daif = 0x7f070213;
		public static final int registration_ks = 0x7f070212;
		public static final int registration_need = 0x7f070214;
		public static final int registration_search = 0x7f070215;
		public static final int relative_keyword = 0x7f070226;
		public static final int remote_call_failed = 0x7f07014b;
		public static final int repassword_url = 0x7f07029f;
		public static final int res_app_name = 0x7f07024e;
		public static final int reset = 0x7f070262;
		public static final int result_address_book = 0x7f07010a;
		public static final int result_calendar = 0x7f07010b;
		public static final int result_email_address = 0x7f07010c;
		public static final int result_geo = 0x7f07010d;
		public static final int result_isbn = 0x7f07010e;
		public static final int result_product = 0x7f07010f;
		public static final int result_sms = 0x7f070110;
		public static final int result_tel = 0x7f070111;
		public static final int result_text = 0x7f070112;
		public static final int result_uri = 0x7f070113;
		public static final int result_wifi = 0x7f070114;
		public static final int resume = 0x7f070261;
		public static final int rule_list = 0x7f070206;
		public static final int sbc_name = 0x7f070115;
		public static final int search_result_tip = 0x7f070069;
		public static final int search_tip = 0x7f070068;
		public static final int search_url_doctor = 0x7f070224;
		public static final int select_item = 0x7f070141;
		public static final int selfcheck_detail_html5 = 0x7f070208;
		public static final int seller_info = 0x7f070138;//商家信息
		public static final int setting_auto_loadmore = 0x7f070039;
		public static final int setting_auto_loadmore_tip_off = 0x7f07003b;
		public static final int setting_auto_loadmore_tip_on = 0x7f07003a;
		public static final int setting_auto_version_check = 0x7f070036;
		public static final int setting_auto_version_check_tip_off = 0x7f070038;
		public static final int setting_auto_version_check_tip_on = 0x7f070037;
		public static final int setting_clean_search_history = 0x7f070044;
		public static final int setting_clean_search_history_tip_off = 0x7f070043;
		public static final int setting_clean_search_history_tip_on = 0x7f070042;
		public static final int setting_double_click_exit_app = 0x7f070045;
		public static final int setting_double_click_exit_app_tip_off = 0x7f070047;
		public static final int setting_double_click_exit_app_tip_on = 0x7f070046;
		public static final int setting_list_pic = 0x7f07003c;
		public static final int setting_list_pic_tip_off = 0x7f07003e;
		public static final int setting_list_pic_tip_on = 0x7f07003d;
		public static final int setting_load_detail_image = 0x7f07003f;
		public static final int setting_load_detail_image_tip_off = 0x7f070041;
		public static final int setting_load_detail_image_tip_on = 0x7f070040;
		public static final int settings = 0x7f070263;
		public static final int share_fail_tip = 0x7f070155;
		public static final int share_name = 0x7f070116;
		public static final int share_repeat_tip = 0x7f070156;
		public static final int share_success_tip = 0x7f070154;
		public static final int share_to = 0x7f070241;
		public static final int shop_comment_post_url = 0x7f0701c0;
		public static final int speaking_interval_setting = 0x7f070286;
		public static final int speaking_interval_setting_details = 0x7f070287;
		public static final int spinner_prompt = 0x7f070058;
		public static final int started = 0x7f070251;
		public static final int step_app_name = 0x7f07024f;
		public static final int step_calories_burned = 0x7f070259;
		public static final int step_high = 0x7f070269;
		public static final int step_higher = 0x7f07026a;
		public static final int step_kilometers = 0x7f070254;
		public static final int step_kilometers_per_hour = 0x7f070257;
		public static final int step_length_setting = 0x7f070275;
		public static final int step_low = 0x7f07026c;
		public static final int step_lower = 0x7f07026d;
		public static final int step_medium = 0x7f07026b;
		public static final int step_miles = 0x7f070255;
		public static final int step_miles_per_hour = 0x7f070258;
		public static final int step_sensitivity_setting = 0x7f070266;
		public static final int step_sensitivity_setting_details = 0x7f070267;
		public static final int step_steps = 0x7f070253;
		public static final int step_units_imperial = 0x7f070274;
		public static final int step_units_metric = 0x7f070273;
		public static final int step_units_setting = 0x7f070272;
		public static final int step_very_high = 0x7f070268;
		public static final int step_very_low = 0x7f07026e;
		public static final int steps_per_minute = 0x7f070256;
		public static final int steps_settings_title = 0x7f070265;
		public static final int stopped = 0x7f070252;
		public static final int store_invoice = 0x7f0701f7;//发票
		public static final int suggest_content = 0x7f070179;
		public static final int symptom_about = 0x7f070132;
		public static final int symptom_bw_one = 0x7f0701de;
		public static final int symptom_bw_three = 0x7f0701e0;
		public static final int symptom_bw_two = 0x7f0701df;
		public static final int symptom_by_id = 0x7f0701e8;
		public static final int symptom_check = 0x7f070133;
		public static final int symptom_common_id = 0x7f0701e3;
		public static final int symptom_common_one = 0x7f0701e1;
		public static final int symptom_common_two = 0x7f0701e2;
		public static final int symptom_evaluate = 0x7f070134;
		public static final int symptom_gaishu = 0x7f070131;
		public static final int symptom_html5 = 0x7f07020b;
		public static final int symptom_img = 0x7f0701e9;
		public static final int symptom_ks_one = 0x7f0701dc;
		public static final int symptom_ks_three = 0x7f0701e5;
		public static final int symptom_ks_two = 0x7f0701dd;
		public static final int symptom_search = 0x7f0701e6;
		public static final int symptom_search_chart = 0x7f0701e7;
		public static final int symptom_share_desc = 0x7f070159;
		public static final int symptom_zm_one = 0x7f0701db;
		public static final int symptom_zm_two = 0x7f0701e4;
		public static final int tell_calories_setting = 0x7f070297;
		public static final int tell_calories_setting_details = 0x7f070298;
		public static final int tell_distance_setting = 0x7f070293;
		public static final int tell_distance_setting_details = 0x7f070294;
		public static final int tell_fasterslower_setting = 0x7f070299;
		public static final int tell_fasterslower_setting_details = 0x7f07029a;
		public static final int tell_pace_setting = 0x7f070291;
		public static final int tell_pace_setting_details = 0x7f070292;
		public static final int tell_speed_setting = 0x7f070295;
		public static final int tell_speed_setting_details = 0x7f070296;
		public static final int tell_steps_setting = 0x7f07028f;
		public static final int tell_steps_setting_details = 0x7f070290;
		public static final int tell_what = 0x7f07028e;
		public static final int tip_cartadd_fail = 0x7f070145;
		public static final int tip_cartadd_success = 0x7f070144;
		public static final int tip_comment_post_fail = 0x7f07009f;
		public static final int tip_comment_post_login = 0x7f07009a;
		public static final int tip_comment_post_something = 0x7f07009c;
		public static final int tip_comment_post_success = 0x7f07009e;
		public static final int tip_data_load_fail = 0x7f070120;
		public static final int tip_data_loading = 0x7f07011e;
		public static final int tip_data_loadmore = 0x7f070143;
		public static final int tip_data_nomore = 0x7f07011c;
		public static final int tip_data_sending = 0x7f07009d;
		public static final int tip_image_load_fail = 0x7f07011f;
		public static final int tip_invalid_shopid = 0x7f0700a0;
		public static final int tip_notice = 0x7f07011d;
		public static final int tip_wait = 0x7f07009b;
		public static final int title_about = 0x7f070117;
		public static final int title_activity_attention = 0x7f070015;
		public static final int title_activity_chat_history = 0x7f070012;
		public static final int title_activity_chat_tab = 0x7f070011;
		public static final int title_activity_main = 0x7f070010;
		public static final int title_weiboshare = 0x7f070076;
		public static final int topic = 0x7f07023f;
		public static final int umeng_share_locating_error = 0x7f070244;
		public static final int umeng_share_nickname_uninit = 0x7f070243;
		public static final int umeng_share_oauth_linkserver = 0x7f070239;
		public static final int umeng_share_others = 0x7f07024a;
		public static final int umeng_share_renr = 0x7f070247;
		public static final int umeng_share_send_failure_alert = 0x7f070245;
		public static final int umeng_share_shareto_others = 0x7f070246;
		public static final int umeng_share_shareto_renr = 0x7f070228;
		public static final int umeng_share_shareto_sina = 0x7f070229;
		public static final int umeng_share_shareto_tenc = 0x7f07022a;
		public static final int umeng_share_shareto_top = 0x7f070227;
		public static final int umeng_share_sina = 0x7f070248;
		public static final int umeng_share_snsservice_linkServer = 0x7f07023a;
		public static final int umeng_share_snsservice_noNetwork = 0x7f07023d;
		public static final int umeng_share_snsservice_oauthFailed = 0x7f07023c;
		public static final int umeng_share_snsservice_oauthSuccessed = 0x7f07023b;
		public static final int umeng_share_tenc = 0x7f070249;
		public static final int umeng_share_update_appBlocked = 0x7f070238;
		public static final int umeng_share_update_contentEmpty = 0x7f07022e;
		public static final int umeng_share_update_edittext_hint = 0x7f07022b;
		public static final int umeng_share_update_extendsSendLimit = 0x7f070236;
		public static final int umeng_share_update_fileNotExist = 0x7f070233;
		public static final int umeng_share_update_fileToLarge = 0x7f070232;
		public static final int umeng_share_update_imgLoadFailed = 0x7f07022d;
		public static final int umeng_share_update_msgLengthExtendsLimit = 0x7f070234;
		public static final int umeng_share_update_networkUnavailable = 0x7f070235;
		public static final int umeng_share_update_repeated = 0x7f070231;
		public static final int umeng_share_update_send = 0x7f07022c;
		public static final int umeng_share_update_uidNotExist = 0x7f070237;
		public static final int umeng_share_update_uneditTopic = 0x7f07022f;
		public static final int umeng_share_update_updated = 0x7f070230;
		public static final int update_health_profile = 0x7f07021b;
		public static final int update_surgery = 0x7f07021c;
		public static final int user_login_url = 0x7f0701bb;
		public static final int user_opt = 0x7f070031;
		public static final int user_opt_login = 0x7f070030;
		public static final int user_opt_logout = 0x7f07002f;
		public static final int user_opt_logout_tip = 0x7f07002e;
		public static final int user_register_url = 0x7f0701bc;
		public static final int username_input_tip = 0x7f07004f;
		public static final int userpass_input_tip = 0x7f070050;
		public static final int version_check = 0x7f070182;
		public static final int voice_setting = 0x7f070284;
		public static final int voice_setting_details = 0x7f070285;
		public static final int voice_settings_title = 0x7f070283;
		public static final int waring_content = 0x7f07017d;
		public static final int weibo_key = 0x7f0701c8;
		public static final int weibo_secret = 0x7f0701c9;
		public static final int weiboshare_fail_tip = 0x7f070078;
		public static final int weiboshare_success_tip = 0x7f070077;
		public static final int wifi_changing_network = 0x7f070118;
		public static final int wifi_ssid_label = 0x7f070119;
		public static final int wifi_type_label = 0x7f07011a;
		public static final int yangsheng_html5 = 0x7f07020f;
		public static final int yangsheng_share_desc = 0x7f070161;
		public static final int yangsheng_share_html5 = 0x7f070160;
		public static final int yaodian_around = 0x7f07018d;
		public static final int yaodian_class_medicinal = 0x7f07018b;
		public static final int yaodian_comments = 0x7f070195;
		public static final int yaodian_one_class = 0x7f070185;
		public static final int yaodian_pharmacy = 0x7f07018e;
		public static final int yaodian_search = 0x7f07018c;
		public static final int yaodian_two_class = 0x7f070187;
		public static final int yaoping_share_desc = 0x7f070166;
		public static final int yaoping_share_html5 = 0x7f070167;
		public static final int zxing_url = 0x7f07011b;
		 public static final int order_goods=0x7f070135;
		 public static final int order_cancel=0x7f0701f5;
		 public static final int order_info=0x7f0701f4;
		 public static final int order_add=0x7f0701fe;
		 public static final int order_ship_stone_id=0x7f0701fd;
		 public static final int order_query=0x7f0701ff;
		 public static final int order_count=0x7f070200;
	}

	public static final class style {
		public static final int AppTheme = 0x7f0c0000;
		public static final int comm_edittext = 0x7f0c0001;
		public static final int comm_btn = 0x7f0c0002;
		public static final int comm_ac_textview = 0x7f0c0003;
		public static final int YdList = 0x7f0c0004;
		public static final int YaoDianDialog = 0x7f0c0006;
		public static final int select_btn = 0x7f0c001d;
		public static final int mypopwindow_anim_style = 0x7f0c001b;
		public static final int YdExList = 0x7f0c001c;
		public static final int CartInfoTextStyle = 0x7f0c001a;
		public static final int InfoPopAnimation = 0x7f0c001e;
		public static final int Theme_YaoDian = 0x7f0c0022;
		public static final int Theme_YaoDian_NoTitleBar = 0x7f0c0023;
		public static final int TitleStyle=0x7f0c000d;
		public static final int TitleStyleRed=0x7f0c000e;
		public static final int SmallTextStyle=0x7f0c0013;
		public static final int NormalTextStyle=0x7f0c0005;
		public static final int NormalTextStyleWhite=0x7f0c0010;
		public static final int PriceTextStyleRed=0x7f0c000f;
		public static final int NormalTextStyleRed=0x7f0c0014;
		public static final int TabTextStyleBlack=0x7f0c0012;
		public static final int TabTextStyle=0x7f0c0011;
		public static final int TextAppearance = 0x7f0c0007;
		public static final int TextAppearance_Large = 0x7f0c0008;
		public static final int TextAppearance_Medium = 0x7f0c0009;
		public static final int TextAppearance_Separator = 0x7f0c000b;
		public static final int TextAppearance_Small = 0x7f0c000a;
		public static final int Theme_IOSched = 0x7f0c001f;
		public static final int commentRatingBar = 0x7f0c000c;
		public static final int detail_item_content_txt = 0x7f0c0016;
		public static final int detail_item_title_txt = 0x7f0c0015;
		public static final int detail_tab_item_content_txt = 0x7f0c0018;
		public static final int detail_tab_item_line_set = 0x7f0c0019;
		public static final int detail_tab_item_title_txt = 0x7f0c0017;
		public static final int sys_set_preacitivity = 0x7f0c0021;
		public static final int umeng_share_update_bottom_btn_style = 0x7f0c0020;
	}

	public static final class styleable {
		/**
		 * 自定义控件PageIndicator的属性集合
		 */
		public static final int[] PageIndicator = { 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f010031,
				0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
				0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
				0x7f010063, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
				0x7f01006f, 0x7f010070 };
		/** 对应PageIndicator的dotCount属性 */
		public static final int PageIndicator_dotCount = 0;
		/** 对应PageIndicator的activeDot属性 */
		public static final int PageIndicator_activeDot = 1;
		/** 对应PageIndicator的dotDrawable属性 */
		public static final int PageIndicator_dotDrawable = 2;
		/** 对应PageIndicator的dotSpacing属性 */
		public static final int PageIndicator_dotSpacing = 3;
		/** 对应PageIndicator的gravity属性 */
		public static final int PageIndicator_gravity = 4;
		/** 对应PageIndicator的dotType属性 */
		public static final int PageIndicator_dotType = 5;
		/** 对应PageIndicator的pageCount属性 */
		public static final int PageIndicator_pageCount = 6;
		/** 对应PageIndicator的defaultPage属性 */
		public static final int PageIndicator_defaultPage = 7;
		/** 对应PageIndicator的indicatorSel属性 */
		public static final int PageIndicator_indicatorSel = 8;
		/** 对应PageIndicator的indicatorNor属性 */
		public static final int PageIndicator_indicatorNor = 9;
		/** 对应PageIndicator的indicatorSize属性 */
		public static final int PageIndicator_indicatorSize = 10;
		/** 对应PageIndicator的indicatorGap属性 */
		public static final int PageIndicator_indicatorGap = 11;
		public static final int PageIndicator_kddotCount = 12;
		public static final int PageIndicator_kdactiveDot = 13;
		public static final int PageIndicator_kddotDrawable = 14;
		public static final int PageIndicator_kddotSpacing = 15;
		public static final int PageIndicator_kdgravity = 16;
		public static final int PageIndicator_kddotType = 17;
		public static final int PageIndicator_kdpageCount = 18;
		public static final int PageIndicator_kddefaultPage = 19;
		public static final int PageIndicator_kdindicatorSel = 20;
		public static final int PageIndicator_kdindicatorNor = 21;
		public static final int PageIndicator_kdindicatorSize = 22;
		public static final int PageIndicator_kdindicatorGap = 23;
		/**
		 * <p>绑定在TabLayout上的属性集合</p>
		 */
		public static final int[] TabLayout = {0x7f01002b, 0x7f01002c,
				0x7f010065, 0x7f010066};
		/** 具体的进入动画 */
		public static final int TabLayout_inAnimation = 0;
		/** 具体的切换动画 */
		public static final int TabLayout_outAnimation = 1;
		public static final int TabLayout_kdinAnimation = 2;
		public static final int TabLayout_kdoutAnimation = 3;
		/**
		 * <p>绑定在ViewFlow上的属性集合</p>
		 */
		public static final int[] ViewFlow = { 0x7f01002a, 0x7f010064 };
		/** 缓冲的View数量 */
		public static final int ViewFlow_sidebuffer = 0;
		public static final int ViewFlow_kdsidebuffer = 1;
		/**
		 * <p>绑定在TitledView上的属性集合</p>
		 */
		public static final int[] TitledView = { 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030, 0x7f010067, 0x7f010068, 0x7f010069,
				0x7f01006a };
		/** 主标题的颜色 */
		public static final int TitledView_titleColor = 0;
		/** 副标题的颜色 */
		public static final int TitledView_subtitleColor = 1;
		/** 左索引的图片 */
		public static final int TitledView_indicatorLeft = 2;
		/** 右索引的图片 */
		public static final int TitledView_indicatorRight = 3;
		public static final int TitledView_kdtitleColor = 4;
		public static final int TitledView_kdsubtitleColor = 5;
		public static final int TitledView_kdindicatorLeft = 6;
		public static final int TitledView_kdindicatorRight = 7;
		/**
		 * <p>
		 * 自定义控件ViewfinderView的属性集合,
		 * 目前没有属性，保留着。
		 */
		public static final int[] ViewfinderView = {
		};
		public static final int autonavimapview_userAgent = 0;
		public static final int autonavimapview[] = { 0x7f010037, 0x7f010071 };
		public static final int autonavimapview_kduserAgent = 1;

        public static final int gridview[] = { 0x7f010038, 0x7f010039 ,0x7f010072,0x7f010073};
        public static final int gridview_textColor = 0;
        public static final int gridview_textSize = 1;
        public static final int gridview_kdtextColor = 2;
        public static final int gridview_kdtextSize = 3;

    }

	public static final class xml {
		public static final int preferences = 0x7f050000;

        /*步测仪setting*/
        public static final int step_preferences = 0x7f050001;
    }

}
