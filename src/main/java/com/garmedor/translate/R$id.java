/*
 * Holds a flat table of named int constants, one per identifier, that Android code can pass
 * wherever an id int is expected, such as View.findViewById or View.setTag(int, Object). Nothing
 * is computed at run time: every field is a static final int literal, the class is final, and its
 * only constructor is private, so it carries no state and cannot be instantiated from outside. In
 * this listing the fields are sorted by name in character-code order. The values rise by one per
 * field, from 2131296256 for the first to 2131297660 for the last, which gives 1405 distinct ids.
 */
package com.garmedor.translate;

/**
 * Every field is a compile-time constant, so the Java compiler copies the literal value into each
 * class that reads it. Changing a value here does not affect callers that are already compiled
 * until they are recompiled too. The same property lets these names serve as case labels in a
 * switch statement. Because no two values are equal, such a switch cannot fail with a
 * duplicate-label error.
 */
public final class R$id {
  /**
   * Uppercase names sort ahead of all lowercase ones in character-code order, so ALT through
   * Translate come first and take the lowest values, 2131296256 to 2131296270. A field's index in
   * the list equals its value minus 2131296256, which is zero here.
   */
  public static final int ALT = 2131296256;
  
  public static final int BOTTOM_END = 2131296257;
  
  public static final int BOTTOM_START = 2131296258;
  
  public static final int CTRL = 2131296259;
  
  public static final int FUNCTION = 2131296260;
  
  /**
   * FixedBehind follows FUNCTION because the comparison is by character code. The second letters
   * are U and i, and uppercase U has the lower code, so FUNCTION takes 2131296260 and FixedBehind
   * takes 2131296261.
   */
  public static final int FixedBehind = 2131296261;
  
  public static final int FixedFront = 2131296262;
  
  public static final int META = 2131296263;
  
  public static final int MatchLayout = 2131296264;
  
  public static final int SHIFT = 2131296265;
  
  public static final int SYM = 2131296266;
  
  /**
   * Scale and the lowercase scale field (2131297114) are separate because Java names are
   * case-sensitive. Their values differ by 847. Code that uses the wrong spelling still compiles
   * but refers to a different id.
   */
  public static final int Scale = 2131296267;
  
  public static final int TOP_END = 2131296268;
  
  public static final int TOP_START = 2131296269;
  
  /**
   * Translate is the last field whose name starts with an uppercase letter. The similarly named
   * lowercase translation field holds 2131297281, which is 1011 higher, and the two are not
   * interchangeable.
   */
  public static final int Translate = 2131296270;
  
  /**
   * This is the first lowercase name, one above Translate. The values continue without a gap, so
   * position still gives the value: this is the 16th field overall (index 15) and holds 2131296256
   * + 15 = 2131296271.
   */
  public static final int access_permissionitem = 2131296271;
  
  public static final int accessibility_action_clickable_span = 2131296272;
  
  /**
   * The accessibility_custom_action_ group has 32 fields, with suffixes 0 through 31, occupying
   * 2131296273 to 2131296304. Suffixes 0 and 1 are adjacent at 2131296273 and 2131296274.
   */
  public static final int accessibility_custom_action_0 = 2131296273;
  
  public static final int accessibility_custom_action_1 = 2131296274;
  
  /**
   * Suffix 10 follows suffix 1 and comes before suffix 2 because names are ordered as text, not as
   * numbers. As a result, an id cannot be computed as a base plus the suffix. For example, suffix
   * 1 is 2131296274, suffix 10 is 2131296275, and suffix 2 is 2131296285, eleven above suffix 1.
   */
  public static final int accessibility_custom_action_10 = 2131296275;
  
  public static final int accessibility_custom_action_11 = 2131296276;
  
  public static final int accessibility_custom_action_12 = 2131296277;
  
  public static final int accessibility_custom_action_13 = 2131296278;
  
  public static final int accessibility_custom_action_14 = 2131296279;
  
  public static final int accessibility_custom_action_15 = 2131296280;
  
  public static final int accessibility_custom_action_16 = 2131296281;
  
  public static final int accessibility_custom_action_17 = 2131296282;
  
  public static final int accessibility_custom_action_18 = 2131296283;
  
  public static final int accessibility_custom_action_19 = 2131296284;
  
  /**
   * Suffix 2 lands after all of 10 through 19 because of the same text ordering. Mapping a suffix
   * number to its id therefore has to go through these named fields; adding the number to the
   * value of suffix 0 does not work.
   */
  public static final int accessibility_custom_action_2 = 2131296285;
  
  public static final int accessibility_custom_action_20 = 2131296286;
  
  public static final int accessibility_custom_action_21 = 2131296287;
  
  public static final int accessibility_custom_action_22 = 2131296288;
  
  public static final int accessibility_custom_action_23 = 2131296289;
  
  public static final int accessibility_custom_action_24 = 2131296290;
  
  public static final int accessibility_custom_action_25 = 2131296291;
  
  public static final int accessibility_custom_action_26 = 2131296292;
  
  public static final int accessibility_custom_action_27 = 2131296293;
  
  public static final int accessibility_custom_action_28 = 2131296294;
  
  public static final int accessibility_custom_action_29 = 2131296295;
  
  /**
   * Suffix 3 sits at 2131296296, after the twenties. The runs 10 to 19, 20 to 29 and 30 to 31 are
   * each contiguous, while the single digits 2 to 9 are spread between and after them.
   */
  public static final int accessibility_custom_action_3 = 2131296296;
  
  public static final int accessibility_custom_action_30 = 2131296297;
  
  public static final int accessibility_custom_action_31 = 2131296298;
  
  public static final int accessibility_custom_action_4 = 2131296299;
  
  public static final int accessibility_custom_action_5 = 2131296300;
  
  public static final int accessibility_custom_action_6 = 2131296301;
  
  public static final int accessibility_custom_action_7 = 2131296302;
  
  public static final int accessibility_custom_action_8 = 2131296303;
  
  /**
   * Suffix 9 is the highest single digit, so it sorts last in the group and carries its top value,
   * 2131296304, even though 31 is the largest suffix.
   */
  public static final int accessibility_custom_action_9 = 2131296304;
  
  public static final int accordion = 2131296305;
  
  /**
   * The action group starts at action0 because the digit 0 has a lower character code than the
   * underscore. That puts action0 (2131296306) ahead of action_bar and every other action_ name.
   */
  public static final int action0 = 2131296306;
  
  public static final int action_bar = 2131296307;
  
  public static final int action_bar_activity_content = 2131296308;
  
  public static final int action_bar_container = 2131296309;
  
  public static final int action_bar_root = 2131296310;
  
  public static final int action_bar_spinner = 2131296311;
  
  public static final int action_bar_subtitle = 2131296312;
  
  public static final int action_bar_title = 2131296313;
  
  public static final int action_container = 2131296314;
  
  public static final int action_context_bar = 2131296315;
  
  public static final int action_divider = 2131296316;
  
  public static final int action_image = 2131296317;
  
  public static final int action_menu_divider = 2131296318;
  
  public static final int action_menu_presenter = 2131296319;
  
  public static final int action_mode_bar = 2131296320;
  
  public static final int action_mode_bar_stub = 2131296321;
  
  public static final int action_mode_close_button = 2131296322;
  
  public static final int action_text = 2131296323;
  
  /**
   * actions comes after every action_ name because its seventh character, s, has a higher code
   * than the underscore. It takes 2131296324, which closes the action block that began at
   * 2131296306.
   */
  public static final int actions = 2131296324;
  
  public static final int activity_chooser_view_content = 2131296325;
  
  /**
   * adContainer and ad_container are two separate ids, 2131296326 and 2131296327. The camel-case
   * name sorts first because uppercase C has a lower character code than the underscore.
   */
  public static final int adContainer = 2131296326;
  
  public static final int ad_container = 2131296327;
  
  public static final int ad_notification_view = 2131296328;
  
  public static final int ad_splashIV = 2131296329;
  
  public static final int ad_unit = 2131296330;
  
  public static final int add = 2131296331;
  
  public static final int adjust_height = 2131296332;
  
  public static final int adjust_width = 2131296333;
  
  public static final int agreeTitle = 2131296334;
  
  public static final int alertTitle = 2131296335;
  
  public static final int all = 2131296336;
  
  public static final int alpha = 2131296337;
  
  public static final int always = 2131296338;
  
  /**
   * The four android_pay names share one prefix and take 2131296339 to 2131296342. The bare name
   * sorts first because a name that is a prefix of another always comes before it in this
   * ordering.
   */
  public static final int android_pay = 2131296339;
  
  public static final int android_pay_dark = 2131296340;
  
  public static final int android_pay_light = 2131296341;
  
  public static final int android_pay_light_with_border = 2131296342;
  
  /**
   * The anythink_ prefix covers the largest block in the class: 245 fields from 2131296343 to
   * 2131296587. The values are contiguous because no other name falls alphabetically between these
   * entries.
   */
  public static final int anythink_animation_click_view = 2131296343;
  
  public static final int anythink_base_media_ad_close = 2131296344;
  
  public static final int anythink_base_media_view_content = 2131296345;
  
  public static final int anythink_bottom_finger_bg = 2131296346;
  
  public static final int anythink_bottom_icon_iv = 2131296347;
  
  public static final int anythink_bottom_item_rl = 2131296348;
  
  public static final int anythink_bottom_iv = 2131296349;
  
  public static final int anythink_bottom_play_bg = 2131296350;
  
  public static final int anythink_bottom_ration = 2131296351;
  
  public static final int anythink_bottom_title_tv = 2131296352;
  
  public static final int anythink_bt_container = 2131296353;
  
  public static final int anythink_bt_container_root = 2131296354;
  
  public static final int anythink_center_view = 2131296355;
  
  public static final int anythink_choice_frl = 2131296356;
  
  public static final int anythink_choice_one_countdown_tv = 2131296357;
  
  public static final int anythink_cta_layout = 2131296358;
  
  public static final int anythink_ec_layout_center = 2131296359;
  
  public static final int anythink_ec_layout_top = 2131296360;
  
  public static final int anythink_gdpr_btn_area = 2131296361;
  
  public static final int anythink_interstitial_iv_loading = 2131296362;
  
  public static final int anythink_interstitial_tv_loading = 2131296363;
  
  public static final int anythink_iv_adbanner = 2131296364;
  
  public static final int anythink_iv_adbanner_bg = 2131296365;
  
  public static final int anythink_iv_appicon = 2131296366;
  
  /**
   * anythink_iv_close (2131296367) is unrelated to the plain iv_close field further down. Two ids
   * with similar suffixes still have different values.
   */
  public static final int anythink_iv_close = 2131296367;
  
  public static final int anythink_iv_flag = 2131296368;
  
  public static final int anythink_iv_icon = 2131296369;
  
  public static final int anythink_iv_iconbg = 2131296370;
  
  public static final int anythink_iv_link = 2131296371;
  
  public static final int anythink_iv_logo = 2131296372;
  
  public static final int anythink_iv_vastclose = 2131296373;
  
  public static final int anythink_iv_vastok = 2131296374;
  
  public static final int anythink_layout_bottomLayout = 2131296375;
  
  public static final int anythink_lv_desc_tv = 2131296376;
  
  public static final int anythink_lv_icon_iv = 2131296377;
  
  public static final int anythink_lv_item_rl = 2131296378;
  
