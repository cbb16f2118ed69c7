/*
 * Gives each layout name a fixed int identifier, one public static field per name, so a caller
 * reads R$layout.ksad_skip_view to get 2131493131. Within each run the values climb by exactly one
 * per field in declaration order, as from 2131493013 up to 2131493162, and then jump between runs,
 * so no identifier should be derived from another by adding an offset. The fields are not final,
 * so they are not compile-time constants. They cannot be switch case labels, they are read from
 * this class at run time, and an assignment anywhere changes the value every later reader sees.
 */
package com.lzy.client.adg;

/**
 * Final, and paired with the private constructor below, so the class cannot be subclassed or
 * instantiated from other classes and its fields are reached only through the class name.
 */
public final class R$layout {
  /**
   * Starts the first run of identifiers at 2131493013. Each later field in this run is one higher,
   * so ksad_activity_ad_video_webview is 2131493014.
   */
  public static int ksad_activity_ad_land_page = 2131493013;
  
  public static int ksad_activity_ad_video_webview = 2131493014;
  
  public static int ksad_activity_ad_webview = 2131493015;
  
  public static int ksad_activity_apk_info_landscape = 2131493016;
  
  public static int ksad_activity_feed_download = 2131493017;
  
  /**
   * The three fullscreen names, native, tk and video_legacy, take 2131493018, 2131493019 and
   * 2131493020. None is an alias of another, so picking a different name yields a different
   * number.
   */
  public static int ksad_activity_fullscreen_native = 2131493018;
  
  public static int ksad_activity_fullscreen_tk = 2131493019;
  
  public static int ksad_activity_fullscreen_video_legacy = 2131493020;
  
  public static int ksad_activity_land_page_horizontal = 2131493021;
  
  public static int ksad_activity_landpage = 2131493022;
  
  public static int ksad_activity_playable = 2131493023;
  
  public static int ksad_activity_preview_topbar = 2131493024;
  
  /**
   * The reward names neo, neo_native, preview and video_legacy hold 2131493025 through 2131493028
   * in that order, with one value per name and no sharing.
   */
  public static int ksad_activity_reward_neo = 2131493025;
  
  public static int ksad_activity_reward_neo_native = 2131493026;
  
  public static int ksad_activity_reward_preview = 2131493027;
  
  public static int ksad_activity_reward_video_legacy = 2131493028;
  
  public static int ksad_activity_simple_ad_webview = 2131493029;
  
  public static int ksad_activity_title_bar = 2131493030;
  
  public static int ksad_ad_land_page_native = 2131493031;
  
  public static int ksad_ad_landingpage_layout = 2131493032;
  
  public static int ksad_ad_web_card_layout = 2131493033;
  
  public static int ksad_app_score = 2131493034;
  
  public static int ksad_author_icon = 2131493035;
  
  public static int ksad_auto_close = 2131493036;
  
  public static int ksad_card_tips = 2131493037;
  
  public static int ksad_common_app_card = 2131493038;
  
  /**
   * The _land name gets its own value, 2131493039, one above ksad_common_app_card at 2131493038,
   * so choosing between the two cards means choosing between these two fields.
   */
  public static int ksad_common_app_card_land = 2131493039;
  
  public static int ksad_content_alliance_toast = 2131493040;
  
  /**
   * The three toast names, plain, _2 and _light, hold 2131493040, 2131493041 and 2131493042, and
   * the suffixes change nothing but which number is read.
   */
  public static int ksad_content_alliance_toast_2 = 2131493041;
  
  public static int ksad_content_alliance_toast_light = 2131493042;
  
  public static int ksad_datail_webview_container = 2131493043;
  
  public static int ksad_detail_webview = 2131493044;
  
  public static int ksad_download_dialog_layout = 2131493045;
  
  public static int ksad_download_progress_bar = 2131493046;
  
  public static int ksad_download_progress_layout = 2131493047;
  
