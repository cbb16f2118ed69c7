/*
 * Lists drawable resource IDs as static int fields of a class that cannot be instantiated, so code
 * reads them as R$drawable.name. The fields are not final, so they are read at run time rather
 * than folded in as constants, and any assignment would be seen by every later reader. Values rise
 * with the character order of the names.
 */
package cd.lezhongsh.yx;

public final class R$drawable {
    public static int center_tab_line = 2131230859;
    public static int ic_launcher_background = 2131230916;
    public static int ic_launcher_foreground = 2131230917;
    public static int personal_profile_bg = 2131231222;
    public static int selector_pwd_visible = 2131231224;
    public static int selector_select = 2131231225;
    public static int selector_switch = 2131231226;
    public static int shape_b3000000_corner_15 = 2131231227;
    public static int shape_bg_bottom_white_radius_10 = 2131231228;
    public static int shape_bg_edit = 2131231229;
    public static int shape_bg_fff4f2_corner_15 = 2131231230;
    public static int shape_bg_good = 2131231231;
    public static int shape_bg_good_detail = 2131231232;
    public static int shape_bg_home_tab = 2131231233;
    public static int shape_bg_login_regist = 2131231234;
    public static int shape_bg_new_msg = 2131231235;
    public static int shape_bg_search = 2131231236;
    public static int shape_blue_corner_0 = 2131231237;
    public static int shape_blue_corner_15 = 2131231238;
    public static int shape_contribudion_bg = 2131231239;
    public static int shape_e9eaff_corner_10 = 2131231240;
    public static int shape_eaf0ff_corner_10 = 2131231241;
    public static int shape_f7faf9_corner_8 = 2131231242;
    public static int shape_fbe6e3_10_bg = 2131231243;
    public static int shape_fff4f2_corner_22 = 2131231244;
    public static int shape_fff7ea_corner_10 = 2131231245;
    public static int shape_gray_corner_15 = 2131231246;
    public static int shape_gray_corner_4 = 2131231247;
    public static int shape_header_bg = 2131231248;
    public static int shape_orange_corner_0 = 2131231249;
    public static int shape_orange_corner_15 = 2131231250;
    public static int shape_orange_corner_4 = 2131231251;
    public static int shape_strok_gray_corner_15 = 2131231252;
    public static int shape_strok_orange_2 = 2131231253;
    public static int shape_strok_orange_corner_15 = 2131231254;
    public static int shape_strok_orange_wihte_corner_15 = 2131231255;
    public static int shape_white_corner_10 = 2131231256;
    public static int shape_yellow_corner_4 = 2131231257;
    /**
     * splash is 2131231259, while shape_yellow_corner_4 just above it is 2131231257, so
     * neighbouring fields can differ by more than one.
     */
    public static int splash = 2131231259;
    public static int splash_middle = 2131231260;
    public static int splash_top = 2131231261;
    public static int splash_v31 = 2131231262;
    /**
     * tab_five through tab_two sort by their spelled-out names: tab_five is 2131231263, tab_four
     * 2131231264, tab_one 2131231265, tab_three 2131231266 and tab_two 2131231267. Code that maps
     * a tab position to one of these must pick each field by name rather than add the position to
     * tab_one.
     */
    public static int tab_five = 2131231263;
    public static int tab_four = 2131231264;
    public static int tab_one = 2131231265;
    public static int tab_three = 2131231266;
    public static int tab_two = 2131231267;

    private R$drawable() {
    }
}