  public static final int anythink_lv_iv = 2131296379;
  
  public static final int anythink_lv_iv_bg = 2131296380;
  
  public static final int anythink_lv_iv_burl = 2131296381;
  
  public static final int anythink_lv_iv_cover = 2131296382;
  
  public static final int anythink_lv_sv_starlevel = 2131296383;
  
  public static final int anythink_lv_title_tv = 2131296384;
  
  public static final int anythink_lv_tv_install = 2131296385;
  
  public static final int anythink_more_offer_ll_item = 2131296386;
  
  public static final int anythink_moreoffer_hls = 2131296387;
  
  /**
   * The anythink_myoffer_ subgroup runs from this field at 2131296388 to
   * anythink_myoffer_wave_anim_image2 at 2131296480, which is 93 fields.
   */
  public static final int anythink_myoffer_ad_logo = 2131296388;
  
  public static final int anythink_myoffer_banner_ad_desc = 2131296389;
  
  public static final int anythink_myoffer_banner_ad_install_btn = 2131296390;
  
  public static final int anythink_myoffer_banner_ad_title = 2131296391;
  
  public static final int anythink_myoffer_banner_center_line = 2131296392;
  
  public static final int anythink_myoffer_banner_close = 2131296393;
  
  public static final int anythink_myoffer_banner_container = 2131296394;
  
  public static final int anythink_myoffer_banner_desc = 2131296395;
  
  public static final int anythink_myoffer_banner_icon = 2131296396;
  
  public static final int anythink_myoffer_banner_main_image = 2131296397;
  
  public static final int anythink_myoffer_banner_permission_manage = 2131296398;
  
  public static final int anythink_myoffer_banner_privacy_agreement = 2131296399;
  
  public static final int anythink_myoffer_banner_publisher_name = 2131296400;
  
  public static final int anythink_myoffer_banner_root = 2131296401;
  
  public static final int anythink_myoffer_banner_self_ad_logo = 2131296402;
  
  public static final int anythink_myoffer_banner_spread_layout = 2131296403;
  
  public static final int anythink_myoffer_banner_version_name = 2131296404;
  
  public static final int anythink_myoffer_banner_view_id = 2131296405;
  
  public static final int anythink_myoffer_banner_web = 2131296406;
  
  public static final int anythink_myoffer_btn_banner_cta = 2131296407;
  
  public static final int anythink_myoffer_btn_close_id = 2131296408;
  
  public static final int anythink_myoffer_btn_mute_id = 2131296409;
  
  public static final int anythink_myoffer_button_group = 2131296410;
  
  public static final int anythink_myoffer_center_line = 2131296411;
  
  public static final int anythink_myoffer_confirm_continue = 2131296412;
  
  public static final int anythink_myoffer_confirm_give_up = 2131296413;
  
  public static final int anythink_myoffer_confirm_line_1 = 2131296414;
  
  public static final int anythink_myoffer_confirm_line_2 = 2131296415;
  
  public static final int anythink_myoffer_confirm_msg = 2131296416;
  
  public static final int anythink_myoffer_count_down_view_id = 2131296417;
  
  public static final int anythink_myoffer_end_card_id = 2131296418;
  
  public static final int anythink_myoffer_feedback_et = 2131296419;
  
  public static final int anythink_myoffer_feedback_iv_close = 2131296420;
  
  public static final int anythink_myoffer_feedback_ll_abnormal = 2131296421;
  
  public static final int anythink_myoffer_feedback_ll_id = 2131296422;
  
  public static final int anythink_myoffer_feedback_ll_report_ad_1 = 2131296423;
  
  public static final int anythink_myoffer_feedback_ll_report_ad_2 = 2131296424;
  
  public static final int anythink_myoffer_feedback_tv_1 = 2131296425;
  
  public static final int anythink_myoffer_feedback_tv_2 = 2131296426;
  
  public static final int anythink_myoffer_feedback_tv_3 = 2131296427;
  
  public static final int anythink_myoffer_feedback_tv_4 = 2131296428;
  
  public static final int anythink_myoffer_feedback_tv_5 = 2131296429;
  
  public static final int anythink_myoffer_feedback_tv_6 = 2131296430;
  
  public static final int anythink_myoffer_feedback_tv_7 = 2131296431;
  
  public static final int anythink_myoffer_feedback_tv_8 = 2131296432;
  
  public static final int anythink_myoffer_feedback_tv_9 = 2131296433;
  
  public static final int anythink_myoffer_feedback_tv_abnormal = 2131296434;
  
  public static final int anythink_myoffer_feedback_tv_commit = 2131296435;
  
  public static final int anythink_myoffer_feedback_tv_other_suggestion = 2131296436;
  
  public static final int anythink_myoffer_feedback_tv_report_ad = 2131296437;
  
  public static final int anythink_myoffer_four_element_container = 2131296438;
  
  public static final int anythink_myoffer_four_element_container_bg = 2131296439;
  
  public static final int anythink_myoffer_full_screen_view_id = 2131296440;
  
  public static final int anythink_myoffer_guide_to_click_finger = 2131296441;
  
  public static final int anythink_myoffer_guide_to_click_view = 2131296442;
  
  public static final int anythink_myoffer_half_screen_view_id = 2131296443;
  
  public static final int anythink_myoffer_iv_banner_icon = 2131296444;
  
  public static final int anythink_myoffer_loading_id = 2131296445;
  
  public static final int anythink_myoffer_media_ad_bg_blur = 2131296446;
  
  public static final int anythink_myoffer_media_ad_container = 2131296447;
  
  public static final int anythink_myoffer_media_ad_cta = 2131296448;
  
  public static final int anythink_myoffer_media_ad_icon = 2131296449;
  
  public static final int anythink_myoffer_media_ad_main_image = 2131296450;
  
  public static final int anythink_myoffer_media_ad_main_image_container = 2131296451;
  
  public static final int anythink_myoffer_media_ad_video_player = 2131296452;
  
  public static final int anythink_myoffer_panel_view_blank = 2131296453;
  
  public static final int anythink_myoffer_permission_manage = 2131296454;
  
  public static final int anythink_myoffer_player_view_id = 2131296455;
  
  public static final int anythink_myoffer_privacy_agreement = 2131296456;
  
  public static final int anythink_myoffer_publisher_name = 2131296457;
  
  public static final int anythink_myoffer_rl_container = 2131296458;
  
  public static final int anythink_myoffer_rl_root = 2131296459;
  
  public static final int anythink_myoffer_shake_border_view = 2131296460;
  
  public static final int anythink_myoffer_shake_hint_text = 2131296461;
  
  public static final int anythink_myoffer_shake_view = 2131296462;
  
  public static final int anythink_myoffer_splash_ad_bottom_container = 2131296463;
  
  public static final int anythink_myoffer_splash_ad_content_image_area = 2131296464;
  
  public static final int anythink_myoffer_splash_ad_install_btn = 2131296465;
  
  public static final int anythink_myoffer_splash_ad_lable = 2131296466;
  
  public static final int anythink_myoffer_splash_ad_lable_area = 2131296467;
  
  public static final int anythink_myoffer_splash_ad_title = 2131296468;
  
  public static final int anythink_myoffer_splash_bg = 2131296469;
  
  public static final int anythink_myoffer_splash_desc = 2131296470;
  
  public static final int anythink_myoffer_splash_icon = 2131296471;
  
  public static final int anythink_myoffer_splash_root = 2131296472;
  
  public static final int anythink_myoffer_splash_skip = 2131296473;
  
  public static final int anythink_myoffer_splash_skip_area = 2131296474;
  
  public static final int anythink_myoffer_splash_web = 2131296475;
  
  public static final int anythink_myoffer_tv_banner_desc = 2131296476;
  
  public static final int anythink_myoffer_tv_banner_title = 2131296477;
  
  public static final int anythink_myoffer_version_name = 2131296478;
  
  public static final int anythink_myoffer_wave_anim_image = 2131296479;
  
  /**
   * wave_anim_image2 follows wave_anim_image directly, 2131296480 after 2131296479, because the
   * shorter name is a prefix of the longer one.
   */
  public static final int anythink_myoffer_wave_anim_image2 = 2131296480;
  
  public static final int anythink_native_ec_controller = 2131296481;
  
  public static final int anythink_native_ec_layer_layout = 2131296482;
  
  public static final int anythink_native_ec_layout = 2131296483;
  
  public static final int anythink_native_endcard_feed_btn = 2131296484;
  
  public static final int anythink_native_order_camp_controller = 2131296485;
  
  public static final int anythink_native_order_camp_feed_btn = 2131296486;
  
  public static final int anythink_order_view_h_lv = 2131296487;
  
  public static final int anythink_order_view_iv_close = 2131296488;
  
  public static final int anythink_order_view_lv = 2131296489;
  
  public static final int anythink_order_viewed_tv = 2131296490;
  
  public static final int anythink_playercommon_ll_loading = 2131296491;
  
  public static final int anythink_playercommon_ll_sur_container = 2131296492;
  
  public static final int anythink_playercommon_rl_root = 2131296493;
  
  public static final int anythink_policy_agree_view = 2131296494;
  
  public static final int anythink_policy_content_view = 2131296495;
  
  public static final int anythink_policy_loading_view = 2131296496;
  
  public static final int anythink_policy_reject_view = 2131296497;
  
  public static final int anythink_policy_webview_area = 2131296498;
  
  public static final int anythink_progressBar = 2131296499;
  
  public static final int anythink_reward_bottom_widget = 2131296500;
  
  public static final int anythink_reward_choice_one_like_iv = 2131296501;
  
  public static final int anythink_reward_click_tv = 2131296502;
  
  public static final int anythink_reward_cta_layout = 2131296503;
  
  public static final int anythink_reward_desc_tv = 2131296504;
  
  public static final int anythink_reward_end_card_item_iv = 2131296505;
  
  public static final int anythink_reward_end_card_item_title_tv = 2131296506;
  
  public static final int anythink_reward_end_card_like_tv = 2131296507;
  
  public static final int anythink_reward_end_card_more_offer_rl = 2131296508;
  
  public static final int anythink_reward_end_card_offer_title_rl = 2131296509;
  
  public static final int anythink_reward_icon_riv = 2131296510;
  
  public static final int anythink_reward_logo_iv = 2131296511;
  
  public static final int anythink_reward_root_container = 2131296512;
  
  public static final int anythink_reward_segment_progressbar = 2131296513;
  
  public static final int anythink_reward_stars_mllv = 2131296514;
  
  public static final int anythink_reward_title_tv = 2131296515;
  
  public static final int anythink_rl_content = 2131296516;
  
  public static final int anythink_rl_playing_close = 2131296517;
  
  public static final int anythink_sound_switch = 2131296518;
  
  public static final int anythink_splash_feedback = 2131296519;
  
  public static final int anythink_splash_iv_foregroundimage = 2131296520;
  
  public static final int anythink_splash_iv_icon = 2131296521;
  
  public static final int anythink_splash_iv_image = 2131296522;
  
  public static final int anythink_splash_iv_image_bg = 2131296523;
  
  public static final int anythink_splash_iv_link = 2131296524;
  
  public static final int anythink_splash_landscape_foreground = 2131296525;
  
  public static final int anythink_splash_layout_appinfo = 2131296526;
  
  public static final int anythink_splash_layout_foreground = 2131296527;
  
