/*
 * Gives each string name a fixed int identifier, one mutable public static field per name, in a
 * class that cannot be instantiated. Most fields run in rising order, from 2131820577 for
 * admob_adapter_banner up to 2131821045 for tt_appdownloader_wifi_required_title. The block
 * declared after that has lower values out of order, so declaration order says nothing about
 * numeric order. Each field holds only a number, so any text a name refers to must be fetched by
 * that number. None of the fields is final, so assigning a new value changes it for every later
 * reader.
 */
package com.lzy.client.adg;

public final class R$string {

  /**
   * The four admob_adapter_ names take 2131820577 to 2131820580, and the mopub_adapter_ names
   * further down repeat the same suffixes at 2131820845 to 2131820848.
   */
  public static int admob_adapter_banner = 2131820577;

  public static int admob_adapter_full = 2131820578;

  public static int admob_adapter_interstitial = 2131820579;

  public static int admob_adapter_reward = 2131820580;

  /**
   * The five admob_ id names, 2131820581 through 2131820585, hold int identifiers, not the ids as
   * text, so the actual string has to be looked up by this number.
   */
  public static int admob_app_id = 2131820581;

  public static int admob_banner_id = 2131820582;

  public static int admob_full_video_id = 2131820583;

  public static int admob_interstitial_id = 2131820584;

  public static int admob_reward_video_id = 2131820585;

  /**
   * The value 2131820620 is one below banner_media_id's 2131820621 at the end of the class, so
   * names that are neighbours in number are not neighbours in the file.
   */
  public static int banner_bidding_media_id = 2131820620;

  public static int demo_ad = 2131820658;

  public static int demo_reward_feedback = 2131820659;
  
  /**
   * The express and native draw names differ by one, 2131820660 and 2131820661, and the field a
   * caller passes decides which identifier it gets.
   */
  public static int draw_express_media_id = 2131820660;
  
  public static int draw_native_media_id = 2131820661;

  public static int express_native_ad = 2131820683;
  
  public static int full_media_id = 2131820692;
  
  public static int i = 2131820698;
  
  public static int init_csj_sdk = 2131820702;
  
  /**
   * The two interstitial_full names, full and interstitial, are separate values, 2131820705 and
   * 2131820706, despite their shared prefix.
   */
  public static int interstitial_full_full_media_id = 2131820705;
  
  public static int interstitial_full_interstitial_media_id = 2131820706;
  
  /**
   * A run of 34 ksad_ strings goes from 2131820708 to 2131820741, one step per field.
   */
  public static int ksad_ad_default_username_normal = 2131820708;
  
  public static int ksad_card_tips_interested = 2131820709;
  
  public static int ksad_card_tips_pre = 2131820710;
  
  public static int ksad_click_immediate = 2131820711;
  
  public static int ksad_data_error_toast = 2131820712;
  
  public static int ksad_deep_link_dialog_content = 2131820713;
  
  public static int ksad_default_no_more_tip_or_toast_txt = 2131820714;
  
  public static int ksad_download_kwai_waiting = 2131820715;
  
  public static int ksad_half_page_loading_error_tip = 2131820716;
  
  public static int ksad_install_tips = 2131820717;
  
  public static int ksad_launch_tips = 2131820718;
  
  public static int ksad_leave_persist = 2131820719;
  
  public static int ksad_left_slide_to_next = 2131820720;
  
  public static int ksad_live_end = 2131820721;
  
  public static int ksad_network_error_toast = 2131820722;
  
  /**
   * The negative and positive button titles are 2131820723 and 2131820724, so swapping the two
   * field references swaps the identifier each caller passes.
   */
  public static int ksad_no_title_common_dialog_negativebtn_title = 2131820723;
  
  public static int ksad_no_title_common_dialog_positivebtn_title = 2131820724;
  
  public static int ksad_page_load_no_more_tip = 2131820725;
  