  /**
   * The five ksad_draw_ names run from 2131493048 for draw_card_app to 2131493052 for
   * draw_video_tailframe, and they keep the one-step pattern because they are declared back to
   * back.
   */
  public static int ksad_draw_card_app = 2131493048;
  
  public static int ksad_draw_card_h5 = 2131493049;
  
  public static int ksad_draw_download_bar = 2131493050;
  
  public static int ksad_draw_layout = 2131493051;
  
  public static int ksad_draw_video_tailframe = 2131493052;
  
  public static int ksad_endcard_close_view = 2131493053;
  
  public static int ksad_feed_app_download = 2131493054;
  
  public static int ksad_feed_label_dislike = 2131493055;
  
  public static int ksad_feed_open_h5 = 2131493056;
  
  public static int ksad_feed_shake = 2131493057;
  
  /**
   * Eight feed text layouts follow, from 2131493058 for above_group_image through 2131493065 for
   * right_image. The placement words in the names are the only thing telling them apart here.
   */
  public static int ksad_feed_text_above_group_image = 2131493058;
  
  public static int ksad_feed_text_above_image = 2131493059;
  
  public static int ksad_feed_text_above_video = 2131493060;
  
  public static int ksad_feed_text_below_image = 2131493061;
  
  public static int ksad_feed_text_below_video = 2131493062;
  
  public static int ksad_feed_text_immerse_image = 2131493063;
  
  public static int ksad_feed_text_left_image = 2131493064;
  
  public static int ksad_feed_text_right_image = 2131493065;
  
  public static int ksad_feed_tkview = 2131493066;
  
  public static int ksad_feed_video = 2131493067;
  
  public static int ksad_feed_video_palyer_controller = 2131493068;
  
  public static int ksad_feed_webview = 2131493069;
  
  public static int ksad_fullscreen_detail_top_toolbar = 2131493070;
  
  public static int ksad_fullscreen_end_top_toolbar = 2131493071;
  
  public static int ksad_hand_slide = 2131493072;
  
  public static int ksad_image_player_sweep = 2131493073;
  
  public static int ksad_install_dialog = 2131493074;
  
  public static int ksad_install_tips = 2131493075;
  
  public static int ksad_install_tips_bottom = 2131493076;
  
  /**
   * Ten interstitial names sit at 2131493077 through 2131493086. Adding one to an identifier
   * reaches the next name here only because of declaration order, and nothing in the class
   * enforces that.
   */
  public static int ksad_interstitial = 2131493077;
  
  public static int ksad_interstitial_aggregate_manual_tips = 2131493078;
  
  public static int ksad_interstitial_download = 2131493079;
  
  public static int ksad_interstitial_exit_intercept_dialog = 2131493080;
  
  public static int ksad_interstitial_left_slide_to_next = 2131493081;
  
  public static int ksad_interstitial_multi_ad = 2131493082;
  
  public static int ksad_interstitial_native = 2131493083;
  
  public static int ksad_interstitial_native_above = 2131493084;
  
  public static int ksad_interstitial_native_element = 2131493085;
  
  public static int ksad_interstitial_right_slide_to_return = 2131493086;
  
  public static int ksad_interstitial_toast_layout = 2131493087;
  
  public static int ksad_layout_splash_slideview = 2131493088;
  
  public static int ksad_live_origin_dialog = 2131493089;
  
  public static int ksad_live_subscribe_card = 2131493090;
  
  public static int ksad_live_subscribe_dialog = 2131493091;
  
  public static int ksad_live_subscribe_end_dialog = 2131493092;
  
  public static int ksad_logo_layout = 2131493093;
  
  public static int ksad_native_live_layout = 2131493094;
  
  public static int ksad_native_video_layout = 2131493095;
  
  public static int ksad_no_title_common_dialog_content_layout = 2131493096;
  
  /**
   * The three download notification layouts, completed, progress_with_control and
   * progress_without_control, have 2131493097, 2131493098 and 2131493099, so the with-control and
   * without-control cases are two separate fields.
   */
  public static int ksad_notification_download_completed = 2131493097;
  