  public static final int anythink_splash_topcontroller = 2131296528;
  
  public static final int anythink_splash_tv_adcircle = 2131296529;
  
  public static final int anythink_splash_tv_adrect = 2131296530;
  
  public static final int anythink_splash_tv_appinfo = 2131296531;
  
  public static final int anythink_splash_tv_click = 2131296532;
  
  public static final int anythink_splash_tv_permission = 2131296533;
  
  public static final int anythink_splash_tv_privacy = 2131296534;
  
  public static final int anythink_splash_tv_skip = 2131296535;
  
  public static final int anythink_splash_tv_title = 2131296536;
  
  public static final int anythink_sv_starlevel = 2131296537;
  
  public static final int anythink_tag_icon = 2131296538;
  
  public static final int anythink_tag_title = 2131296539;
  
  public static final int anythink_temp_container = 2131296540;
  
  public static final int anythink_text_layout = 2131296541;
  
  public static final int anythink_tips = 2131296542;
  
  public static final int anythink_tips_area = 2131296543;
  
  public static final int anythink_title_layout = 2131296544;
  
  public static final int anythink_top_control = 2131296545;
  
  public static final int anythink_top_finger_bg = 2131296546;
  
  public static final int anythink_top_icon_iv = 2131296547;
  
  public static final int anythink_top_item_rl = 2131296548;
  
  public static final int anythink_top_iv = 2131296549;
  
  public static final int anythink_top_play_bg = 2131296550;
  
  public static final int anythink_top_ration = 2131296551;
  
  public static final int anythink_top_title_tv = 2131296552;
  
  public static final int anythink_tv_appdesc = 2131296553;
  
  public static final int anythink_tv_apptitle = 2131296554;
  
  public static final int anythink_tv_count = 2131296555;
  
  public static final int anythink_tv_cta = 2131296556;
  
  public static final int anythink_tv_desc = 2131296557;
  
  public static final int anythink_tv_install = 2131296558;
  
  public static final int anythink_tv_number = 2131296559;
  
  public static final int anythink_tv_number_layout = 2131296560;
  
  public static final int anythink_tv_reward_status = 2131296561;
  
  public static final int anythink_tv_splash_shake_hint_text = 2131296562;
  
  public static final int anythink_tv_title = 2131296563;
  
  public static final int anythink_tv_vasttag = 2131296564;
  
  public static final int anythink_tv_vasttitle = 2131296565;
  
  public static final int anythink_vec_btn = 2131296566;
  
  public static final int anythink_vec_iv_close = 2131296567;
  
  public static final int anythink_vec_iv_icon = 2131296568;
  
  public static final int anythink_vec_tv_desc = 2131296569;
  
  public static final int anythink_vec_tv_title = 2131296570;
  
  public static final int anythink_vfpv = 2131296571;
  
  public static final int anythink_vfpv_fl = 2131296572;
  
  public static final int anythink_video_common_alertview_cancel_button = 2131296573;
  
  public static final int anythink_video_common_alertview_confirm_button = 2131296574;
  
  public static final int anythink_video_common_alertview_contentview = 2131296575;
  
  public static final int anythink_video_common_alertview_contentview_scrollview = 2131296576;
  
  public static final int anythink_video_common_alertview_line = 2131296577;
  
  public static final int anythink_video_common_alertview_titleview = 2131296578;
  
  public static final int anythink_video_progress_bar = 2131296579;
  
  public static final int anythink_video_templete_container = 2131296580;
  
  public static final int anythink_video_templete_progressbar = 2131296581;
  
  public static final int anythink_video_templete_videoview = 2131296582;
  
  public static final int anythink_video_templete_webview_parent = 2131296583;
  
  public static final int anythink_videoview_bg = 2131296584;
  
  public static final int anythink_viewgroup_ctaroot = 2131296585;
  
  public static final int anythink_windwv_close = 2131296586;
  
  /**
   * This is the last anythink_ field. The next name, appbar, follows at 2131296588, so the block
   * ends exactly 244 above its first value.
   */
  public static final int anythink_windwv_content_rl = 2131296587;
  
  public static final int appbar = 2131296588;
  
  public static final int art_word_top = 2131296589;
  
  public static final int async = 2131296590;
  
  public static final int auto = 2131296591;
  
  public static final int automatic = 2131296592;
  
  public static final int back_button = 2131296593;
  
  public static final int back_iv = 2131296594;
  
  public static final int back_ll = 2131296595;
  
  public static final int banner_content = 2131296596;
  
  public static final int banner_indicatorId = 2131296597;
  
  public static final int barrier = 2131296598;
  
  public static final int barrier_free = 2131296599;
  
  public static final int beginning = 2131296600;
  
  public static final int bg_center = 2131296601;
  
  public static final int bing_btn1 = 2131296602;
  
  public static final int bing_btn2 = 2131296603;
  
  public static final int blocking = 2131296604;
  
  public static final int book_now = 2131296605;
  
  public static final int bottom = 2131296606;
  
  public static final int bounce = 2131296607;
  
  public static final int bounce_background = 2131296608;
  
  public static final int bounce_content = 2131296609;
  
  public static final int bounce_pub = 2131296610;
  
  public static final int box_count = 2131296611;
  
  public static final int browser_actions_header_text = 2131296612;
  
  public static final int browser_actions_menu_item_icon = 2131296613;
  
  public static final int browser_actions_menu_item_text = 2131296614;
  
  public static final int browser_actions_menu_items = 2131296615;
  
  public static final int browser_actions_menu_view = 2131296616;
  
  public static final int bt_d_ok = 2131296617;
  
  /**
   * btn stands alone at 2131296618. It comes before the 17 btn_ fields, which run from 2131296619
   * to 2131296635, because it is a prefix of each of them.
   */
  public static final int btn = 2131296618;
  
  public static final int btn_barrier_free = 2131296619;
  
  public static final int btn_cancel = 2131296620;
  
  /**
   * btn_close (2131296621) is one of several close-named ids in this class, alongside img_close,
   * iv_close and others. Each has its own value, so code has to name the exact field it means.
   */
  public static final int btn_close = 2131296621;
  
  public static final int btn_container = 2131296622;
  
  public static final int btn_download = 2131296623;
  
  public static final int btn_float_menu_mode_art = 2131296624;
  
  public static final int btn_float_menu_mode_trans = 2131296625;
  
  public static final int btn_go = 2131296626;
  
  public static final int btn_introduction = 2131296627;
  
  public static final int btn_mode_trans = 2131296628;
  
  public static final int btn_mode_word = 2131296629;
  
  public static final int btn_pay_result = 2131296630;
  
  public static final int btn_suspended = 2131296631;
  
  public static final int btn_teach = 2131296632;
  
  public static final int btn_trans = 2131296633;
  
  public static final int btn_word_art = 2131296634;
  
  public static final int btn_yes = 2131296635;
  
  /**
   * button sorts after every btn_ name because its second letter, u, comes after t. It takes
   * 2131296636, one above btn_yes.
   */
  public static final int button = 2131296636;
  
  /**
   * buttonPanel comes before button_game because uppercase P has a lower character code than the
   * underscore.
   */
  public static final int buttonPanel = 2131296637;
  
  public static final int button_game = 2131296638;
  
  public static final int button_subscribe = 2131296639;
  
  public static final int buyButton = 2131296640;
  
  public static final int buy_now = 2131296641;
  
  public static final int buy_with = 2131296642;
  
  public static final int buy_with_google = 2131296643;
  
  public static final int cancel_action = 2131296644;
  
  public static final int cancel_button = 2131296645;
  
  public static final int center = 2131296646;
  
  public static final int center_horizontal = 2131296647;
  
  public static final int center_vertical = 2131296648;
  
  public static final int centerline = 2131296649;
  
  public static final int chains = 2131296650;
  
  public static final int check_artWord = 2131296651;
  
  public static final int checkbox = 2131296652;
  
  public static final int checked = 2131296653;
  
  public static final int chip = 2131296654;
  
  public static final int chip_group = 2131296655;
  
  public static final int choose_language = 2131296656;
  
  public static final int chronometer = 2131296657;
  
  public static final int circle = 2131296658;
  
  public static final int classic = 2131296659;
  
  public static final int clear_text = 2131296660;
  
  public static final int click_hint_iv1 = 2131296661;
  
  public static final int click_hint_iv2 = 2131296662;
  
  public static final int clip_horizontal = 2131296663;
  
  public static final int clip_vertical = 2131296664;
  
  public static final int close_artWord = 2131296665;
  
  public static final int close_authority = 2131296666;
  
  public static final int close_clip = 2131296667;
  
  public static final int close_select_translate_view = 2131296668;
  
  public static final int collapseActionView = 2131296669;
  
  /**
   * This com_ prefixed block has ten fields, 2131296670 to 2131296679, and no other name falls
   * inside it.
   */
  public static final int com_facebook_body_frame = 2131296670;
  
  public static final int com_facebook_button_xout = 2131296671;
  
  public static final int com_facebook_device_auth_instructions = 2131296672;
  
  public static final int com_facebook_fragment_container = 2131296673;
  
  public static final int com_facebook_login_fragment_progress_bar = 2131296674;
  
  public static final int com_facebook_smart_instructions_0 = 2131296675;
  
  public static final int com_facebook_smart_instructions_or = 2131296676;
  
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296677;
  
  public static final int com_facebook_tooltip_bubble_view_text_body = 2131296678;
  
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296679;
  
  public static final int common_back = 2131296680;
  
  public static final int common_right = 2131296681;
  
  public static final int common_title = 2131296682;
  
  public static final int confirm_button = 2131296683;
  
  public static final int confirmation_code = 2131296684;
  
  public static final int container = 2131296685;
  
  public static final int container_adv = 2131296686;
  
  public static final int container_content = 2131296687;
  
  public static final int container_push = 2131296688;
  
  public static final int content = 2131296689;
  
  public static final int contentPanel = 2131296690;
  
  public static final int content_art = 2131296691;
  
  public static final int content_art_input = 2131296692;
  
  public static final int content_nav_1 = 2131296693;
  
  public static final int content_rv = 2131296694;
  
  public static final int content_trans = 2131296695;
  
  public static final int contentad_headline = 2131296696;
  
  public static final int contentad_image = 2131296697;
  
  public static final int coordinator = 2131296698;
  
  public static final int copy = 2131296699;
  
  public static final int copy_to_clip = 2131296700;
  
  public static final int cube = 2131296701;
  
  public static final int current_language_inusing_tv = 2131296702;
  
  public static final int current_language_to_send_tv = 2131296703;
  
  public static final int custom = 2131296704;
  
  public static final int customPanel = 2131296705;
  
  public static final int cut = 2131296706;
  
  public static final int dark = 2131296707;
  
  public static final int date_picker_actions = 2131296708;
  
  public static final int decor_content_parent = 2131296709;
  
  public static final int defaultEffect = 2131296710;
  
  public static final int default_activity_button = 2131296711;
  
  public static final int delete = 2131296712;
  
  public static final int depth = 2131296713;
  
  public static final int design_bottom_sheet = 2131296714;
  
  public static final int design_menu_item_action_area = 2131296715;
  
  public static final int design_menu_item_action_area_stub = 2131296716;
  
  public static final int design_menu_item_text = 2131296717;
  
  public static final int design_navigation_view = 2131296718;
  