  public static int ksad_page_loading_data_error_sub_title = 2131820726;
  
  public static int ksad_page_loading_data_error_title = 2131820727;
  
  public static int ksad_page_loading_error_retry = 2131820728;
  
  public static int ksad_page_loading_network_error_sub_title = 2131820729;
  
  public static int ksad_page_loading_network_error_title = 2131820730;
  
  /**
   * The four request_install names run from 2131820731 to 2131820734 in the order content,
   * nagative, positive and title.
   */
  public static int ksad_request_install_content = 2131820731;
  
  public static int ksad_request_install_nagative = 2131820732;
  
  public static int ksad_request_install_positive = 2131820733;
  
  public static int ksad_request_install_title = 2131820734;
  
  public static int ksad_reward_playable_load_error_toast = 2131820735;
  
  public static int ksad_reward_success_tip = 2131820736;
  
  public static int ksad_right_slide_to_return = 2131820737;
  
  public static int ksad_see_detail = 2131820738;
  
  public static int ksad_skip_text = 2131820739;
  
  public static int ksad_splash_preload_tips_text = 2131820740;
  
  public static int ksad_watch_continue = 2131820741;
  
  /**
   * The live_ strings resume at 2131820745, four above the last ksad_ value, 2131820741.
   */
  public static int live_fans_text = 2131820745;
  
  public static int live_feed_btn = 2131820746;
  
  public static int live_in_loading = 2131820747;
  
  public static int live_in_loading_failed = 2131820748;
  
  public static int live_watch_text = 2131820749;
  
  public static int load_full_interaction_horizontal = 2131820750;
  
  public static int load_full_interaction_vertical = 2131820751;
  
  public static int load_horizontal_fullscreen_video = 2131820752;
  
  public static int load_vertical_fullscreen_video = 2131820753;
  
  /**
   * Starts 50 main_menu_ strings, from 2131820771 to 2131820820, one step per field.
   */
  public static int main_menu_adapter = 2131820771;
  
  public static int main_menu_banner = 2131820772;
  
  public static int main_menu_banner_kotlin = 2131820773;
  
  public static int main_menu_banner_native = 2131820774;
  
  public static int main_menu_banner_webview = 2131820775;
  
  public static int main_menu_csj_splash = 2131820776;
  
  public static int main_menu_draw = 2131820777;
  
  public static int main_menu_draw_kotlin = 2131820778;
  
  public static int main_menu_draw_native = 2131820779;
  
  public static int main_menu_draw_webview = 2131820780;
  
  public static int main_menu_feed = 2131820781;
  
  public static int main_menu_feed_icon_ad = 2131820782;
  
  public static int main_menu_feed_kotlin = 2131820783;
  
  /**
   * feed_list_view and feed_listview below are different fields with different values, 2131820784
   * and 2131820785. Using one spelling for the other compiles and reads the other identifier
   * without any error. The recycler_view and recyclerview pair, 2131820787 and 2131820788, behaves
   * the same way.
   */
  public static int main_menu_feed_list_view = 2131820784;
  
  public static int main_menu_feed_listview = 2131820785;
  
  public static int main_menu_feed_onepoihalf = 2131820786;
  
  public static int main_menu_feed_recycler_view = 2131820787;
  
  public static int main_menu_feed_recyclerview = 2131820788;
  
  public static int main_menu_feed_webview = 2131820789;
  
  public static int main_menu_feed_webview_list = 2131820790;
  
  public static int main_menu_feed_webview_onepoihalf = 2131820791;
  
  public static int main_menu_feed_webview_onepoihalf_recycler = 2131820792;
  
  public static int main_menu_full = 2131820793;
  
  public static int main_menu_full_interaction = 2131820794;
  
  public static int main_menu_full_interaction_half = 2131820795;
  
  public static int main_menu_full_native = 2131820796;
  
  public static int main_menu_full_webview = 2131820797;
  
