/*
 * Lists layout resource IDs as static int fields in a class with only a private constructor, so it
 * is used as R$layout.name. The values are not final constants. They rise with the character order
 * of the names and leave gaps, so each layout has to be picked by its field rather than by
 * arithmetic on another ID.
 */
package cd.lezhongsh.yx;

public final class R$layout {
    /**
     * activity_decorate to activity_store run consecutively from 2131492911 to 2131492921, then
     * dialog_add_car jumps to 2131492941.
     */
    public static int activity_decorate = 2131492911;
    public static int activity_forget_pwd = 2131492912;
    public static int activity_good_detail = 2131492913;
    public static int activity_login = 2131492914;
    /**
     * activity_main here is 2131492915, distinct from R$id.main (2131297412); one names a layout
     * and the other a view.
     */
    public static int activity_main = 2131492915;
    public static int activity_order = 2131492916;
    public static int activity_personal_center = 2131492917;
    public static int activity_search_goods = 2131492918;
    public static int activity_shopping_cart = 2131492919;
    public static int activity_splash = 2131492920;
    public static int activity_store = 2131492921;
    /**
     * dialog_add_car (2131492941), R$id.iv_add_car (2131296677) and R$mipmap.icon_add_car
     * (2131623960) share words but are IDs in three different classes. All are int, so mixing them
     * up is not a compile error.
     */
    public static int dialog_add_car = 2131492941;
    public static int dialog_order_remark = 2131492943;
    public static int dialog_password_input = 2131492944;
    public static int fragment_acount_setting = 2131492945;
    public static int fragment_address = 2131492946;
    public static int fragment_afater_sales = 2131492947;
    public static int fragment_all_data = 2131492948;
    public static int fragment_all_ranking = 2131492949;
    public static int fragment_balance = 2131492950;
    public static int fragment_bind_phone = 2131492951;
    public static int fragment_cash = 2131492952;
    public static int fragment_comments = 2131492953;
    public static int fragment_contribution = 2131492954;
    public static int fragment_edit_address = 2131492955;
    public static int fragment_exchange = 2131492956;
    public static int fragment_exchange_center = 2131492957;
    /**
     * fragment_five (2131492958), fragment_four (2131492959), fragment_one (2131492974),
     * fragment_three (2131492979) and fragment_two (2131492981) sort by their spelled-out names,
     * with other fragments between them. No offset from fragment_one reaches the others.
     */
    public static int fragment_five = 2131492958;
    public static int fragment_four = 2131492959;
    public static int fragment_game_list = 2131492960;
    public static int fragment_invalidated = 2131492961;
    public static int fragment_invite = 2131492962;
    public static int fragment_local_life = 2131492963;
    public static int fragment_local_webview = 2131492964;
    public static int fragment_logistics = 2131492965;
    public static int fragment_merchant_deposit = 2131492966;
    public static int fragment_merchant_guide = 2131492967;
    public static int fragment_merchant_info = 2131492968;
    public static int fragment_merchant_local = 2131492969;
    /**
     * fragment_merchant_local3 (2131492970) directly follows fragment_merchant_local (2131492969),
     * because a name that extends another sorts right after it when nothing else shares the
     * prefix.
     */
    public static int fragment_merchant_local3 = 2131492970;
    public static int fragment_merchant_online = 2131492971;
    public static int fragment_modify_pay_pwd = 2131492972;
    public static int fragment_my_ingeral = 2131492973;
    public static int fragment_one = 2131492974;
    public static int fragment_order_detail = 2131492975;
    public static int fragment_pay = 2131492976;
    public static int fragment_real_name = 2131492977;
    public static int fragment_setting = 2131492978;
    public static int fragment_three = 2131492979;
    public static int fragment_transfer_in = 2131492980;
    public static int fragment_two = 2131492981;
    public static int fragment_wallet = 2131492982;
    /**
     * item_address (2131492984), fragment_address (2131492946) and fragment_edit_address
     * (2131492955) are three separate layout IDs.
     */
    public static int item_address = 2131492984;
    public static int item_cart = 2131492985;
    public static int item_cart_header = 2131492986;
    public static int item_category = 2131492987;
    public static int item_comment = 2131492989;
    public static int item_conversation = 2131492990;
    public static int item_custome_city = 2131492991;
    public static int item_feed_back = 2131492992;
    public static int item_follow_store = 2131492993;
    public static int item_game_list = 2131492994;
    public static int item_good = 2131492995;
    public static int item_help_center = 2131492996;
    public static int item_integral_list = 2131492997;
    public static int item_integral_task = 2131492998;
    public static int item_logistics = 2131492999;
    public static int item_my_share_list = 2131493000;
    public static int item_order_good = 2131493001;
    public static int item_order_goods = 2131493002;
    public static int item_order_list = 2131493003;
    public static int item_pay_type = 2131493004;
    public static int item_ranking = 2131493005;
    public static int item_referrers = 2131493006;
    public static int item_search_tag = 2131493007;
    public static int item_sku = 2131493008;
    public static int item_sku_header = 2131493009;
    public static int item_sub_category = 2131493010;
    public static int item_top_img_bottom_text = 2131493011;
    public static int item_transfer_in_list = 2131493012;
    /**
     * layout_about_us at 2131493163 follows item_transfer_in_list at 2131493012, a jump of 151.
     * Likewise, popup_exchange_proof at 2131493267 follows layout_title_bar at 2131493177, a jump
     * of 90.
     */
    public static int layout_about_us = 2131493163;
    public static int layout_container = 2131493164;
    public static int layout_contribution_header = 2131493165;
    public static int layout_drawer_left = 2131493166;
    public static int layout_empty = 2131493167;
    public static int layout_home_header = 2131493168;
    public static int layout_local_store_header = 2131493169;
    public static int layout_online_store_header = 2131493170;
    public static int layout_pwd = 2131493171;
    public static int layout_recycler_view = 2131493172;
    public static int layout_recycler_view_ad = 2131493173;
    public static int layout_search_goods = 2131493174;
    public static int layout_suggestion = 2131493175;
    public static int layout_tabview = 2131493176;
    public static int layout_title_bar = 2131493177;
    public static int popup_exchange_proof = 2131493267;
    public static int popup_good_proctect = 2131493268;
    public static int popup_invite_poster = 2131493269;
    public static int popup_new_version = 2131493270;
    public static int popup_privacy = 2131493271;

    private R$layout() {
    }
}