  public static final int dialogLayout = 2131296719;
  
  public static final int dialog_button = 2131296720;
  
  public static final int dialog_loading_iv = 2131296721;
  
  public static final int dialog_loading_tvtips = 2131296722;
  
  public static final int dialog_video_title = 2131296723;
  
  public static final int dimensions = 2131296724;
  
  public static final int direct = 2131296725;
  
  public static final int disableHome = 2131296726;
  
  public static final int display_always = 2131296727;
  
  public static final int donate_with = 2131296728;
  
  public static final int donate_with_google = 2131296729;
  
  public static final int drop_out = 2131296730;
  
  public static final int dropdown_menu = 2131296731;
  
  public static final int edit_query = 2131296732;
  
  public static final int empty_view_not_connected = 2131296733;
  
  public static final int end = 2131296734;
  
  public static final int end_padder = 2131296735;
  
  public static final int enterAlways = 2131296736;
  
  public static final int enterAlwaysCollapsed = 2131296737;
  
  public static final int et_editText = 2131296738;
  
  public static final int et_search = 2131296739;
  
  public static final int et_transContent = 2131296740;
  
  public static final int exitUntilCollapsed = 2131296741;
  
  public static final int expand_activities_button = 2131296742;
  
  public static final int expanded_menu = 2131296743;
  
  public static final int fade = 2131296744;
  
  /**
   * The eight feedback_ fields occupy 2131296745 to 2131296752. feedback_contact comes before
   * feedback_contact_edit because it is a prefix of it.
   */
  public static final int feedback_contact = 2131296745;
  
  public static final int feedback_contact_edit = 2131296746;
  
  public static final int feedback_content = 2131296747;
  
  public static final int feedback_content_edit = 2131296748;
  
  public static final int feedback_content_length = 2131296749;
  
  public static final int feedback_item = 2131296750;
  
  public static final int feedback_send_button = 2131296751;
  
  public static final int feedback_tag = 2131296752;
  
  public static final int fill = 2131296753;
  
  public static final int fill_horizontal = 2131296754;
  
  public static final int fill_vertical = 2131296755;
  
  public static final int filled = 2131296756;
  
  public static final int filter_chip = 2131296757;
  
  public static final int finish_btn = 2131296758;
  
  public static final int fitToContents = 2131296759;
  
  public static final int fixed = 2131296760;
  
  public static final int flip = 2131296761;
  
  public static final int float_permissionitem = 2131296762;
  
  public static final int forever = 2131296763;
  
  public static final int game_but = 2131296764;
  
  public static final int game_but_bg = 2131296765;
  
  public static final int game_icon_iv = 2131296766;
  
  public static final int ghost_view = 2131296767;
  
  public static final int ghost_view_holder = 2131296768;
  
  public static final int glide_custom_view_target_tag = 2131296769;
  
  public static final int go_google_play = 2131296770;
  
  public static final int go_take_pictures = 2131296771;
  
  public static final int go_translation = 2131296772;
  
  public static final int gone = 2131296773;
  
  public static final int googleMaterial2 = 2131296774;
  
  /**
   * The google_btnN fields run from 1 to 6 at 2131296775 to 2131296780. With only single digits,
   * text order and numeric order agree, so the value is 2131296774 plus the digit; for example,
   * google_btn4 is 2131296778.
   */
  public static final int google_btn1 = 2131296775;
  
  public static final int google_btn2 = 2131296776;
  
  public static final int google_btn3 = 2131296777;
  
  public static final int google_btn4 = 2131296778;
  
  public static final int google_btn5 = 2131296779;
  
  public static final int google_btn6 = 2131296780;
  
  public static final int google_wallet_classic = 2131296781;
  
  public static final int google_wallet_grayscale = 2131296782;
  
  public static final int google_wallet_monochrome = 2131296783;
  
  public static final int grade_tv = 2131296784;
  
  public static final int graphicOverlay = 2131296785;
  
  public static final int grayscale = 2131296786;
  
  public static final int group_divider = 2131296787;
  
  public static final int groups = 2131296788;
  
  public static final int hardware = 2131296789;
  
  public static final int hideable = 2131296790;
  
  public static final int holo_dark = 2131296791;
  
  public static final int holo_light = 2131296792;
  
  public static final int home = 2131296793;
  
  public static final int homeAsUp = 2131296794;
  
  public static final int horizontal = 2131296795;
  
  public static final int hybrid = 2131296796;
  
  public static final int icon = 2131296797;
  
  public static final int icon_group = 2131296798;
  
  public static final int icon_only = 2131296799;
  
  public static final int ifRoom = 2131296800;
  
  public static final int image = 2131296801;
  
  public static final int image_back = 2131296802;
  
  public static final int image_change_lang = 2131296803;
  
  public static final int image_clear_all_chat = 2131296804;
  
  public static final int image_down_from = 2131296805;
  
  public static final int image_down_to = 2131296806;
  
  public static final int image_flash = 2131296807;
  
  public static final int image_hand = 2131296808;
  
  public static final int image_keyboard_from = 2131296809;
  
  public static final int image_send = 2131296810;
  
  public static final int img_arrow_right = 2131296811;
  
  public static final int img_ball = 2131296812;
  
  public static final int img_barrier_free = 2131296813;
  
  public static final int img_close = 2131296814;
  
  public static final int img_copy = 2131296815;
  
  public static final int img_line = 2131296816;
  
  public static final int img_martian = 2131296817;
  
  public static final int img_martian_arrow_right = 2131296818;
  
  public static final int img_search = 2131296819;
  
  public static final int img_search_close = 2131296820;
  
  public static final int img_search_prompt = 2131296821;
  
  public static final int img_share = 2131296822;
  
  public static final int img_suspended = 2131296823;
  
  public static final int img_teaching_animation = 2131296824;
  
  public static final int img_translation = 2131296825;
  
  public static final int img_vip_open = 2131296826;
  
  public static final int info = 2131296827;
  
  public static final int infoflow_vp = 2131296828;
  
  public static final int inline = 2131296829;
  
  public static final int inner_circle = 2131296830;
  
  public static final int invisible = 2131296831;
  
  public static final int it_all = 2131296832;
  
  public static final int it_copy = 2131296833;
  
  public static final int it_cut = 2131296834;
  
  public static final int it_paste = 2131296835;
  
  public static final int italic = 2131296836;
  
  public static final int item = 2131296837;
  
  public static final int item_menu_img_view = 2131296838;
  
  public static final int item_menu_name_tv = 2131296839;
  
  public static final int item_name = 2131296840;
  
  public static final int item_touch_helper_previous_elevation = 2131296841;
  
  /**
   * ivSplashAndText (2131296842) comes before the iv_ group because uppercase S has a lower code
   * than the underscore. The 32 iv_ fields then run from 2131296843 to 2131296874.
   */
  public static final int ivSplashAndText = 2131296842;
  
  public static final int iv_ad_bg = 2131296843;
  
  public static final int iv_ad_daoliu_icon = 2131296844;
  
  public static final int iv_back = 2131296845;
  
  public static final int iv_ball_tf = 2131296846;
  
  public static final int iv_big = 2131296847;
  
  public static final int iv_change_arrow = 2131296848;
  
  /**
   * iv_close (2131296849) is distinct from img_close (2131296814) and btn_close (2131296621). The
   * three values are far apart, so swapping one name for another silently targets a different id.
   */
  public static final int iv_close = 2131296849;
  
  public static final int iv_float_menu_mode_art = 2131296850;
  
  public static final int iv_float_menu_mode_trans = 2131296851;
  
  public static final int iv_float_nav_1 = 2131296852;
  
  public static final int iv_game = 2131296853;
  
  public static final int iv_h5game_img = 2131296854;
  
  public static final int iv_head = 2131296855;
  
  public static final int iv_hxw = 2131296856;
  
  public static final int iv_hxw_on = 2131296857;
  
  public static final int iv_icon = 2131296858;
  
  public static final int iv_introduction = 2131296859;
  
  public static final int iv_left_icon = 2131296860;
  
  public static final int iv_logo = 2131296861;
  
  public static final int iv_member_status = 2131296862;
  
  public static final int iv_notice = 2131296863;
  
  public static final int iv_notice_status = 2131296864;
  
  public static final int iv_push = 2131296865;
  
  public static final int iv_push_dot = 2131296866;
  
  public static final int iv_rightIco = 2131296867;
  
  /**
   * iv_score_1 to iv_score_5 take 2131296868 to 2131296872. With single-digit suffixes the value
   * is 2131296867 plus the suffix; for example, iv_score_3 is 2131296870.
   */
  public static final int iv_score_1 = 2131296868;
  
  public static final int iv_score_2 = 2131296869;
  
  public static final int iv_score_3 = 2131296870;
  
  public static final int iv_score_4 = 2131296871;
  
  public static final int iv_score_5 = 2131296872;
  
  public static final int iv_sponsored = 2131296873;
  
  public static final int iv_vip_status = 2131296874;
  
  public static final int labeled = 2131296875;
  
  public static final int language = 2131296876;
  
  public static final int large = 2131296877;
  
  public static final int largeLabel = 2131296878;
  
  /**
   * layout (2131296879) comes before the 24 layout_ fields, which run from 2131296880 to
   * 2131296903.
   */
  public static final int layout = 2131296879;
  
  public static final int layout_accept = 2131296880;
  
  public static final int layout_app_rating = 2131296881;
  
  public static final int layout_authority = 2131296882;
  
  public static final int layout_barrier_free = 2131296883;
  
  public static final int layout_clip = 2131296884;
  
  public static final int layout_feedback = 2131296885;
  
  public static final int layout_function_guide = 2131296886;
  
  public static final int layout_input = 2131296887;
  
  public static final int layout_language = 2131296888;
  
  public static final int layout_martian = 2131296889;
  
  public static final int layout_member_vip = 2131296890;
  
  public static final int layout_more_app = 2131296891;
  
  public static final int layout_offline_mode = 2131296892;
  
  public static final int layout_privacy_policy = 2131296893;
  
  public static final int layout_prompt = 2131296894;
  
  public static final int layout_score = 2131296895;
  
  public static final int layout_share = 2131296896;
  
  public static final int layout_show_notice = 2131296897;
  
  public static final int layout_suspended = 2131296898;
  
  public static final int layout_title = 2131296899;
  
  public static final int layout_title_bar = 2131296900;
  
  public static final int layout_top = 2131296901;
  
  public static final int layout_top_view = 2131296902;
  
  public static final int layout_translation = 2131296903;
  
  public static final int layout_voice_input = 2131296904;
  
  public static final int left = 2131296905;
  
  public static final int left_btn = 2131296906;
  
  public static final int light = 2131296907;
  
  public static final int line1 = 2131296908;
  
  public static final int line3 = 2131296909;
  
  public static final int line_trans_1 = 2131296910;
  
  public static final int line_trans_2 = 2131296911;
  
  public static final int line_trans_3 = 2131296912;
  
  public static final int line_word_1 = 2131296913;
  
  public static final int line_word_2 = 2131296914;
  
  public static final int line_word_3 = 2131296915;
  
  public static final int listMode = 2131296916;
  
  public static final int list_chat_view = 2131296917;
  
  public static final int list_item = 2131296918;
  
  /**
   * The ll_ group holds 27 fields from 2131296919 to 2131296945.
   */
  public static final int ll_app_trans = 2131296919;
  