  public static int main_menu_interaction = 2131820798;
  
  public static int main_menu_interaction_native = 2131820799;
  
  public static int main_menu_interaction_webview = 2131820800;
  
  public static int main_menu_new_interaction = 2131820801;
  
  public static int main_menu_new_interaction_kotlin = 2131820802;
  
  public static int main_menu_reward = 2131820803;
  
  public static int main_menu_reward_kotlin = 2131820804;
  
  public static int main_menu_reward_native = 2131820805;
  
  public static int main_menu_reward_webview = 2131820806;
  
  public static int main_menu_splash = 2131820807;
  
  public static int main_menu_splash_click_eye = 2131820808;
  
  public static int main_menu_splash_half = 2131820809;
  
  public static int main_menu_splash_hand = 2131820810;
  
  public static int main_menu_splash_horizontal = 2131820811;
  
  public static int main_menu_splash_kotlin = 2131820812;
  
  public static int main_menu_splash_native = 2131820813;
  
  public static int main_menu_splash_shake = 2131820814;
  
  public static int main_menu_splash_slideup = 2131820815;
  
  public static int main_menu_splash_twist = 2131820816;
  
  public static int main_menu_splash_webview = 2131820817;
  
  public static int main_menu_splash_webview_horizontal = 2131820818;
  
  public static int main_menu_stream = 2131820819;
  
  public static int main_menu_tools = 2131820820;
  
  /**
   * main_sdk_version_tip, 2131820821, directly follows the last main_menu_ value.
   */
  public static int main_sdk_version_tip = 2131820821;
  
  public static int mopub_adapter_banner = 2131820845;
  
  public static int mopub_adapter_full = 2131820846;
  
  public static int mopub_adapter_interstitial = 2131820847;
  
  public static int mopub_adapter_reward = 2131820848;
  
  /**
   * pull_canceled jumps to 2131820940, well above the mopub block's 2131820848.
   */
  public static int pull_canceled = 2131820940;
  
  public static int release_to_unlock = 2131820953;
  
  public static int show_full_interaction = 2131820971;
  
  public static int show_fullscreen_video = 2131820972;
  
  public static int slide_up_to_unlock = 2131820979;
  
  public static int start_show_ad = 2131820981;
  
  /**
   * A run of 49 tt_appdownloader_ strings goes from 2131820997 through 2131821045, the highest
   * values in the class.
   */
  public static int tt_appdownloader_button_cancel_download = 2131820997;
  
  public static int tt_appdownloader_button_queue_for_wifi = 2131820998;
  
  public static int tt_appdownloader_button_start_now = 2131820999;
  
  public static int tt_appdownloader_download_percent = 2131821000;
  
  public static int tt_appdownloader_download_remaining = 2131821001;
  
  public static int tt_appdownloader_download_unknown_title = 2131821002;
  
  /**
   * Hours, minutes and seconds are three separate identifiers, 2131821003 to 2131821005.
   */
  public static int tt_appdownloader_duration_hours = 2131821003;
  
  public static int tt_appdownloader_duration_minutes = 2131821004;
  
  public static int tt_appdownloader_duration_seconds = 2131821005;
  
  public static int tt_appdownloader_jump_unknown_source = 2131821006;
  
  public static int tt_appdownloader_label_cancel = 2131821007;
  
  public static int tt_appdownloader_label_cancel_directly = 2131821008;
  
  public static int tt_appdownloader_label_ok = 2131821009;
  
  public static int tt_appdownloader_label_reserve_wifi = 2131821010;
  
  public static int tt_appdownloader_notification_download = 2131821011;
  
  /**
   * The three download_complete variants, open, with_install and without_install, are 2131821012,
   * 2131821013 and 2131821014.
   */
  public static int tt_appdownloader_notification_download_complete_open = 2131821012;
  
  public static int tt_appdownloader_notification_download_complete_with_install = 2131821013;
  