  public static int ksad_notification_download_progress_with_control = 2131493098;
  
  public static int ksad_notification_download_progress_without_control = 2131493099;
  
  public static int ksad_playable_end_info = 2131493100;
  
  public static int ksad_playable_pre_tips = 2131493101;
  
  public static int ksad_promote_ad_click = 2131493102;
  
  public static int ksad_push_ad_container = 2131493103;
  
  public static int ksad_reward_actionbar_live_shop = 2131493104;
  
  public static int ksad_reward_actionbar_origin_live_base = 2131493105;
  
  public static int ksad_reward_apk_info_card = 2131493106;
  
  public static int ksad_reward_apk_info_card_native = 2131493107;
  
  /**
   * Tag item and white tag item are 2131493108 and 2131493109, distinct numbers for the two names.
   */
  public static int ksad_reward_apk_info_card_tag_item = 2131493108;
  
  public static int ksad_reward_apk_info_card_tag_white_item = 2131493109;
  
  public static int ksad_reward_coupon_dialog = 2131493110;
  
  public static int ksad_reward_detail_top_toolbar = 2131493111;
  
  public static int ksad_reward_end_top_toolbar = 2131493112;
  
  public static int ksad_reward_jinniu_dialog = 2131493113;
  
  public static int ksad_reward_jinniu_end = 2131493114;
  
  public static int ksad_reward_live_end_page = 2131493115;
  
  public static int ksad_reward_order_card = 2131493116;
  
  public static int ksad_reward_order_card_coupon = 2131493117;
  
  public static int ksad_reward_order_dialog = 2131493118;
  
  public static int ksad_reward_order_end_dialog = 2131493119;
  
  public static int ksad_reward_order_jinniu = 2131493120;
  
  public static int ksad_reward_playend_native = 2131493121;
  
  public static int ksad_reward_task_dialog_dash = 2131493122;
  
  public static int ksad_reward_task_launch_app_dialog = 2131493123;
  
  /**
   * The checked and unchecked step items differ by one, 2131493124 and 2131493125, but only
   * because of where they are declared, so the other state has to be read from the other field.
   */
  public static int ksad_reward_task_step_item_checked = 2131493124;
  
  public static int ksad_reward_task_step_item_unchecked = 2131493125;
  
  public static int ksad_reward_time_close_dialog = 2131493126;
  
  public static int ksad_reward_video_area = 2131493127;
  
  public static int ksad_seconed_confirm_dialog_layout = 2131493128;
  
  public static int ksad_shake_center = 2131493129;
  
  public static int ksad_shake_tips_title = 2131493130;
  
  public static int ksad_skip_view = 2131493131;
  
  public static int ksad_splash_action_native = 2131493132;
  
  public static int ksad_splash_bottom_view = 2131493133;
  
  public static int ksad_splash_end_card_native = 2131493134;
  
  public static int ksad_splash_rotate_layout = 2131493135;
  
  public static int ksad_splash_screen_layout = 2131493136;
  
  public static int ksad_splash_shake_layout = 2131493137;
  
  public static int ksad_splash_slidelayout = 2131493138;
  
  public static int ksad_split_land_page = 2131493139;
  
  public static int ksad_split_mini_video = 2131493140;
  
  public static int ksad_tk_page = 2131493141;
  
  public static int ksad_toast_corner = 2131493142;
  
  public static int ksad_video_action_bar_landscape_layout = 2131493143;
  
  public static int ksad_video_action_bar_portrait_layout = 2131493144;
  
  public static int ksad_video_actionbar_app_landscape = 2131493145;
  
  public static int ksad_video_actionbar_app_portrait = 2131493146;
  
  public static int ksad_video_actionbar_h5 = 2131493147;
  
  public static int ksad_video_close_dialog = 2131493148;
  
  public static int ksad_video_close_extend_dialog = 2131493149;
  
  public static int ksad_video_play_bar_app_portrait_for_live = 2131493150;
  