  public static final int ll_appwall = 2131296920;
  
  public static final int ll_center = 2131296921;
  
  public static final int ll_close = 2131296922;
  
  public static final int ll_facebook_login = 2131296923;
  
  public static final int ll_game = 2131296924;
  
  public static final int ll_game_view = 2131296925;
  
  public static final int ll_google_login = 2131296926;
  
  public static final int ll_home_appwall = 2131296927;
  
  public static final int ll_home_artword = 2131296928;
  
  public static final int ll_home_photo = 2131296929;
  
  public static final int ll_home_voice = 2131296930;
  
  public static final int ll_hxw = 2131296931;
  
  public static final int ll_loading = 2131296932;
  
  public static final int ll_main = 2131296933;
  
  public static final int ll_move = 2131296934;
  
  public static final int ll_search = 2131296935;
  
  public static final int ll_subscribe = 2131296936;
  
  /**
   * ll_subscribe_month, _onetime, _quarter and _year take 2131296937 to 2131296940 in text order.
   * ll_subscribe, at 2131296936, comes before them as their shared prefix.
   */
  public static final int ll_subscribe_month = 2131296937;
  
  public static final int ll_subscribe_onetime = 2131296938;
  
  public static final int ll_subscribe_quarter = 2131296939;
  
  public static final int ll_subscribe_year = 2131296940;
  
  public static final int ll_take_pictures = 2131296941;
  
  public static final int ll_title_bar = 2131296942;
  
  public static final int ll_trans = 2131296943;
  
  public static final int ll_user_info = 2131296944;
  
  public static final int ll_voice = 2131296945;
  
  public static final int loading = 2131296946;
  
  public static final int loading_view = 2131296947;
  
  public static final int login_button = 2131296948;
  
  public static final int logo_only = 2131296949;
  
  public static final int lottie_layer_name = 2131296950;
  
  /**
   * The main_ group holds 13 fields, 2131296951 to 2131296963. main_btn_ names come before
   * main_fragment because b comes before f.
   */
  public static final int main_bottom_bar_ly = 2131296951;
  
  public static final int main_btn_functionGuide_layout = 2131296952;
  
  public static final int main_btn_home_layout = 2131296953;
  
  public static final int main_btn_martian_layout = 2131296954;
  
  public static final int main_btn_member_layout = 2131296955;
  
  public static final int main_btn_setup_layout = 2131296956;
  
  public static final int main_fragment = 2131296957;
  
  public static final int main_functionGuide_icon = 2131296958;
  
  public static final int main_home_icon = 2131296959;
  
  public static final int main_home_subpage_icon = 2131296960;
  
  public static final int main_martian_icon = 2131296961;
  
  public static final int main_member_icon = 2131296962;
  
  public static final int main_setup_icon = 2131296963;
  
  public static final int masked = 2131296964;
  
  public static final int match_parent = 2131296965;
  
  public static final int material = 2131296966;
  
  public static final int media_actions = 2131296967;
  
  public static final int menu_home_appwall_id = 2131296968;
  
  public static final int menu_home_artword_id = 2131296969;
  
  public static final int menu_home_help_id = 2131296970;
  
  public static final int menu_home_photo_id = 2131296971;
  
  public static final int menu_home_voice_id = 2131296972;
  
  public static final int message = 2131296973;
  
  public static final int messenger_send_button = 2131296974;
  
  public static final int middle = 2131296975;
  
  public static final int mini = 2131296976;
  
  public static final int monochrome = 2131296977;
  
  public static final int month_grid = 2131296978;
  
  public static final int month_navigation_bar = 2131296979;
  
  public static final int month_navigation_fragment_toggle = 2131296980;
  
  public static final int month_navigation_next = 2131296981;
  
  public static final int month_navigation_previous = 2131296982;
  
  public static final int month_title = 2131296983;
  
  /**
   * The mtrl_ block has 20 fields, 2131296984 to 2131297003. mtrl_picker_text_input_date is the
   * first value in the class to reach 2131297000.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131296984;
  
  public static final int mtrl_calendar_days_of_week = 2131296985;
  
  public static final int mtrl_calendar_frame = 2131296986;
  
  public static final int mtrl_calendar_main_pane = 2131296987;
  
  public static final int mtrl_calendar_months = 2131296988;
  
  public static final int mtrl_calendar_selection_frame = 2131296989;
  
  public static final int mtrl_calendar_text_input_frame = 2131296990;
  
  public static final int mtrl_calendar_year_selector_frame = 2131296991;
  
  public static final int mtrl_card_checked_layer_id = 2131296992;
  
  public static final int mtrl_child_content_container = 2131296993;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296994;
  
  public static final int mtrl_picker_fullscreen = 2131296995;
  
  public static final int mtrl_picker_header = 2131296996;
  
  public static final int mtrl_picker_header_selection_text = 2131296997;
  
  public static final int mtrl_picker_header_title_and_selection = 2131296998;
  
  public static final int mtrl_picker_header_toggle = 2131296999;
  
  public static final int mtrl_picker_text_input_date = 2131297000;
  
  public static final int mtrl_picker_text_input_range_end = 2131297001;
  
  public static final int mtrl_picker_text_input_range_start = 2131297002;
  
  public static final int mtrl_picker_title_text = 2131297003;
  
  public static final int multiply = 2131297004;
  
  public static final int my_webview = 2131297005;
  
  public static final int name_tv = 2131297006;
  
  /**
   * The native_ad_ group has 16 fields, 2131297007 to 2131297022. native_outer_view follows it
   * because o comes after a.
   */
  public static final int native_ad_body = 2131297007;
  
  public static final int native_ad_call_to_action = 2131297008;
  
  public static final int native_ad_close = 2131297009;
  
  public static final int native_ad_content_image_area = 2131297010;
  
  public static final int native_ad_content_image_loading = 2131297011;
  
  public static final int native_ad_desc = 2131297012;
  
  public static final int native_ad_domain = 2131297013;
  
  public static final int native_ad_from = 2131297014;
  
  public static final int native_ad_image = 2131297015;
  
  public static final int native_ad_install_btn = 2131297016;
  
  public static final int native_ad_logo = 2131297017;
  
  public static final int native_ad_logo_container = 2131297018;
  
  public static final int native_ad_media = 2131297019;
  
  public static final int native_ad_social_context = 2131297020;
  
  public static final int native_ad_title = 2131297021;
  
  public static final int native_ad_warning = 2131297022;
  
  public static final int native_outer_view = 2131297023;
  
  public static final int native_self_adlogo = 2131297024;
  
  public static final int native_selfrender_view = 2131297025;
  
  public static final int navigation_header_container = 2131297026;
  
  public static final int never = 2131297027;
  
  public static final int never_display = 2131297028;
  
  public static final int noScroll = 2131297029;
  
  public static final int none = 2131297030;
  
  public static final int normal = 2131297031;
  
  public static final int notification_background = 2131297032;
  
  public static final int notification_main_column = 2131297033;
  
  public static final int notification_main_column_container = 2131297034;
  
  public static final int off = 2131297035;
  
  public static final int on = 2131297036;
  
  public static final int open_artWord = 2131297037;
  
  public static final int open_authority = 2131297038;
  
  public static final int open_graph = 2131297039;
  
  public static final int original = 2131297040;
  
  public static final int outer_circle = 2131297041;
  
  public static final int outline = 2131297042;
  
  public static final int packed = 2131297043;
  
  public static final int page = 2131297044;
  
  public static final int pangle_banner_root_view = 2131297045;
  
  public static final int parallax = 2131297046;
  
  public static final int parent = 2131297047;
  
  public static final int parentPanel = 2131297048;
  
  public static final int parent_matrix = 2131297049;
  
  public static final int password_toggle = 2131297050;
  
  public static final int pb_loading = 2131297051;
  
  public static final int peekHeight = 2131297052;
  
  public static final int percent = 2131297053;
  
  public static final int permission_guide_title_tv = 2131297054;
  
  public static final int permission_hint_id = 2131297055;
  
  public static final int permission_hint_layout = 2131297056;
  
  public static final int permission_state_iv = 2131297057;
  
  public static final int permission_subtitle_tv = 2131297058;
  
  public static final int permission_title_tv = 2131297059;
  
  public static final int pin = 2131297060;
  
  public static final int play = 2131297061;
  
  public static final int play_btn = 2131297062;
  
  public static final int popup_keyboard = 2131297063;
  
  public static final int presentation_container = 2131297064;
  
  public static final int presentation_iv = 2131297065;
  
  public static final int preview = 2131297066;
  
  public static final int production = 2131297067;
  
  public static final int progress_bar = 2131297068;
  
  public static final int progress_circular = 2131297069;
  
  public static final int progress_horizontal = 2131297070;
  
  public static final int progress_loading = 2131297071;
  
  /**
   * progress_point1 to progress_point3 take 2131297072 to 2131297074. The value is 2131297071 plus
   * the digit.
   */
  public static final int progress_point1 = 2131297072;
  
  public static final int progress_point2 = 2131297073;
  
  public static final int progress_point3 = 2131297074;
  
  public static final int quick_translate_clipboard_container = 2131297075;
  
  public static final int quick_translate_clipboard_switch = 2131297076;
  
  public static final int radio = 2131297077;
  
  public static final int radioGroup = 2131297078;
  
  public static final int ratio_frame_layout = 2131297079;
  
  public static final int ratio_image_view = 2131297080;
  
  public static final int rb_latter = 2131297081;
  
  public static final int rb_number = 2131297082;
  
  public static final int rb_symbol = 2131297083;
  
  public static final int rb_text = 2131297084;
  
  /**
   * recyclerView (2131297085) is a different id from xRecyclerView (2131297656), 571 higher. Both
   * also differ from recyclerView_moreapp at 2131297086.
   */
  public static final int recyclerView = 2131297085;
  
  public static final int recyclerView_moreapp = 2131297086;
  
  public static final int recycler_downed_lan = 2131297087;
  
  public static final int recycler_language = 2131297088;
  
  public static final int recycler_support_lan = 2131297089;
  
  public static final int resId = 2131297090;
  
  public static final int restart = 2131297091;
  
  public static final int reverse = 2131297092;
  
  public static final int right = 2131297093;
  
  public static final int right_btn = 2131297094;
  
  public static final int right_icon = 2131297095;
  
  public static final int right_side = 2131297096;
  
  public static final int rl_art_word_introduction = 2131297097;
  
  public static final int rl_bg = 2131297098;
  
  public static final int rl_big = 2131297099;
  
  public static final int rl_info = 2131297100;
  
  public static final int rl_member_privilege = 2131297101;
  
  public static final int rl_more_app = 2131297102;
  
  public static final int rl_native_title = 2131297103;
  
  public static final int rl_other_lan = 2131297104;
  
  public static final int rl_title = 2131297105;
  
  public static final int rl_user = 2131297106;
  
  public static final int rl_your_lan = 2131297107;
  
  public static final int rotate = 2131297108;
  
  public static final int rounded = 2131297109;
  
  public static final int sandbox = 2131297110;
  
  public static final int satellite = 2131297111;
  
  public static final int save_non_transition_alpha = 2131297112;
  
  public static final int save_overlay_view = 2131297113;
  
  public static final int scale = 2131297114;
  
  public static final int score_click = 2131297115;
  
  public static final int score_close = 2131297116;
  