  public static int tt_appdownloader_notification_download_complete_without_install = 2131821014;
  
  public static int tt_appdownloader_notification_download_continue = 2131821015;
  
  public static int tt_appdownloader_notification_download_delete = 2131821016;
  
  public static int tt_appdownloader_notification_download_failed = 2131821017;
  
  public static int tt_appdownloader_notification_download_install = 2131821018;
  
  public static int tt_appdownloader_notification_download_open = 2131821019;
  
  public static int tt_appdownloader_notification_download_pause = 2131821020;
  
  public static int tt_appdownloader_notification_download_restart = 2131821021;
  
  public static int tt_appdownloader_notification_download_resume = 2131821022;
  
  public static int tt_appdownloader_notification_download_space_failed = 2131821023;
  
  public static int tt_appdownloader_notification_download_waiting_net = 2131821024;
  
  public static int tt_appdownloader_notification_download_waiting_wifi = 2131821025;
  
  public static int tt_appdownloader_notification_downloading = 2131821026;
  
  public static int tt_appdownloader_notification_install_finished_open = 2131821027;
  
  public static int tt_appdownloader_notification_insufficient_space_error = 2131821028;
  
  public static int tt_appdownloader_notification_need_wifi_for_size = 2131821029;
  
  public static int tt_appdownloader_notification_no_internet_error = 2131821030;
  
  public static int tt_appdownloader_notification_no_wifi_and_in_net = 2131821031;
  
  public static int tt_appdownloader_notification_paused_in_background = 2131821032;
  
  public static int tt_appdownloader_notification_pausing = 2131821033;
  
  public static int tt_appdownloader_notification_prepare = 2131821034;
  
  public static int tt_appdownloader_notification_request_btn_no = 2131821035;
  
  public static int tt_appdownloader_notification_request_btn_yes = 2131821036;
  
  public static int tt_appdownloader_notification_request_message = 2131821037;
  
  public static int tt_appdownloader_notification_request_title = 2131821038;
  
  public static int tt_appdownloader_notification_waiting_download_complete_handler = 2131821039;
  
  public static int tt_appdownloader_resume_in_wifi = 2131821040;
  
  public static int tt_appdownloader_tip = 2131821041;
  
  public static int tt_appdownloader_wifi_recommended_body = 2131821042;
  
  public static int tt_appdownloader_wifi_recommended_title = 2131821043;
  
  public static int tt_appdownloader_wifi_required_body = 2131821044;
  
  public static int tt_appdownloader_wifi_required_title = 2131821045;

  /**
   * This value, 2131820615, lies between admob_reward_video_id's 2131820585 and
   * banner_bidding_media_id's 2131820620, though it is declared after the highest value. From here
   * on, declaration order and numeric order diverge.
   */
  public static int app_name = 2131820615;  //应用名称

  /**
   * 2131820573 is the lowest value in the class, four below admob_adapter_banner.
   */
  public static int ad_mediation_id = 2131820573;

  /**
   * This is one above banner_bidding_media_id, so the two banner names differ by a single step yet
   * sit far apart in the file.
   */
  public static int banner_media_id = 2131820621;//banner广告

  /**
   * 2131820980 falls between slide_up_to_unlock, 2131820979, and start_show_ad, 2131820981.
   */
  public static int splash_media_id = 2131820980;//开屏广告ID

  /**
   * The two feed names carry the same trailing note but are distinct values, 2131820686 here and
   * 2131820687 below, so they are not interchangeable.
   */
  public static int feed_express_media_id = 2131820686;//信息流广告ID

    public static int feed_native_media_id = 2131820687;//信息流广告ID

  /**
   * 2131820955 sits between release_to_unlock, 2131820953, and show_full_interaction, 2131820971.
   */
  public static int reward_media_id = 2131820955;//激励广告ID

  /**
   * Private and empty, so the class is used only through its static fields.
   */
  private R$string() {}
}
