/*
 * Lists integer constants for color names in three prefixed runs, with values rising in the names'
 * character order and large jumps between runs. Each field is read statically by name, and no code
 * ties them together.
 */
package com.lzy.client.adg;

public final class R$color {
    /**
     * The private constructor keeps the class static-only.
     */
    private R$color() {}

    /**
     * The single ec_ value 2131099782 is followed by ksad_88_white at 2131099794, a jump of 12.
     */
    public static int ec_store_window_background = 2131099782;
    /**
     * The ksad_ run is consecutive from 2131099794 to 2131099827, which is 34 fields. Like the
     * other fields, these are static and non-final, so they can be reassigned and are not inlined
     * into readers.
     */
    public static int ksad_88_white = 2131099794;
    public static int ksad_99_black = 2131099795;
    public static int ksad_99_white = 2131099796;
    public static int ksad_black_6c = 2131099797;
    public static int ksad_black_alpha100 = 2131099798;
    public static int ksad_black_alpha20 = 2131099799;
    public static int ksad_black_alpha35 = 2131099800;
    public static int ksad_black_alpha50 = 2131099801;
    public static int ksad_default_dialog_bg_color = 2131099802;
    public static int ksad_default_privacy_link_color = 2131099803;
    public static int ksad_default_shake_btn_bg_color = 2131099804;
    public static int ksad_gray_9c = 2131099805;
    public static int ksad_jinniu_end_origin_color = 2131099806;
    public static int ksad_no_title_common_dialog_negativebtn_color = 2131099807;
    public static int ksad_no_title_common_dialog_positivebtn_color = 2131099808;
    public static int ksad_play_again_horizontal_bg = 2131099809;
    public static int ksad_play_again_horizontal_bg_light = 2131099810;
    public static int ksad_playable_pre_tips_icon_bg = 2131099811;
    public static int ksad_reward_main_color = 2131099812;
    public static int ksad_reward_original_price = 2131099813;
    public static int ksad_reward_undone_color = 2131099814;
    public static int ksad_secondary_btn_color = 2131099815;
    public static int ksad_shake_icon_bg_start_color = 2131099816;
    public static int ksad_splash_endcard_appdesc_color = 2131099817;
    public static int ksad_splash_endcard_appversion_color = 2131099818;
    public static int ksad_splash_endcard_bg_color = 2131099819;
    public static int ksad_splash_endcard_developer_color = 2131099820;
    public static int ksad_splash_endcard_name_color = 2131099821;
    public static int ksad_splash_endcard_ompliance_color = 2131099822;
    public static int ksad_splash_endcard_title_color = 2131099823;
    public static int ksad_text_black_222 = 2131099824;
    public static int ksad_translucent = 2131099825;
    public static int ksad_white = 2131099826;
    public static int ksad_white_alpha_20 = 2131099827;
    /**
     * The values then jump by 682 to 2131100509 for the eight-field tt run, which is consecutive
     * through 2131100516.
     */
    public static int tt_appdownloader_notification_material_background_color = 2131100509;
    public static int tt_appdownloader_notification_title_color = 2131100510;
    /**
     * The suffixes sort as text, not as numbers. s1, s13, s18, s4 and s8 get 2131100511 through
     * 2131100515, so s4 has a higher value than s18.
     */
    public static int tt_appdownloader_s1 = 2131100511;
    public static int tt_appdownloader_s13 = 2131100512;
    public static int tt_appdownloader_s18 = 2131100513;
    public static int tt_appdownloader_s4 = 2131100514;
    public static int tt_appdownloader_s8 = 2131100515;
    /**
     * ttdownloader_transparent comes after the tt_appdownloader_ names because an underscore has a
     * lower character code than d.
     */
    public static int ttdownloader_transparent = 2131100516;
}