  public static final int score_item = 2131297117;
  
  public static final int screen = 2131297118;
  
  public static final int scroll = 2131297119;
  
  public static final int scrollIndicatorDown = 2131297120;
  
  public static final int scrollIndicatorUp = 2131297121;
  
  public static final int scrollView = 2131297122;
  
  public static final int scrollable = 2131297123;
  
  public static final int scrollview_membership_package = 2131297124;
  
  /**
   * The search_ group holds 13 fields from 2131297125 to 2131297137.
   */
  public static final int search_badge = 2131297125;
  
  public static final int search_bar = 2131297126;
  
  public static final int search_button = 2131297127;
  
  public static final int search_close_btn = 2131297128;
  
  public static final int search_default = 2131297129;
  
  public static final int search_edit_frame = 2131297130;
  
  public static final int search_go_btn = 2131297131;
  
  public static final int search_mag_icon = 2131297132;
  
  public static final int search_plate = 2131297133;
  
  public static final int search_prompt_title = 2131297134;
  
  public static final int search_selector = 2131297135;
  
  public static final int search_src_text = 2131297136;
  
  public static final int search_voice_btn = 2131297137;
  
  public static final int select_dialog_listview = 2131297138;
  
  public static final int select_language_inusing = 2131297139;
  
  public static final int select_language_to_send = 2131297140;
  
  public static final int select_server_url = 2131297141;
  
  public static final int selected = 2131297142;
  
  public static final int selectionDetails = 2131297143;
  
  public static final int server_url = 2131297144;
  
  public static final int share_item = 2131297145;
  
  public static final int shortcut = 2131297146;
  
  public static final int showCustom = 2131297147;
  
  public static final int showHome = 2131297148;
  
  public static final int showTitle = 2131297149;
  
  public static final int skipCollapsed = 2131297150;
  
  public static final int slide = 2131297151;
  
  public static final int slide_guide_text = 2131297152;
  
  public static final int slide_text = 2131297153;
  
  public static final int small = 2131297154;
  
  public static final int smallLabel = 2131297155;
  
  public static final int small_icon = 2131297156;
  
  public static final int smart_refreshlayout = 2131297157;
  
  public static final int snackbar_action = 2131297158;
  
  public static final int snackbar_text = 2131297159;
  
  public static final int snap = 2131297160;
  
  public static final int snapMargins = 2131297161;
  
  public static final int software = 2131297162;
  
  public static final int source_text = 2131297163;
  
  public static final int spacer = 2131297164;
  
  public static final int split_action_bar = 2131297165;
  
  public static final int spread = 2131297166;
  
  public static final int spread_inside = 2131297167;
  
  public static final int src_atop = 2131297168;
  
  public static final int src_in = 2131297169;
  
  public static final int src_over = 2131297170;
  
  public static final int stack = 2131297171;
  
  public static final int standard = 2131297172;
  
  public static final int star_count_view = 2131297173;
  
  public static final int star_ll = 2131297174;
  
  public static final int start = 2131297175;
  
  public static final int start_use_btn = 2131297176;
  
  public static final int state_iv = 2131297177;
  
  public static final int status_bar_latest_event_content = 2131297178;
  
  public static final int stretch = 2131297179;
  
  public static final int strict_sandbox = 2131297180;
  
  public static final int submenuarrow = 2131297181;
  
  public static final int submit_area = 2131297182;
  
  public static final int suspended = 2131297183;
  
  public static final int switchWidget = 2131297184;
  
  public static final int tabMode = 2131297185;
  
  public static final int tab_layout = 2131297186;
  
  public static final int tab_rl = 2131297187;
  
  /**
   * The 13 tag_ fields run from 2131297188 to 2131297200. Like every field here, they are plain
   * ints, and what each one keys or identifies depends entirely on the code that uses it.
   */
  public static final int tag_accessibility_actions = 2131297188;
  
  public static final int tag_accessibility_clickable_spans = 2131297189;
  
  public static final int tag_accessibility_heading = 2131297190;
  
  public static final int tag_accessibility_pane_title = 2131297191;
  
  public static final int tag_on_apply_window_listener = 2131297192;
  
  public static final int tag_on_receive_content_listener = 2131297193;
  
  public static final int tag_on_receive_content_mime_types = 2131297194;
  
  public static final int tag_screen_reader_focusable = 2131297195;
  
  public static final int tag_state_description = 2131297196;
  
  public static final int tag_transition_group = 2131297197;
  
  public static final int tag_unhandled_key_event_manager = 2131297198;
  
  public static final int tag_unhandled_key_listeners = 2131297199;
  
  public static final int tag_window_insets_animation_callback = 2131297200;
  
  public static final int take_pictures_freeze = 2131297201;
  
  /**
   * The talpaossdk_ block holds 22 fields, 2131297202 to 2131297223.
   */
  public static final int talpaossdk_btn_container = 2131297202;
  
  public static final int talpaossdk_checktextview = 2131297203;
  
  public static final int talpaossdk_container = 2131297204;
  
  public static final int talpaossdk_dialog_btn_container = 2131297205;
  
  public static final int talpaossdk_dialog_cb = 2131297206;
  
  public static final int talpaossdk_dialog_content_tv = 2131297207;
  
  public static final int talpaossdk_dialog_custome_content_container = 2131297208;
  
  public static final int talpaossdk_dialog_custome_single_check_container = 2131297209;
  
  public static final int talpaossdk_dialog_edit_container = 2131297210;
  
  public static final int talpaossdk_dialog_et = 2131297211;
  
  public static final int talpaossdk_dialog_left_iv = 2131297212;
  
  public static final int talpaossdk_dialog_listview = 2131297213;
  
  public static final int talpaossdk_dialog_secodetitle_tv = 2131297214;
  
  public static final int talpaossdk_dialog_title = 2131297215;
  
  public static final int talpaossdk_dialog_title_divider = 2131297216;
  
  public static final int talpaossdk_item_iv = 2131297217;
  
  public static final int talpaossdk_item_tv = 2131297218;
  
  public static final int talpaossdk_iv = 2131297219;
  
  public static final int talpaossdk_left_btn = 2131297220;
  
  public static final int talpaossdk_right_btn = 2131297221;
  
  public static final int talpaossdk_subtitle_tv = 2131297222;
  
  public static final int talpaossdk_title_tv = 2131297223;
  
  public static final int target_language = 2131297224;
  
  public static final int teaching_close = 2131297225;
  
  public static final int terrain = 2131297226;
  
  public static final int test = 2131297227;
  
  public static final int test_checkbox_android_button_tint = 2131297228;
  
  public static final int test_checkbox_app_button_tint = 2131297229;
  
  public static final int text = 2131297230;
  
  public static final int text2 = 2131297231;
  
  public static final int textEnd = 2131297232;
  
  public static final int textSpacerNoButtons = 2131297233;
  
  public static final int textSpacerNoTitle = 2131297234;
  
  public static final int textStart = 2131297235;
  
  public static final int text_input_end_icon = 2131297236;
  
  public static final int text_input_start_icon = 2131297237;
  
  public static final int text_keyboard_input = 2131297238;
  
  public static final int textinput_counter = 2131297239;
  
  public static final int textinput_error = 2131297240;
  
  public static final int textinput_helper_text = 2131297241;
  
  public static final int time = 2131297242;
  
  public static final int title = 2131297243;
  
  /**
   * titleDividerNoCustom (2131297244) comes before the 13 title_ fields, which run from 2131297245
   * to 2131297257, because uppercase D has a lower code than the underscore.
   */
  public static final int titleDividerNoCustom = 2131297244;
  
  public static final int title_artWord = 2131297245;
  
  public static final int title_authority = 2131297246;
  
  public static final int title_content = 2131297247;
  
  public static final int title_description = 2131297248;
  
  public static final int title_hello = 2131297249;
  
  public static final int title_introduction = 2131297250;
  
  public static final int title_language = 2131297251;
  
  public static final int title_notice = 2131297252;
  
  public static final int title_score = 2131297253;
  
  public static final int title_size = 2131297254;
  
  public static final int title_teaching = 2131297255;
  
  public static final int title_template = 2131297256;
  
  public static final int title_top = 2131297257;
  
  public static final int toolbar = 2131297258;
  
  public static final int top = 2131297259;
  
  public static final int topLayout = 2131297260;
  
  public static final int topPanel = 2131297261;
  
  public static final int touch_outside = 2131297262;
  
  /**
   * The seven tp_ fields take 2131297263 to 2131297269.
   */
  public static final int tp_layout_ad = 2131297263;
  
  public static final int tp_mopub_native_main_image = 2131297264;
  
  public static final int tp_native_cta_btn = 2131297265;
  
  public static final int tp_native_icon_image = 2131297266;
  
  public static final int tp_native_main_image = 2131297267;
  
  public static final int tp_native_text = 2131297268;
  
  public static final int tp_native_title = 2131297269;
  
  public static final int trans_text = 2131297270;
  
  public static final int transition_current_scene = 2131297271;
  
  public static final int transition_layout_save = 2131297272;
  
  public static final int transition_position = 2131297273;
  
  public static final int transition_scene_layoutid_cache = 2131297274;
  
  public static final int transition_transform = 2131297275;
  
  public static final int translate_ball = 2131297276;
  
  public static final int translate_ball_switch = 2131297277;
  
  public static final int translate_btn = 2131297278;
  
  public static final int translate_et = 2131297279;
  
  public static final int translate_result_tv = 2131297280;
  
  public static final int translation = 2131297281;
  
  /**
   * The tt_ prefix opens the second-largest block: 285 fields from 2131297282 to 2131297566, with
   * no foreign names inside it.
   */
  public static final int tt_ad_closed_page_logo = 2131297282;
  
  public static final int tt_ad_closed_text = 2131297283;
  
  public static final int tt_ad_container = 2131297284;
  
  public static final int tt_ad_endcard_logo = 2131297285;
  
  public static final int tt_ad_landing_page_loading_logo = 2131297286;
  
  public static final int tt_ad_loading_logo = 2131297287;
  
  public static final int tt_ad_logo = 2131297288;
  
  public static final int tt_ad_logo_layout = 2131297289;
  
  public static final int tt_ad_report_app_package_name = 2131297290;
  
  public static final int tt_ad_report_app_version = 2131297291;
  
  public static final int tt_ad_report_close_button = 2131297292;
  
  public static final int tt_ad_report_copy_button = 2131297293;
  
  public static final int tt_ad_report_creative_info = 2131297294;
  
  public static final int tt_ad_report_device = 2131297295;
  
  public static final int tt_ad_report_os = 2131297296;
  
  public static final int tt_ad_report_sdk_version = 2131297297;
  
  public static final int tt_app_icon = 2131297298;
  
  public static final int tt_app_name = 2131297299;
  
  public static final int tt_back_container = 2131297300;
  
  public static final int tt_back_container_des = 2131297301;
  
  public static final int tt_back_container_download = 2131297302;
  
  public static final int tt_back_container_icon = 2131297303;
  
  public static final int tt_back_container_title = 2131297304;
  
  public static final int tt_backup_draw_bg = 2131297305;
  
  public static final int tt_backup_logoLayout = 2131297306;
  
  public static final int tt_banner_mute = 2131297307;
  
  public static final int tt_battery_time_layout = 2131297308;
  
  public static final int tt_bottom_bar = 2131297309;
  
