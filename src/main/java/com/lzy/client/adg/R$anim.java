/*
 * Holds a flat table of named integer constants, one per animation or interpolator name, grouped
 * by name prefix. Values rise in the same order as the names sort alphabetically. Callers read a
 * field by name to get its number, and nothing here computes or checks the values.
 */
package com.lzy.client.adg;

public final class R$anim {
    /**
     * The private constructor stops the class from being instantiated, so the fields are only
     * reached statically.
     */
    private R$anim() {}

    /**
     * The fields are static but not final, so they are not compile-time constants. Each read
     * fetches the current value, and any code may reassign it. Within a prefix the values run one
     * apart, e.g. enter is 2130771992 and exit is 2130771993.
     */
    public static int bullet_bottom_dialog_enter = 2130771992;
    public static int bullet_bottom_dialog_exit = 2130771993;
    public static int cj_pay_activity_add_in_animation = 2130771994;
    public static int cj_pay_activity_fade_in_animation = 2130771995;
    public static int cj_pay_activity_fade_out_animation = 2130771996;
    public static int cj_pay_activity_remove_out_animation = 2130771997;
    public static int cj_pay_expo_easeout_interpolator = 2130771998;
    public static int cj_pay_fragment_down_out_animation = 2130771999;
    public static int cj_pay_fragment_up_in_animation = 2130772000;
    public static int cj_pay_quadratic_easein_interpolator = 2130772001;
    public static int cj_pay_slide_in_from_bottom_with_bezier = 2130772002;
    public static int cj_pay_slide_out_to_bottom_with_bezier = 2130772003;
    public static int cj_pay_slide_right_in = 2130772004;
    /**
     * The numbering skips from 2130772004 to 2130772009 here, so four values in between belong to
     * no field of this class.
     */
    public static int ec_alpha_in = 2130772009;
    public static int ec_alpha_out = 2130772010;
    public static int ec_base_enter = 2130772011;
    public static int ec_base_exit = 2130772012;
    public static int ec_bottom_in = 2130772013;
    public static int ec_bottom_out = 2130772014;
    public static int ec_commerce_activity_in = 2130772015;
    public static int ec_commerce_activity_out = 2130772016;
    public static int ec_commerce_pre_out = 2130772017;
    public static int ec_pop_bottom_in = 2130772018;
    public static int ec_pop_bottom_out = 2130772019;
    public static int ec_pop_slide_in = 2130772020;
    public static int ec_pop_slide_out = 2130772021;
    public static int ec_slide_in = 2130772022;
    public static int ec_slide_out = 2130772023;
    public static int ec_zoom_in = 2130772024;
    public static int ec_zoom_out = 2130772025;
    /**
     * Another gap follows, from ec_zoom_out at 2130772025 to 2130772046.
     */
    public static int shopping_popup_fade_in = 2130772046;
    public static int shopping_popup_fade_out = 2130772047;
    public static int slide_right_in = 2130772048;
    public static int slide_up = 2130772049;
}
