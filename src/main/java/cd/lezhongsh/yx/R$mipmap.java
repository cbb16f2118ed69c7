/*
 * Lists mipmap image resource IDs as static int fields of a class that cannot be instantiated,
 * read as R$mipmap.name. Values rise with the character order of the names and leave gaps. They
 * are not final, so they are read at run time and cannot be switch case labels.
 */
package cd.lezhongsh.yx;

public final class R$mipmap {
    /**
     * banner here is 2131623936, while R$id.banner is 2131296362. The same name in two classes
     * gives two unrelated values, and both type-check wherever an int is taken.
     */
    public static int banner = 2131623936;
    public static int bg_invite_friend = 2131623937;
    public static int bg_sign_in_out = 2131623938;
    public static int btn_bg = 2131623939;
    public static int btn_confirm = 2131623940;
    public static int btn_invite = 2131623941;
    public static int btn_local = 2131623942;
    public static int btn_online = 2131623943;
    public static int btn_submit_order = 2131623944;
    public static int contribution_bg = 2131623946;
    public static int empty = 2131623947;
    public static int ic_launcher = 2131623956;
    /**
     * ic_launcher_foreground here is 2131623957, but R$drawable.ic_launcher_foreground is
     * 2131230917, so code must name the class it means.
     */
    public static int ic_launcher_foreground = 2131623957;
    public static int ic_launcher_round = 2131623958;
    public static int icon_about_us = 2131623959;
    public static int icon_add_car = 2131623960;
    public static int icon_address = 2131623961;
    public static int icon_after_sales = 2131623962;
    public static int icon_all_data = 2131623963;
    public static int icon_all_ranking = 2131623964;
    public static int icon_amusement_center = 2131623965;
    public static int icon_assistant = 2131623966;
    public static int icon_audit_fail = 2131623967;
    public static int icon_auditing = 2131623968;
    public static int icon_back = 2131623969;
    public static int icon_buy_now = 2131623970;
    public static int icon_camara = 2131623971;
    public static int icon_cancel = 2131623972;
    public static int icon_car = 2131623973;
    public static int icon_chat = 2131623974;
    /**
     * Each normal/selected pair here is adjacent: icon_choise_normal is 2131623975 and
     * icon_choise_selected is 2131623976, and icon_switch_normal/selected are
     * 2131624020/2131624021.
     */
    public static int icon_choise_normal = 2131623975;
    public static int icon_choise_selected = 2131623976;
    public static int icon_clear = 2131623977;
    public static int icon_contact = 2131623978;
    public static int icon_contact_us = 2131623979;
    public static int icon_contribution = 2131623980;
    public static int icon_copy = 2131623981;
    public static int icon_copy_phone = 2131623982;
    public static int icon_delete = 2131623983;
    public static int icon_discount = 2131623984;
    public static int icon_drawer_collapse = 2131623985;
    public static int icon_drawer_expand = 2131623986;
    public static int icon_edit = 2131623987;
    public static int icon_exchange = 2131623988;
    public static int icon_finish_task = 2131623989;
    public static int icon_good_like = 2131623990;
    public static int icon_help_center = 2131623991;
    public static int icon_left_pop = 2131623992;
    public static int icon_like = 2131623993;
    public static int icon_like_seleted = 2131623994;
    public static int icon_local_life = 2131623995;
    public static int icon_location = 2131623996;
    public static int icon_lock = 2131623997;
    public static int icon_logo = 2131623998;
    public static int icon_merchant_settled = 2131623999;
    public static int icon_more = 2131624000;
    public static int icon_my_user = 2131624001;
    public static int icon_new_version = 2131624002;
    public static int icon_notice = 2131624003;
    public static int icon_personal_center = 2131624004;
    public static int icon_plus = 2131624005;
    public static int icon_real_name = 2131624006;
    public static int icon_referrers = 2131624007;
    public static int icon_refresh = 2131624008;
    public static int icon_remove_small = 2131624009;
    public static int icon_scan = 2131624010;
    public static int icon_search = 2131624011;
    public static int icon_search_btn = 2131624012;
    public static int icon_setting = 2131624013;
    public static int icon_shopcar = 2131624014;
    public static int icon_sign = 2131624015;
    public static int icon_state_no = 2131624016;
    public static int icon_state_ok = 2131624017;
    public static int icon_store = 2131624018;
    public static int icon_store_like = 2131624019;
    public static int icon_switch_normal = 2131624020;
    public static int icon_switch_selected = 2131624021;
    /**
     * For each tab, the selected icon is one above the normal one; for example,
     * icon_tab_one_normal is 2131624026 and icon_tab_one_selected is 2131624027. The pairs run
     * five, four, one, three, two, however, so icon_tab_two_normal is 2131624030 and not the value
     * after the tab-one pair. Mapping a tab position to its icons needs a table of pairs by name.
     */
    public static int icon_tab_five_normal = 2131624022;
    public static int icon_tab_five_selected = 2131624023;
    public static int icon_tab_four_normal = 2131624024;
    public static int icon_tab_four_selected = 2131624025;
    public static int icon_tab_one_normal = 2131624026;
    public static int icon_tab_one_selected = 2131624027;
    public static int icon_tab_three_normal = 2131624028;
    public static int icon_tab_three_selected = 2131624029;
    public static int icon_tab_two_normal = 2131624030;
    public static int icon_tab_two_selected = 2131624031;
    /**
     * icon_task_blue through icon_task_yellow span 2131624032 to 2131624039, with icon_task_label
     * at 2131624035 sorted among them, so a loop over this range would include icon_task_label
     * too.
     */
    public static int icon_task_blue = 2131624032;
    public static int icon_task_cyan = 2131624033;
    public static int icon_task_green = 2131624034;
    public static int icon_task_label = 2131624035;
    public static int icon_task_orange = 2131624036;
    public static int icon_task_purple = 2131624037;
    public static int icon_task_red = 2131624038;
    public static int icon_task_yellow = 2131624039;
    public static int icon_tip = 2131624040;
    public static int icon_un_comment = 2131624041;
    public static int icon_un_pay = 2131624042;
    public static int icon_un_receive = 2131624043;
    public static int icon_un_send = 2131624044;
    public static int icon_unicon = 2131624045;
    public static int icon_upload = 2131624046;
    public static int icon_verify = 2131624047;
    public static int icon_video_ad_btn = 2131624048;
    /**
     * idcard1 and idcard2 are 2131624049 and 2131624050, then integral jumps to 2131624053.
     */
    public static int idcard1 = 2131624049;
    public static int idcard2 = 2131624050;
    /**
     * integral here is 2131624053, while R$string.integral is 2131820703; the two fields share a
     * name but not a value or class.
     */
    public static int integral = 2131624053;
    public static int invite_bg = 2131624054;
    public static int invite_head_bg = 2131624055;
    public static int invite_head_bg1 = 2131624056;
    public static int invite_head_bg2 = 2131624057;
    public static int jindu_bg = 2131624058;
    public static int merchant_bg = 2131624062;
    public static int merchant_bg1 = 2131624063;
    public static int order_location_bg = 2131624064;
    public static int progress_indicator_bg = 2131624065;
    public static int progress_label = 2131624066;
    public static int pwd_unvisible = 2131624067;
    public static int pwd_visible = 2131624068;
    public static int qianbao_bg = 2131624069;
    public static int ranking_bg = 2131624070;
    public static int self_sale = 2131624071;
    public static int shenhe_fail = 2131624072;
    public static int shenhe_ing = 2131624073;
    public static int shenhe_succes = 2131624074;
    public static int splash_bg = 2131624076;
    /**
     * splash_middle here is 2131624077 and R$drawable.splash_middle is 2131231260, two distinct
     * IDs.
     */
    public static int splash_middle = 2131624077;
    /**
     * step1, step2 and step3 are consecutive, 2131624078 to 2131624080, so step1 + 1 gives step2
     * for these values; this relies on no other name sorting between them.
     */
    public static int step1 = 2131624078;
    public static int step2 = 2131624079;
    public static int step3 = 2131624080;
    public static int task_center_bg = 2131624081;
    /**
     * yingyezhizhao at 2131624083 is the largest value here, and banner at 2131623936 is the
     * smallest.
     */
    public static int yingyezhizhao = 2131624083;

    private R$mipmap() {
    }
}