  public static final int tt_bottom_bar_back = 2131297310;
  
  public static final int tt_bottom_bar_forward = 2131297311;
  
  public static final int tt_bottom_bar_go_to_browser = 2131297312;
  
  public static final int tt_bottom_bar_refresh = 2131297313;
  
  public static final int tt_browser_download_btn = 2131297314;
  
  public static final int tt_browser_download_btn_stub = 2131297315;
  
  public static final int tt_browser_new_bottom_bar_view_stub = 2131297316;
  
  public static final int tt_browser_new_title_bar_view_stub = 2131297317;
  
  public static final int tt_browser_progress = 2131297318;
  
  public static final int tt_browser_titlebar_dark_view_stub = 2131297319;
  
  public static final int tt_browser_titlebar_view_stub = 2131297320;
  
  public static final int tt_browser_webview = 2131297321;
  
  public static final int tt_browser_webview_loading = 2131297322;
  
  public static final int tt_browser_webview_page_loading = 2131297323;
  
  public static final int tt_browser_webview_top = 2131297324;
  
  public static final int tt_bu_close = 2131297325;
  
  public static final int tt_bu_desc = 2131297326;
  
  public static final int tt_bu_download = 2131297327;
  
  public static final int tt_bu_icon = 2131297328;
  
  public static final int tt_bu_img = 2131297329;
  
  public static final int tt_bu_name = 2131297330;
  
  public static final int tt_bu_score = 2131297331;
  
  public static final int tt_bu_score_bar = 2131297332;
  
  public static final int tt_bu_title = 2131297333;
  
  public static final int tt_bu_total_title = 2131297334;
  
  public static final int tt_bu_video_container = 2131297335;
  
  public static final int tt_click_lower_non_content_layout = 2131297336;
  
  public static final int tt_click_upper_non_content_layout = 2131297337;
  
  public static final int tt_column_line = 2131297338;
  
  public static final int tt_comment_backup = 2131297339;
  
  public static final int tt_comment_vertical = 2131297340;
  
  public static final int tt_dislike_header_back = 2131297341;
  
  public static final int tt_dislike_header_tv = 2131297342;
  
  public static final int tt_dislike_line1 = 2131297343;
  
  public static final int tt_dislike_title_content = 2131297344;
  
  public static final int tt_filer_words_lv = 2131297345;
  
  public static final int tt_filer_words_lv_second = 2131297346;
  
  public static final int tt_full_ad_app_name = 2131297347;
  
  public static final int tt_full_ad_appname = 2131297348;
  
  public static final int tt_full_ad_desc = 2131297349;
  
  public static final int tt_full_ad_download = 2131297350;
  
  public static final int tt_full_ad_icon = 2131297351;
  
  public static final int tt_full_comment = 2131297352;
  
  public static final int tt_full_desc = 2131297353;
  
  public static final int tt_full_image_full_bar = 2131297354;
  
  public static final int tt_full_image_reward_bar = 2131297355;
  
  public static final int tt_full_img = 2131297356;
  
  public static final int tt_full_rb_score = 2131297357;
  
  public static final int tt_full_reward_video_landing_loading = 2131297358;
  
  public static final int tt_full_reward_video_loading = 2131297359;
  
  public static final int tt_full_reward_video_loading_container = 2131297360;
  
  public static final int tt_full_root = 2131297361;
  
  /**
   * tt_group_image1 to tt_group_image3 take 2131297362 to 2131297364. The value is 2131297361 plus
   * the digit.
   */
  public static final int tt_group_image1 = 2131297362;
  
  public static final int tt_group_image2 = 2131297363;
  
  public static final int tt_group_image3 = 2131297364;
  
  public static final int tt_hand_container = 2131297365;
  
  public static final int tt_id_click_area_type = 2131297366;
  
  public static final int tt_id_click_begin = 2131297367;
  
  public static final int tt_id_click_end = 2131297368;
  
  public static final int tt_id_click_tag = 2131297369;
  
  public static final int tt_id_direction = 2131297370;
  
  public static final int tt_id_is_video_picture = 2131297371;
  
  public static final int tt_id_open_landing_page = 2131297372;
  
  public static final int tt_id_ripple_bg = 2131297373;
  
  public static final int tt_id_root_web_view = 2131297374;
  
  public static final int tt_id_shine_width = 2131297375;
  
  public static final int tt_id_width = 2131297376;
  
  public static final int tt_image = 2131297377;
  
  public static final int tt_image_full_bar = 2131297378;
  
  public static final int tt_image_layout = 2131297379;
  
  public static final int tt_image_reward = 2131297380;
  
  public static final int tt_image_reward_container = 2131297381;
  
  public static final int tt_info_layout = 2131297382;
  
  public static final int tt_insert_ad_img = 2131297383;
  
  public static final int tt_insert_ad_logo = 2131297384;
  
  public static final int tt_insert_ad_text = 2131297385;
  
  public static final int tt_insert_dislike_icon_img = 2131297386;
  
  public static final int tt_insert_express_ad_fl = 2131297387;
  
  public static final int tt_interact_splash_brush_fl = 2131297388;
  
  public static final int tt_interact_splash_brush_hand = 2131297389;
  
  public static final int tt_interact_splash_brush_mask_view = 2131297390;
  
  public static final int tt_interact_splash_brush_text = 2131297391;
  
  public static final int tt_interact_splash_click_bar_text = 2131297392;
  
  public static final int tt_interact_splash_first_step_image = 2131297393;
  
  public static final int tt_interact_splash_progress_img = 2131297394;
  
  public static final int tt_interact_splash_top_img = 2131297395;
  
  public static final int tt_interact_splash_top_text = 2131297396;
  
  public static final int tt_interact_splash_wriggle_layout = 2131297397;
  
  public static final int tt_item_arrow = 2131297398;
  
  public static final int tt_item_tv = 2131297399;
  
  /**
   * tt_iv_up1 to tt_iv_up3 take 2131297400 to 2131297402. The value is 2131297399 plus the digit.
   */
  public static final int tt_iv_up1 = 2131297400;
  
  public static final int tt_iv_up2 = 2131297401;
  
  public static final int tt_iv_up3 = 2131297402;
  
  public static final int tt_landing_page_loading_layout = 2131297403;
  
  public static final int tt_layout_image_group = 2131297404;
  
  public static final int tt_loading_appname = 2131297405;
  
  public static final int tt_loading_icon = 2131297406;
  
  public static final int tt_loading_layout = 2131297407;
  
  public static final int tt_loading_progress_number = 2131297408;
  
  public static final int tt_loading_progressbar = 2131297409;
  
  public static final int tt_loading_progressbar_background = 2131297410;
  
  public static final int tt_loading_tags_container = 2131297411;
  
  public static final int tt_loading_text_1 = 2131297412;
  
  public static final int tt_loading_text_2 = 2131297413;
  
  public static final int tt_loading_tip = 2131297414;
  
  public static final int tt_lp_new_style_container = 2131297415;
  
  public static final int tt_main_image = 2131297416;
  
  public static final int tt_message = 2131297417;
  
  public static final int tt_native_video_container = 2131297418;
  
  public static final int tt_native_video_frame = 2131297419;
  
  public static final int tt_native_video_img_cover = 2131297420;
  
  public static final int tt_native_video_img_cover_viewStub = 2131297421;
  
  public static final int tt_native_video_img_id = 2131297422;
  
  public static final int tt_native_video_layout = 2131297423;
  
  public static final int tt_native_video_play = 2131297424;
  
  public static final int tt_native_video_titlebar = 2131297425;
  
  public static final int tt_negtive = 2131297426;
  
  public static final int tt_open_ad_back_image = 2131297427;
  
  public static final int tt_open_ad_click_button = 2131297428;
  
  public static final int tt_open_ad_container = 2131297429;
  
  public static final int tt_open_ad_image = 2131297430;
  
  public static final int tt_open_ad_video_container = 2131297431;
  
  public static final int tt_pangle_ad_btn = 2131297432;
  
  public static final int tt_pangle_ad_close_layout = 2131297433;
  
  public static final int tt_pangle_ad_content = 2131297434;
  
  public static final int tt_pangle_ad_content_layout = 2131297435;
  
  public static final int tt_pangle_ad_icon = 2131297436;
  
  public static final int tt_pangle_ad_icon_adapter = 2131297437;
  
  public static final int tt_pangle_ad_image_layout = 2131297438;
  
  public static final int tt_pangle_ad_logo = 2131297439;
  
  public static final int tt_pangle_ad_main_img = 2131297440;
  
  public static final int tt_pangle_ad_root = 2131297441;
  
  public static final int tt_pangle_ad_score = 2131297442;
  
  public static final int tt_pangle_ad_score_num = 2131297443;
  
  public static final int tt_pangle_ad_title = 2131297444;
  
  public static final int tt_playable_ad_close = 2131297445;
  
  public static final int tt_playable_ad_close_layout = 2131297446;
  
  public static final int tt_playable_ad_dislike = 2131297447;
  
  public static final int tt_playable_ad_mute = 2131297448;
  
  public static final int tt_playable_loading = 2131297449;
  
  public static final int tt_playable_pb_view = 2131297450;
  
  public static final int tt_playable_play = 2131297451;
  
  public static final int tt_playable_progress_tip = 2131297452;
  
  public static final int tt_positive = 2131297453;
  
  public static final int tt_privacy_accept_btn = 2131297454;
  
  public static final int tt_privacy_back = 2131297455;
  
  public static final int tt_privacy_back_layout = 2131297456;
  
  public static final int tt_privacy_introduce_msg = 2131297457;
  
  public static final int tt_privacy_reject_btn = 2131297458;
  
  public static final int tt_privacy_webview = 2131297459;
  
  public static final int tt_ratio_image_view = 2131297460;
  
  public static final int tt_rb_score = 2131297461;
  
  public static final int tt_rb_score_backup = 2131297462;
  
  public static final int tt_real_top_layout_proxy = 2131297463;
  
  public static final int tt_reward_ad_appname = 2131297464;
  
  public static final int tt_reward_ad_appname_backup = 2131297465;
  
  public static final int tt_reward_ad_description = 2131297466;
  
  public static final int tt_reward_ad_download = 2131297467;
  
  public static final int tt_reward_ad_download_backup = 2131297468;
  
  public static final int tt_reward_ad_download_layout = 2131297469;
  
  public static final int tt_reward_ad_icon = 2131297470;
  
  public static final int tt_reward_ad_icon_backup = 2131297471;
  
  public static final int tt_reward_browser_webview = 2131297472;
  
  public static final int tt_reward_browser_webview_loading = 2131297473;
  
  public static final int tt_reward_full_endcard_backup = 2131297474;
  
  public static final int tt_reward_full_endcard_backup_container = 2131297475;
  
  public static final int tt_reward_full_endcard_vast = 2131297476;
  
  public static final int tt_reward_full_endcard_vast_image = 2131297477;
  
  public static final int tt_reward_full_endcard_vast_web = 2131297478;
  
  public static final int tt_reward_full_frame_endcard = 2131297479;
  
  public static final int tt_reward_full_frame_loading = 2131297480;
  
  public static final int tt_reward_full_frame_native = 2131297481;
  
  public static final int tt_reward_full_frame_top = 2131297482;
  
  public static final int tt_reward_loading_container = 2131297483;
  