  /**
   * Six tf_bar names run from 2131493151 to 2131493156, and the four tf_view names that follow run
   * from 2131493157 to 2131493160, so each orientation combination has its own number.
   */
  public static int ksad_video_tf_bar_app_landscape = 2131493151;
  
  public static int ksad_video_tf_bar_app_portrait_horizontal = 2131493152;
  
  public static int ksad_video_tf_bar_app_portrait_vertical = 2131493153;
  
  public static int ksad_video_tf_bar_h5_landscape = 2131493154;
  
  public static int ksad_video_tf_bar_h5_portrait_horizontal = 2131493155;
  
  public static int ksad_video_tf_bar_h5_portrait_vertical = 2131493156;
  
  public static int ksad_video_tf_view_landscape_horizontal = 2131493157;
  
  public static int ksad_video_tf_view_landscape_vertical = 2131493158;
  
  public static int ksad_video_tf_view_portrait_horizontal = 2131493159;
  
  public static int ksad_video_tf_view_portrait_vertical = 2131493160;
  
  public static int ksad_video_tk_dialog_layout = 2131493161;
  
  /**
   * This is the last value of the first run, 2131493162, and all 150 fields from 2131493013 up to
   * here step by exactly one.
   */
  public static int ksad_web_exit_intercept_content_layout = 2131493162;
  
  /**
   * A new run starts here at 2131493178, sixteen above the previous field's 2131493162.
   * Subtracting two identifiers from different runs therefore does not count the fields between
   * them.
   */
  public static int listitem_ad_compliance_layout = 2131493178;
  
  public static int listitem_ad_download_btn_layout = 2131493179;
  
  public static int listitem_ad_group_pic = 2131493180;
  
  public static int listitem_ad_icon_source_layout = 2131493181;
  
  public static int listitem_ad_large_pic = 2131493182;
  
  public static int listitem_ad_large_video = 2131493183;
  
  public static int listitem_ad_small_pic = 2131493184;
  
  public static int listitem_ad_title_creative_btn_layout = 2131493185;
  
  public static int listitem_ad_vertical_pic = 2131493186;
  
  /**
   * Closes the second run, whose ten fields go from 2131493178 to 2131493187.
   */
  public static int live_init_progress_dialog = 2131493187;
  
  /**
   * The third run starts at 2131493208, twenty-one above 2131493187. The mediation_ names repeat
   * every listitem_ name except compliance_layout but with their own values: listitem_ad_group_pic
   * is 2131493180 while mediation_listitem_ad_group_pic is 2131493209, so one set cannot be used
   * in place of the other.
   */
  public static int mediation_listitem_ad_download_btn_layout = 2131493208;
  
  public static int mediation_listitem_ad_group_pic = 2131493209;
  
  public static int mediation_listitem_ad_icon_source_layout = 2131493210;
  
  public static int mediation_listitem_ad_large_pic = 2131493211;
  
  public static int mediation_listitem_ad_large_video = 2131493212;
  
  public static int mediation_listitem_ad_small_pic = 2131493213;
  
  public static int mediation_listitem_ad_title_creative_btn_layout = 2131493214;
  
  public static int mediation_listitem_ad_vertical_pic = 2131493215;
  
  /**
   * The final run starts at 2131493279, sixty-four above 2131493215, and steps by one per field to
   * 2131493284 on the last field.
   */
  public static int tt_appdownloader_notification_layout = 2131493279;
  
  public static int ttdownloader_activity_app_detail_info = 2131493280;
  
  public static int ttdownloader_activity_app_privacy_policy = 2131493281;
  
  public static int ttdownloader_dialog_appinfo = 2131493282;
  
  public static int ttdownloader_dialog_select_operation = 2131493283;
  
  public static int ttdownloader_item_permission = 2131493284;

  /**
   * Empty and private, so no code outside the class can create an instance, and there is no
   * instance state to create.
   */
  private R$layout() {}
}
