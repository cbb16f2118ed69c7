/*
 * Holds integer identifiers for dimension resources as public static fields, one per name, for
 * code that needs such an id. The type has no methods and no instances, and its only state is 193
 * class-level ints, set when the class is first initialized and shared by every reader. The values
 * form one unbroken run from 0x7f07009f to 0x7f07015f, rising by one per field in declaration
 * order, while the names run in ascending order. So a field's value is the first value plus its
 * position. Because no field is final, each read sees the value stored at that moment, not a
 * constant copied in at compile time.
 */
package com.lzy.client.adg;

/**
 * Declared final, and with only a private constructor, so the class is neither subclassed nor
 * instantiated; callers reach every field through the class name alone.
 */
public final class R$dimen {
  /**
   * First and smallest value of the run; every later field is this plus its zero-based position,
   * so the last field at position 192 is 0x7f07009f + 0xC0 = 0x7f07015f.
   */
  public static int ksad_action_bar_height=0x7f07009f;
  public static int ksad_activity_title_bar_height=0x7f0700a0;
  public static int ksad_coupon_dialog_height=0x7f0700a1;
  public static int ksad_coupon_dialog_value_prefix_text_size=0x7f0700a2;
  public static int ksad_coupon_dialog_width=0x7f0700a3;
  /**
   * The ksad_fullscreen_shake_ group holds thirteen consecutive values, 0x7f0700a4 through
   * 0x7f0700b0, and its suffixes match the ksad_reward_shake_ group further down one for one.
   */
  public static int ksad_fullscreen_shake_center_hand_size=0x7f0700a4;
  public static int ksad_fullscreen_shake_center_icon_size=0x7f0700a5;
  public static int ksad_fullscreen_shake_center_tips_height=0x7f0700a6;
  public static int ksad_fullscreen_shake_center_tips_start_width=0x7f0700a7;
  public static int ksad_fullscreen_shake_center_tips_width=0x7f0700a8;
  public static int ksad_fullscreen_shake_tips_height=0x7f0700a9;
  public static int ksad_fullscreen_shake_tips_icon_marginBottom=0x7f0700aa;
  public static int ksad_fullscreen_shake_tips_icon_marginLeft=0x7f0700ab;
  public static int ksad_fullscreen_shake_tips_icon_padding=0x7f0700ac;
  public static int ksad_fullscreen_shake_tips_icon_size=0x7f0700ad;
  public static int ksad_fullscreen_shake_tips_icon_stroke_size=0x7f0700ae;
  public static int ksad_fullscreen_shake_tips_title_marginBottom=0x7f0700af;
  public static int ksad_fullscreen_shake_tips_width=0x7f0700b0;
  /**
   * Values 0x7f0700b1 to 0x7f0700b8 follow the ksad_fullscreen_shake_ group with no gap, so
   * inserting a name anywhere in the sorted list would shift the value of every field after it.
   */
  public static int ksad_hand_slide_hand_height=0x7f0700b1;
  public static int ksad_hand_slide_height=0x7f0700b2;
  public static int ksad_hand_slide_tail_height_end=0x7f0700b3;
  public static int ksad_hand_slide_tail_height_start=0x7f0700b4;
  public static int ksad_hand_slide_tail_shadow_width=0x7f0700b5;
  public static int ksad_hand_slide_tail_width=0x7f0700b6;
  public static int ksad_hand_slide_up=0x7f0700b7;
  public static int ksad_hand_slide_width=0x7f0700b8;
  /**
   * Paired _start and _end names sit next to each other only because of the sort order; within
   * each pair the _end name sorts first, so it takes the lower value, 0x7f0700b9 before
   * 0x7f0700ba.
   */
  public static int ksad_image_player_sweep_wave_height_end=0x7f0700b9;
  public static int ksad_image_player_sweep_wave_height_start=0x7f0700ba;
  public static int ksad_image_player_sweep_wave_width_end=0x7f0700bb;
  public static int ksad_image_player_sweep_wave_width_start=0x7f0700bc;
  /**
   * Eight ksad_install_tips_ values run from 0x7f0700bd to 0x7f0700c4, one per name in sorted
   * order.
   */
  public static int ksad_install_tips_bottom_height=0x7f0700bd;
  public static int ksad_install_tips_bottom_margin_bottom=0x7f0700be;
  public static int ksad_install_tips_bottom_margin_left=0x7f0700bf;
  public static int ksad_install_tips_card_elevation=0x7f0700c0;
  public static int ksad_install_tips_card_height=0x7f0700c1;
  public static int ksad_install_tips_card_margin=0x7f0700c2;
  public static int ksad_install_tips_card_padding_left=0x7f0700c3;
  public static int ksad_install_tips_card_padding_right=0x7f0700c4;
  public static int ksad_interstitial_card_radius=0x7f0700c5;
  public static int ksad_interstitial_download_bar_height=0x7f0700c6;
  public static int ksad_interstitial_icon_radius=0x7f0700c7;
  public static int ksad_jinniu_light_sweep_margin_left=0x7f0700c8;
  public static int ksad_jinniu_light_sweep_width=0x7f0700c9;
  /**
   * The ksad_live_ block starts here at 0x7f0700ca and ends at
   * ksad_live_subscribe_end_dialog_width with 0x7f0700de, twenty-one fields in all.
   */
  public static int ksad_live_base_card_full_height=0x7f0700ca;
  public static int ksad_live_card_tips_animation_y=0x7f0700cb;
  public static int ksad_live_card_tips_height=0x7f0700cc;
  public static int ksad_live_card_tips_margin_bottom=0x7f0700cd;
  public static int ksad_live_card_tips_margin_left=0x7f0700ce;
  public static int ksad_live_origin_dialog_height=0x7f0700cf;
  public static int ksad_live_shop_card_full_height=0x7f0700d0;
  public static int ksad_live_subscribe_card_count_area_margin_top=0x7f0700d1;
  public static int ksad_live_subscribe_card_count_area_trans_y=0x7f0700d2;
  public static int ksad_live_subscribe_card_follower_avatar_size=0x7f0700d3;
  public static int ksad_live_subscribe_card_full_height=0x7f0700d4;
  public static int ksad_live_subscribe_card_height=0x7f0700d5;
  public static int ksad_live_subscribe_card_logo_margin_bottom=0x7f0700d6;
  public static int ksad_live_subscribe_card_margin=0x7f0700d7;
  public static int ksad_live_subscribe_card_width_horizontal=0x7f0700d8;
  public static int ksad_live_subscribe_dialog_height=0x7f0700d9;
  public static int ksad_live_subscribe_dialog_icon_size=0x7f0700da;
  public static int ksad_live_subscribe_dialog_width=0x7f0700db;
  public static int ksad_live_subscribe_end_dialog_height=0x7f0700dc;
  public static int ksad_live_subscribe_end_dialog_icon_size=0x7f0700dd;
  public static int ksad_live_subscribe_end_dialog_width=0x7f0700de;
  /**
   * ksad_play_again_ sorts before ksad_playable_ because the underscore character is lower than
   * the letter a, which is why 0x7f0700df to 0x7f0700e1 come ahead of 0x7f0700e2.
   */
  public static int ksad_play_again_dialog_btn_height=0x7f0700df;
  public static int ksad_play_again_end_icon_size=0x7f0700e0;
  public static int ksad_play_again_end_icon_size_horizontal=0x7f0700e1;
  public static int ksad_playable_action_btn_height=0x7f0700e2;
  public static int ksad_playable_end_btn_margin_top=0x7f0700e3;
  public static int ksad_playable_end_btn_margin_top_small=0x7f0700e4;
  public static int ksad_playable_end_content_width=0x7f0700e5;
  public static int ksad_playable_end_desc_margin_top=0x7f0700e6;
  public static int ksad_playable_end_desc_margin_top_small=0x7f0700e7;
  /**
   * The ksad_reward_ prefix covers the largest share of the run, from 0x7f0700e8 through
   * ksad_reward_task_dialog_width at 0x7f07013f, that is 0x13f - 0xe8 + 1 = 88 fields.
   */
  public static int ksad_reward_apk_info_card_actionbar_text_size=0x7f0700e8;
  public static int ksad_reward_apk_info_card_height=0x7f0700e9;
  public static int ksad_reward_apk_info_card_icon_size=0x7f0700ea;
  public static int ksad_reward_apk_info_card_margin=0x7f0700eb;
  public static int ksad_reward_apk_info_card_step_area_height=0x7f0700ec;
  public static int ksad_reward_apk_info_card_step_divider_height=0x7f0700ed;
  public static int ksad_reward_apk_info_card_step_icon_radius=0x7f0700ee;
  public static int ksad_reward_apk_info_card_step_icon_size=0x7f0700ef;
  public static int ksad_reward_apk_info_card_step_icon_text_size=0x7f0700f0;
  public static int ksad_reward_apk_info_card_tags_height=0x7f0700f1;
  public static int ksad_reward_apk_info_card_width=0x7f0700f2;
  public static int ksad_reward_author_height=0x7f0700f3;
  public static int ksad_reward_author_icon_anim_start=0x7f0700f4;
  public static int ksad_reward_author_icon_inner_width=0x7f0700f5;
  public static int ksad_reward_author_icon_stroke_width=0x7f0700f6;
  public static int ksad_reward_author_icon_width=0x7f0700f7;
  public static int ksad_reward_author_width=0x7f0700f8;
  public static int ksad_reward_follow_author_icon_margin_bottom=0x7f0700f9;
  public static int ksad_reward_follow_card_height=0x7f0700fa;
  public static int ksad_reward_follow_card_margin=0x7f0700fb;
  public static int ksad_reward_follow_card_width_horizontal=0x7f0700fc;
  public static int ksad_reward_follow_dialog_card_height=0x7f0700fd;
  public static int ksad_reward_follow_dialog_height=0x7f0700fe;
  public static int ksad_reward_follow_dialog_icon_size=0x7f0700ff;
  /**
   * Worked example of the position rule: this is the field at position 97, so its value is
   * 0x7f07009f + 0x61 = 0x7f070100, where the low digits carry from ff to 100.
   */
  public static int ksad_reward_follow_dialog_width=0x7f070100;
  public static int ksad_reward_follow_end_card_height=0x7f070101;
  public static int ksad_reward_follow_end_height=0x7f070102;
  public static int ksad_reward_follow_end_width=0x7f070103;
  public static int ksad_reward_follow_logo_margin_bottom=0x7f070104;
  /**
   * ksad_reward_followed_ comes after ksad_reward_follow_logo_margin_bottom because at the seventh
   * letter of follow the underscore sorts before e.
   */
  public static int ksad_reward_followed_card_height=0x7f070105;
  public static int ksad_reward_followed_card_width=0x7f070106;
  public static int ksad_reward_jinniu_card_btn_height=0x7f070107;
  public static int ksad_reward_jinniu_card_height=0x7f070108;
  /**
   * A name that extends another, such as ksad_reward_jinniu_card_height_full after
   * ksad_reward_jinniu_card_height, always takes the next value, here 0x7f070109 after 0x7f070108.
   */
  public static int ksad_reward_jinniu_card_height_full=0x7f070109;
  public static int ksad_reward_jinniu_card_icon_size=0x7f07010a;
  public static int ksad_reward_jinniu_card_margin=0x7f07010b;
  public static int ksad_reward_jinniu_card_padding=0x7f07010c;
  public static int ksad_reward_jinniu_dialog_close_size=0x7f07010d;
  public static int ksad_reward_jinniu_dialog_height=0x7f07010e;
  public static int ksad_reward_jinniu_dialog_icon_size=0x7f07010f;
  public static int ksad_reward_jinniu_dialog_width=0x7f070110;
  public static int ksad_reward_jinniu_end_height=0x7f070111;
  public static int ksad_reward_jinniu_end_icon_size=0x7f070112;
  public static int ksad_reward_jinniu_end_max_width=0x7f070113;
  public static int ksad_reward_jinniu_end_origin_text_size=0x7f070114;
  public static int ksad_reward_jinniu_logo_margin_bottom=0x7f070115;
  public static int ksad_reward_js_actionbar_height=0x7f070116;
  public static int ksad_reward_middle_end_card_logo_view_height=0x7f070117;
  public static int ksad_reward_middle_end_card_logo_view_margin_bottom=0x7f070118;
  public static int ksad_reward_native_normal_actionbar_height=0x7f070119;
  public static int ksad_reward_order_card_coupon_height=0x7f07011a;
  public static int ksad_reward_order_card_height=0x7f07011b;
  public static int ksad_reward_order_card_icon_size=0x7f07011c;
  public static int ksad_reward_order_card_margin=0x7f07011d;
  public static int ksad_reward_order_card_padding=0x7f07011e;
  public static int ksad_reward_order_coupon_divider=0x7f07011f;
  public static int ksad_reward_order_dialog_height=0x7f070120;
  public static int ksad_reward_order_dialog_icon_size=0x7f070121;
  public static int ksad_reward_order_dialog_width=0x7f070122;
  public static int ksad_reward_order_end_dialog_height=0x7f070123;
  public static int ksad_reward_order_end_dialog_width=0x7f070124;
  public static int ksad_reward_order_logo_margin_bottom=0x7f070125;
  public static int ksad_reward_order_original_price_size=0x7f070126;
  public static int ksad_reward_order_price_size=0x7f070127;
  /**
   * The nine ksad_reward_playable_pre_tips_ fields run from 0x7f070128 to 0x7f070130; the
   * _margin_bottom_without_actionbar name follows _margin_bottom at 0x7f07012d for the same prefix
   * reason.
   */
  public static int ksad_reward_playable_pre_tips_default_margin_bottom=0x7f070128;
  public static int ksad_reward_playable_pre_tips_height=0x7f070129;
  public static int ksad_reward_playable_pre_tips_icon_padding=0x7f07012a;
  public static int ksad_reward_playable_pre_tips_icon_size=0x7f07012b;
  public static int ksad_reward_playable_pre_tips_margin_bottom=0x7f07012c;
  public static int ksad_reward_playable_pre_tips_margin_bottom_without_actionbar=0x7f07012d;
  public static int ksad_reward_playable_pre_tips_margin_right=0x7f07012e;
  public static int ksad_reward_playable_pre_tips_transx=0x7f07012f;
  public static int ksad_reward_playable_pre_tips_width=0x7f070130;
  /**
   * The ksad_reward_shake_ group, 0x7f070131 to 0x7f07013d, again holds thirteen fields, mirroring
   * the ksad_fullscreen_shake_ suffixes.
   */
  public static int ksad_reward_shake_center_hand_size=0x7f070131;
  public static int ksad_reward_shake_center_icon_size=0x7f070132;
  public static int ksad_reward_shake_center_tips_height=0x7f070133;
  public static int ksad_reward_shake_center_tips_start_width=0x7f070134;
  public static int ksad_reward_shake_center_tips_width=0x7f070135;
  public static int ksad_reward_shake_tips_height=0x7f070136;
  public static int ksad_reward_shake_tips_icon_marginBottom=0x7f070137;
  public static int ksad_reward_shake_tips_icon_marginLeft=0x7f070138;
  public static int ksad_reward_shake_tips_icon_padding=0x7f070139;
  public static int ksad_reward_shake_tips_icon_size=0x7f07013a;
  public static int ksad_reward_shake_tips_icon_stroke_size=0x7f07013b;
  public static int ksad_reward_shake_tips_title_marginBottom=0x7f07013c;
  public static int ksad_reward_shake_tips_width=0x7f07013d;
  public static int ksad_reward_task_dialog_height=0x7f07013e;
  public static int ksad_reward_task_dialog_width=0x7f07013f;
  /**
   * After the ksad_reward_ names the run continues unbroken with ksad_seek_bar_ and then the
   * eleven ksad_skip_view_ fields up to 0x7f07014a.
   */
  public static int ksad_seek_bar_progress_text_margin=0x7f070140;
  public static int ksad_skip_view_divider_height=0x7f070141;
  public static int ksad_skip_view_divider_margin_horizontal=0x7f070142;
  public static int ksad_skip_view_divider_margin_left=0x7f070143;
  public static int ksad_skip_view_divider_margin_vertical=0x7f070144;
  public static int ksad_skip_view_divider_width=0x7f070145;
  public static int ksad_skip_view_height=0x7f070146;
  public static int ksad_skip_view_padding_horizontal=0x7f070147;
  public static int ksad_skip_view_radius=0x7f070148;
  public static int ksad_skip_view_text_size=0x7f070149;
  public static int ksad_skip_view_width=0x7f07014a;
  /**
   * The ksad_splash_ block spans 0x7f07014b to 0x7f07015e; names ending in h sort before the
   * matching name ending in w, so each height-style entry takes the lower of its pair.
   */
  public static int ksad_splash_actionbar_height=0x7f07014b;
  public static int ksad_splash_actionbar_margin_bottom=0x7f07014c;
  public static int ksad_splash_actionbar_width=0x7f07014d;
  public static int ksad_splash_endcard_app_iconh=0x7f07014e;
  public static int ksad_splash_endcard_app_iconw=0x7f07014f;
  public static int ksad_splash_endcard_gift_iconh=0x7f070150;
  public static int ksad_splash_endcard_gift_iconw=0x7f070151;
  public static int ksad_splash_endcard_title_iconh=0x7f070152;
  public static int ksad_splash_endcard_title_iconw=0x7f070153;
  public static int ksad_splash_hand_bgh=0x7f070154;
  public static int ksad_splash_hand_bgw=0x7f070155;
  public static int ksad_splash_rotate_view_height=0x7f070156;
  public static int ksad_splash_rotate_view_margin_bottom=0x7f070157;
  public static int ksad_splash_rotate_view_margin_top=0x7f070158;
  public static int ksad_splash_rotate_view_width=0x7f070159;
  public static int ksad_splash_shake_animator_height=0x7f07015a;
  public static int ksad_splash_shake_view_height=0x7f07015b;
  public static int ksad_splash_shake_view_margin_bottom=0x7f07015c;
  public static int ksad_splash_shake_view_margin_top=0x7f07015d;
  public static int ksad_splash_shake_view_width=0x7f07015e;
  /**
   * Last and largest value; the run's length is 0x15f - 0x9f + 1 = 193, which equals the number of
   * fields declared.
   */
  public static int ksad_title_bar_height=0x7f07015f;

  /**
   * Private and empty, leaving no way to create an instance from outside the class; all access
   * goes through the static fields.
   */
  private R$dimen() {
  }
}