  public static final int tt_reward_playable_loading = 2131297484;
  
  public static final int tt_reward_root = 2131297485;
  
  public static final int tt_rl_download = 2131297486;
  
  public static final int tt_root_view = 2131297487;
  
  public static final int tt_splash_arrow_group = 2131297488;
  
  public static final int tt_splash_rock_img = 2131297489;
  
  public static final int tt_splash_rock_text = 2131297490;
  
  public static final int tt_splash_rock_top_text = 2131297491;
  
  public static final int tt_splash_slide_up_bg = 2131297492;
  
  public static final int tt_splash_slide_up_circle = 2131297493;
  
  public static final int tt_splash_slide_up_contain = 2131297494;
  
  public static final int tt_splash_slide_up_finger = 2131297495;
  
  public static final int tt_splash_slide_up_guide_bar = 2131297496;
  
  public static final int tt_splash_unlock_btn = 2131297497;
  
  public static final int tt_splash_unlock_empty = 2131297498;
  
  public static final int tt_splash_unlock_go = 2131297499;
  
  public static final int tt_splash_unlock_text = 2131297500;
  
  public static final int tt_title = 2131297501;
  
  public static final int tt_title_bar = 2131297502;
  
  public static final int tt_title_bar_browser_progress = 2131297503;
  
  public static final int tt_title_bar_close = 2131297504;
  
  public static final int tt_title_bar_feedback = 2131297505;
  
  public static final int tt_title_bar_title = 2131297506;
  
  public static final int tt_titlebar_back = 2131297507;
  
  public static final int tt_titlebar_browser_progress = 2131297508;
  
  public static final int tt_titlebar_close = 2131297509;
  
  public static final int tt_titlebar_debug_info = 2131297510;
  
  public static final int tt_titlebar_dislike = 2131297511;
  
  public static final int tt_titlebar_go_to_webview = 2131297512;
  
  public static final int tt_titlebar_title = 2131297513;
  
  public static final int tt_top_back = 2131297514;
  
  public static final int tt_top_countdown = 2131297515;
  
  public static final int tt_top_dislike = 2131297516;
  
  public static final int tt_top_layout_proxy = 2131297517;
  
  public static final int tt_top_mute = 2131297518;
  
  public static final int tt_top_skip = 2131297519;
  
  public static final int tt_tv_but_text = 2131297520;
  
  public static final int tt_tv_shake_text = 2131297521;
  
  public static final int tt_up_slide = 2131297522;
  
  public static final int tt_up_slide_image = 2131297523;
  
  public static final int tt_user_info = 2131297524;
  
  /**
   * The tt_video_ subgroup runs from this field at 2131297525 to the end of the tt_ block at
   * 2131297566, which is 42 fields.
   */
  public static final int tt_video_ad_bottom_layout = 2131297525;
  
  public static final int tt_video_ad_button = 2131297526;
  
  public static final int tt_video_ad_button_draw = 2131297527;
  
  public static final int tt_video_ad_close = 2131297528;
  
  public static final int tt_video_ad_close_layout = 2131297529;
  
  public static final int tt_video_ad_cover = 2131297530;
  
  public static final int tt_video_ad_cover_center_layout = 2131297531;
  
  public static final int tt_video_ad_cover_center_layout_draw = 2131297532;
  
  public static final int tt_video_ad_covers = 2131297533;
  
  public static final int tt_video_ad_finish_cover_image = 2131297534;
  
  public static final int tt_video_ad_full_screen = 2131297535;
  
  public static final int tt_video_ad_logo_image = 2131297536;
  
  public static final int tt_video_ad_name = 2131297537;
  
  public static final int tt_video_ad_replay = 2131297538;
  
  public static final int tt_video_back = 2131297539;
  
  public static final int tt_video_btn_ad_image_tv = 2131297540;
  
  public static final int tt_video_close = 2131297541;
  
  public static final int tt_video_container_back = 2131297542;
  
  public static final int tt_video_container_root = 2131297543;
  
  public static final int tt_video_current_time = 2131297544;
  
  public static final int tt_video_draw_layout_viewStub = 2131297545;
  
  public static final int tt_video_fullscreen_back = 2131297546;
  
  public static final int tt_video_loading_cover_image = 2131297547;
  
  public static final int tt_video_loading_progress = 2131297548;
  
  public static final int tt_video_loading_retry = 2131297549;
  
  public static final int tt_video_loading_retry_layout = 2131297550;
  
  public static final int tt_video_play = 2131297551;
  
  public static final int tt_video_retry = 2131297552;
  
  public static final int tt_video_retry_des = 2131297553;
  
  public static final int tt_video_reward_bar = 2131297554;
  
  public static final int tt_video_reward_container = 2131297555;
  
  public static final int tt_video_seekbar = 2131297556;
  
  public static final int tt_video_time_left_time = 2131297557;
  
  public static final int tt_video_time_play = 2131297558;
  
  public static final int tt_video_title = 2131297559;
  
  public static final int tt_video_top_layout = 2131297560;
  
  public static final int tt_video_top_title = 2131297561;
  
  public static final int tt_video_traffic_continue_play_btn = 2131297562;
  
  public static final int tt_video_traffic_continue_play_tv = 2131297563;
  
  public static final int tt_video_traffic_tip_layout = 2131297564;
  
  public static final int tt_video_traffic_tip_layout_viewStub = 2131297565;
  
  /**
   * This is the last tt_ field, at 2131297566. tutorial_entrance_iv follows at 2131297567 because
   * u comes after t in the second position.
   */
  public static final int tt_video_traffic_tip_tv = 2131297566;
  
  public static final int tutorial_entrance_iv = 2131297567;
  
  /**
   * tvCopyRight (2131297568) comes before the tv_ group because uppercase C has a lower code than
   * the underscore. The 49 tv_ fields then run from 2131297569 to 2131297617.
   */
  public static final int tvCopyRight = 2131297568;
  
  public static final int tv_accept = 2131297569;
  
  public static final int tv_ad_daoliu_title = 2131297570;
  
  public static final int tv_closeButton = 2131297571;
  
  public static final int tv_contact_us = 2131297572;
  
  public static final int tv_content = 2131297573;
  
  public static final int tv_copy = 2131297574;
  
  public static final int tv_copyButton = 2131297575;
  
  public static final int tv_customer_service = 2131297576;
  
  public static final int tv_deny = 2131297577;
  
  public static final int tv_dialog_content = 2131297578;
  
  public static final int tv_dialog_title = 2131297579;
  
  public static final int tv_go = 2131297580;
  
  public static final int tv_jump_over = 2131297581;
  
  public static final int tv_latter = 2131297582;
  
  public static final int tv_loading = 2131297583;
  
  public static final int tv_martian = 2131297584;
  
  public static final int tv_mic_from = 2131297585;
  
  public static final int tv_mic_to = 2131297586;
  
  public static final int tv_month = 2131297587;
  
  public static final int tv_month_fee = 2131297588;
  
  public static final int tv_name = 2131297589;
  
  public static final int tv_number = 2131297590;
  
  public static final int tv_ok = 2131297591;
  
  public static final int tv_onetime = 2131297592;
  
  public static final int tv_onetime_fee = 2131297593;
  
  public static final int tv_others_lan = 2131297594;
  
  public static final int tv_share = 2131297595;
  
  /**
   * tv_six_month, tv_six_month_fee and tv_six_month_fee_by take 2131297596, 2131297597 and
   * 2131297598. Each name is a prefix of the next, which fixes their order.
   */
  public static final int tv_six_month = 2131297596;
  
  public static final int tv_six_month_fee = 2131297597;
  
  public static final int tv_six_month_fee_by = 2131297598;
  
  public static final int tv_skip_ad = 2131297599;
  
  public static final int tv_sub_prompt = 2131297600;
  
  public static final int tv_symbol = 2131297601;
  
  public static final int tv_time = 2131297602;
  
  public static final int tv_title = 2131297603;
  
  public static final int tv_title_content = 2131297604;
  
  public static final int tv_title_middle = 2131297605;
  
  public static final int tv_title_name = 2131297606;
  
  public static final int tv_title_right = 2131297607;
  
  public static final int tv_toolbar_title = 2131297608;
  
  public static final int tv_trans = 2131297609;
  
  public static final int tv_trans_from = 2131297610;
  
  public static final int tv_trans_to = 2131297611;
  
  public static final int tv_translation = 2131297612;
  
  public static final int tv_user_id = 2131297613;
  
  public static final int tv_welcome = 2131297614;
  
  public static final int tv_year = 2131297615;
  
  public static final int tv_year_fee = 2131297616;
  
  public static final int tv_yours_lan = 2131297617;
  
  public static final int txt_cancel = 2131297618;
  
  public static final int txt_pay_result = 2131297619;
  
  public static final int unchecked = 2131297620;
  
  public static final int uniform = 2131297621;
  
  public static final int unknown = 2131297622;
  
  public static final int unlabeled = 2131297623;
  
  public static final int up = 2131297624;
  
  public static final int useLogo = 2131297625;
  
  public static final int user_name = 2131297626;
  
  public static final int user_photo = 2131297627;
  
  /**
   * The nine userguide_ fields run from 2131297628 to 2131297636.
   */
  public static final int userguide_alert_iv = 2131297628;
  
  public static final int userguide_container = 2131297629;
  
  public static final int userguide_entrance_container = 2131297630;
  
  public static final int userguide_finish_iv = 2131297631;
  
  public static final int userguide_finish_notice_tv = 2131297632;
  
  public static final int userguide_notice_tv = 2131297633;
  
  public static final int userguide_notice_tv_container = 2131297634;
  
  public static final int userguide_progress_view = 2131297635;
  
  public static final int userguide_videoview = 2131297636;
  
  public static final int v_red_tip_update = 2131297637;
  
  public static final int videoview_container = 2131297638;
  
  public static final int videoview_placeholder_iv = 2131297639;
  
  public static final int view = 2131297640;
  
  public static final int view_dot = 2131297641;
  
  public static final int view_offset_helper = 2131297642;
  
  public static final int visible = 2131297643;
  
  /**
   * wave1 to wave5 take 2131297644 to 2131297648 and come before wave_container at 2131297649,
   * because digits have lower codes than the underscore.
   */
  public static final int wave1 = 2131297644;
  
  public static final int wave2 = 2131297645;
  
  public static final int wave3 = 2131297646;
  
  public static final int wave4 = 2131297647;
  
  public static final int wave5 = 2131297648;
  
  public static final int wave_container = 2131297649;
  
  public static final int webView = 2131297650;
  
  public static final int wide = 2131297651;
  
  public static final int withText = 2131297652;
  
  public static final int wordArtLayout = 2131297653;
  
  public static final int wrap = 2131297654;
  
  public static final int wrap_content = 2131297655;
  
  public static final int xRecyclerView = 2131297656;
  
  public static final int zoom = 2131297657;
  
  public static final int zoomCenter = 2131297658;
  
  public static final int zoomFade = 2131297659;
  
  /**
   * This is the highest value, 2131297660, which equals 2131296256 + 1404. That matches 1405
   * fields rising by one each from the first.
   */
  public static final int zoomStack = 2131297660;
  
  /**
   * The constructor is private and empty, so no instance can be created outside this class, and
   * the final modifier blocks subclassing. Callers reach the values only through the static
   * fields.
   */
  private R$id() {}
}
