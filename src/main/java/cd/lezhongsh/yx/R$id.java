/*
 * Lists view IDs as static int fields of a class that has only a private constructor, so it works
 * purely as a namespace read as R$id.name. Values rise with the character order of the names, not
 * with any number inside them, and they are not contiguous. The fields are static and not final,
 * so they cannot serve as switch case labels, and code choosing among views by ID has to compare
 * them with if/else. An assignment to any field would also change it for every reader. Each value
 * is a plain int, so the compiler does not stop an ID from another R class being passed in its
 * place.
 */
package cd.lezhongsh.yx;

public final class R$id {
    public static int appbar = 2131296346;
    public static int available_consume = 2131296360;
    public static int available_integral = 2131296361;
    /**
     * banner here is 2131296362, while R$mipmap.banner is 2131623936. Both are plain int, so using
     * the wrong class still compiles and only shows up at run time as a missing or different
     * resource.
     */
    public static int banner = 2131296362;
    public static int barrier = 2131296363;
    public static int bottom_nav_view = 2131296373;
    /**
     * btn1, btn2 and btn3 are consecutive (2131296378 to 2131296380), but btn_exchange_integral at
     * 2131296387 is followed by btn_local at 2131296391. Adding an offset to one ID to reach
     * another works only where the values have been checked to line up.
     */
    public static int btn1 = 2131296378;
    public static int btn2 = 2131296379;
    public static int btn3 = 2131296380;
    /**
     * btn_audit_again here is 2131296381, while R$string.audit_again is 2131820617; the shared
     * words give no link between the two values.
     */
    public static int btn_audit_again = 2131296381;
    public static int btn_bind = 2131296382;
    public static int btn_cancel = 2131296383;
    public static int btn_delete = 2131296384;
    public static int btn_exchange = 2131296385;
    public static int btn_exchange_diamond = 2131296386;
    public static int btn_exchange_integral = 2131296387;
    public static int btn_local = 2131296391;
    public static int btn_logout = 2131296392;
    public static int btn_next = 2131296393;
    public static int btn_online = 2131296394;
    public static int btn_posters = 2131296395;
    public static int btn_retry = 2131296396;
    public static int btn_save = 2131296397;
    public static int btn_sign = 2131296398;
    public static int btn_submit = 2131296399;
    public static int cb_all = 2131296408;
    public static int cb_cart = 2131296409;
    public static int cb_def = 2131296410;
    public static int cb_read = 2131296411;
    public static int cb_store = 2131296412;
    public static int ck_pay = 2131296434;
    public static int cl = 2131296435;
    public static int cl1 = 2131296436;
    public static int cl_activity = 2131296437;
    public static int cl_address = 2131296438;
    public static int cl_base = 2131296439;
    public static int cl_commend = 2131296440;
    public static int cl_container = 2131296441;
    public static int cl_header = 2131296442;
    public static int cl_item = 2131296443;
    public static int cl_label = 2131296444;
    public static int cl_my_function = 2131296445;
    public static int cl_my_order = 2131296446;
    public static int cl_my_service = 2131296447;
    public static int cl_num = 2131296448;
    public static int cl_pay_result = 2131296449;
    public static int cl_search_result = 2131296450;
    public static int cl_store = 2131296451;
    public static int cl_time_over = 2131296452;
    public static int cl_view_key = 2131296453;
    public static int cl_watch_ad = 2131296454;
    /**
     * constraintLayout10 is listed before constraintLayout2 and holds the smaller value,
     * 2131296467 against 2131296468, because names are ordered character by character and '1'
     * sorts before '2'.
     */
    public static int constraintLayout = 2131296466;
    public static int constraintLayout10 = 2131296467;
    public static int constraintLayout2 = 2131296468;
    public static int constraintLayout3 = 2131296469;
    public static int constraintLayout4 = 2131296470;
    public static int constraintLayout5 = 2131296471;
    public static int constraintLayout6 = 2131296472;
    public static int constraintLayout7 = 2131296473;
    public static int constraintLayout8 = 2131296474;
    public static int constraintLayout9 = 2131296475;
    /**
     * container (2131296476), cl_container (2131296441) and fl_container (2131296589) are three
     * separate IDs, and a lookup with the wrong one finds a different view or none.
     */
    public static int container = 2131296476;
    public static int ctl = 2131296486;
    public static int drawer_layout = 2131296530;
    /**
     * editText (2131296537) and edit_phone_num (2131296538) are adjacent in value only because
     * their names sort next to each other; they are distinct IDs.
     */
    public static int editText = 2131296537;
    public static int edit_phone_num = 2131296538;
    public static int et_address = 2131296547;
    public static int et_captcha = 2131296548;
    public static int et_code = 2131296549;
    public static int et_company_name = 2131296550;
    public static int et_content = 2131296551;
    public static int et_count = 2131296552;
    public static int et_email = 2131296553;
    /**
     * et_hash here is 2131296554 and tv_hash further down is 2131297902; the shared suffix does
     * not tie the two values together.
     */
    public static int et_hash = 2131296554;
    public static int et_height = 2131296555;
    public static int et_id = 2131296556;
    public static int et_idcard = 2131296557;
    /**
     * et_idcard is 2131296557 and et_integral is 2131296559, two apart, so the listed fields do
     * not cover every number in their range.
     */
    public static int et_integral = 2131296559;
    /**
     * et_invite_code (2131296560), tv_invite_code (2131297915) and iv_clear_invite_code
     * (2131296684) are separate IDs. R$string.enter_invite_code (2131820666) belongs to a
     * different class entirely.
     */
    public static int et_invite_code = 2131296560;
    public static int et_name = 2131296561;
    public static int et_paste = 2131296562;
    public static int et_pay_pwd = 2131296563;
    /**
     * et_phone (2131296564), edit_phone_num (2131296538) and tv_phone (2131297980) are far-apart
     * values despite their similar names.
     */
    public static int et_phone = 2131296564;
    public static int et_proof = 2131296565;
    /**
     * et_pwd, et_pwd_again and et_repwd are three distinct IDs (2131296566, 2131296567,
     * 2131296569), and et_reason at 2131296568 sorts between the last two.
     */
    public static int et_pwd = 2131296566;
    public static int et_pwd_again = 2131296567;
    public static int et_reason = 2131296568;
    public static int et_repwd = 2131296569;
    public static int et_sms = 2131296570;
    public static int et_store_name = 2131296571;
    public static int et_verify_code = 2131296572;
    public static int et_view_key = 2131296573;
    public static int fl_ad_content = 2131296588;
    public static int fl_container = 2131296589;
    public static int fl_hot = 2131296590;
    public static int fl_peoples = 2131296591;
    public static int fl_search_history = 2131296592;
    /**
     * imageView (2131296632) and image_view (2131296647) differ only by case and an underscore,
     * yet they are separate IDs fifteen apart, so the spelling must match exactly.
     */
    public static int imageView = 2131296632;
    /**
     * imageView10 through imageView16 come before imageView2 both in order and in value, because
     * ordering compares characters: imageView16 is 2131296638 and imageView2 is 2131296639.
     */
    public static int imageView10 = 2131296633;
    public static int imageView12 = 2131296634;
    public static int imageView13 = 2131296635;
    public static int imageView14 = 2131296636;
    public static int imageView15 = 2131296637;
    public static int imageView16 = 2131296638;
    public static int imageView2 = 2131296639;
    public static int imageView3 = 2131296640;
    public static int imageView4 = 2131296641;
    public static int imageView5 = 2131296642;
    public static int imageView6 = 2131296643;
    public static int imageView7 = 2131296644;
    public static int imageView8 = 2131296645;
    public static int imageView9 = 2131296646;
    public static int image_view = 2131296647;
    public static int item = 2131296669;
    public static int item_custome_city_name_tv = 2131296670;
    public static int item_root = 2131296671;
    public static int item_view = 2131296673;
    public static int iv1 = 2131296674;
    public static int iv21 = 2131296675;
    /**
     * ivVerifyCode sits between iv21 and iv_add_car because uppercase V comes before the
     * underscore in character order, which gives it 2131296676.
     */
    public static int ivVerifyCode = 2131296676;
    public static int iv_add_car = 2131296677;
    public static int iv_avatar = 2131296679;
    public static int iv_back = 2131296680;
    public static int iv_buy = 2131296681;
    public static int iv_cart = 2131296682;
    public static int iv_clear = 2131296683;
    public static int iv_clear_invite_code = 2131296684;
    public static int iv_clear_pay_pwd = 2131296685;
    public static int iv_clear_phone = 2131296686;
    public static int iv_clear_phone_num = 2131296687;
    public static int iv_clear_pwd = 2131296688;
    public static int iv_clear_repwd = 2131296689;
    public static int iv_close = 2131296690;
    public static int iv_collapse = 2131296691;
    public static int iv_comment = 2131296692;
    public static int iv_copy = 2131296693;
    public static int iv_delete = 2131296694;
    public static int iv_edit = 2131296696;
    public static int iv_expend = 2131296697;
    public static int iv_game = 2131296698;
    public static int iv_good = 2131296699;
    public static int iv_id_card1 = 2131296700;
    public static int iv_id_card2 = 2131296701;
    public static int iv_invite = 2131296703;
    public static int iv_license = 2131296704;
    public static int iv_like = 2131296705;
    /**
     * iv_like is 2131296705 and iv_logo is 2131296714, nine apart, which shows again that the
     * values are not a dense sequence.
     */
    public static int iv_logo = 2131296714;
    public static int iv_menu = 2131296715;
    public static int iv_more = 2131296716;
    public static int iv_more_notice = 2131296717;
    public static int iv_mtz = 2131296718;
    /**
     * iv_mtz, iv_mtz2, iv_mtz_icon and iv_mtz_icon2 take 2131296718 to 2131296721 in that order,
     * because the digit '2' sorts before the underscore. The iv_njz group repeats the pattern at
     * 2131296722 to 2131296725.
     */
    public static int iv_mtz2 = 2131296719;
    public static int iv_mtz_icon = 2131296720;
    public static int iv_mtz_icon2 = 2131296721;
    public static int iv_njz = 2131296722;
    public static int iv_njz2 = 2131296723;
    public static int iv_njz_icon = 2131296724;
    public static int iv_njz_icon2 = 2131296725;
    public static int iv_poster = 2131296726;
    public static int iv_product = 2131296728;
    public static int iv_pwd = 2131296729;
    public static int iv_pwd_again = 2131296730;
    public static int iv_qr = 2131296731;
    public static int iv_refresh = 2131296732;
    public static int iv_remove = 2131296733;
    public static int iv_search = 2131296734;
    public static int iv_search_icon = 2131296735;
    public static int iv_shop = 2131296736;
    public static int iv_sign = 2131296737;
    public static int iv_state = 2131296738;
    public static int iv_step = 2131296739;
    public static int iv_store = 2131296740;
    public static int iv_submit = 2131296741;
    public static int iv_task = 2131296742;
    public static int iv_up = 2131296743;
    public static int iv_up1 = 2131296744;
    /**
     * The jump from iv_up1 at 2131296744 to lav_five at 2131297333 is 589. lav_five, lav_one and
     * lav_two then take 2131297333 to 2131297335 in that order, so five is lowest and the
     * spelled-out number does not follow the value order.
     */
    public static int lav_five = 2131297333;
    public static int lav_one = 2131297334;
    public static int lav_two = 2131297335;
    /**
     * line, line1 and line2 come next, then line20 to line24, all before line3: line2 is
     * 2131297343, line20 is 2131297344 and line3 is 2131297349.
     */
    public static int line = 2131297341;
    public static int line1 = 2131297342;
    public static int line2 = 2131297343;
    public static int line20 = 2131297344;
    public static int line21 = 2131297345;
    public static int line22 = 2131297346;
    public static int line23 = 2131297347;
    public static int line24 = 2131297348;
    public static int line3 = 2131297349;
    public static int line4 = 2131297350;
    public static int line5 = 2131297351;
    public static int line6 = 2131297352;
    public static int line7 = 2131297353;
    public static int line8 = 2131297354;
    public static int line9 = 2131297355;
    public static int linearLayout2 = 2131297357;
    public static int linearLayout3 = 2131297358;
    public static int linearLayout4 = 2131297359;
    public static int linearLayout5 = 2131297360;
    public static int linearLayout6 = 2131297361;
    public static int ll1 = 2131297366;
    public static int ll2 = 2131297367;
    public static int ll3 = 2131297368;
    public static int ll_bind = 2131297369;
    public static int ll_captcha = 2131297370;
    public static int ll_cash = 2131297371;
    public static int ll_code = 2131297372;
    public static int ll_content = 2131297373;
    /**
     * ll_delete_mode (2131297374) and tv_delete_mode_finish (2131297882) share words but hold
     * far-apart values.
     */
    public static int ll_delete_mode = 2131297374;
    public static int ll_empty = 2131297376;
    public static int ll_enter = 2131297377;
    public static int ll_expand = 2131297378;
    public static int ll_id = 2131297379;
    public static int ll_indicator = 2131297380;
    public static int ll_integral = 2131297381;
    public static int ll_integral_balance = 2131297382;
    public static int ll_lav = 2131297383;
    public static int ll_list = 2131297384;
    public static int ll_middle = 2131297385;
    public static int ll_parse = 2131297386;
    public static int ll_paste = 2131297387;
    public static int ll_point = 2131297388;
    public static int ll_read = 2131297389;
    public static int ll_regist = 2131297390;
    public static int ll_register = 2131297391;
    public static int ll_select_all = 2131297392;
    public static int ll_selector = 2131297393;
    public static int ll_state = 2131297394;
    public static int ll_tip = 2131297395;
    /**
     * main is 2131297412 in this class, while R$layout.activity_main is 2131492915; the similar
     * words do not link the two values.
     */
    public static int main = 2131297412;
    public static int nestedScrollView = 2131297484;
    public static int pwd_view = 2131297554;
    public static int radio_group = 2131297556;
    public static int rb1 = 2131297558;
    public static int rb2 = 2131297559;
    public static int rb3 = 2131297560;
    public static int rb4 = 2131297561;
    public static int rb5 = 2131297562;
    public static int rb_company = 2131297563;
    public static int rb_def = 2131297564;
    /**
     * rb_five (2131297565), rb_one (2131297568) and rb_two (2131297572) are not even adjacent,
     * because other rb_ names sort between them, so none can be reached from another by
     * arithmetic.
     */
    public static int rb_five = 2131297565;
    public static int rb_home = 2131297566;
    public static int rb_new = 2131297567;
    public static int rb_one = 2131297568;
    public static int rb_price = 2131297569;
    public static int rb_sales = 2131297570;
    public static int rb_school = 2131297571;
    public static int rb_two = 2131297572;
    /**
     * recyclerView is 2131297576 and recycler_view is 2131297577. They are one apart and easy to
     * swap by mistake, and a swap compiles but points at a different view.
     */
    public static int recyclerView = 2131297576;
    public static int recycler_view = 2131297577;
    public static int relativeLayout = 2131297578;
    public static int relativeLayout2 = 2131297579;
    public static int rg = 2131297585;
    public static int rg_tab = 2131297586;
    public static int rl_coupon = 2131297591;
    public static int rl_edit = 2131297592;
    public static int rl_history = 2131297593;
    public static int rl_idcard1 = 2131297594;
    public static int rl_idcard2 = 2131297595;
    public static int rl_integral_pay = 2131297596;
    /**
     * rl_mtz, rl_mtz2, rl_njz and rl_njz2 follow the same ordering, 2131297597 to 2131297600.
     */
    public static int rl_mtz = 2131297597;
    public static int rl_mtz2 = 2131297598;
    public static int rl_njz = 2131297599;
    public static int rl_njz2 = 2131297600;
    public static int rl_recommend_id = 2131297601;
    public static int rl_search = 2131297602;
    public static int rl_settlement = 2131297603;
    public static int rl_state = 2131297604;
    public static int rl_title = 2131297605;
    public static int rl_upload = 2131297606;
    public static int rl_upload1 = 2131297607;
    public static int rl_upload2 = 2131297608;
    public static int rv_cart = 2131297614;
    public static int rv_comment = 2131297615;
    public static int rv_function = 2131297616;
    public static int rv_good = 2131297617;
    public static int rv_goods = 2131297618;
    public static int rv_imgs = 2131297619;
    public static int rv_menu = 2131297620;
    public static int rv_message = 2131297621;
    public static int rv_quick = 2131297622;
    public static int rv_recommend = 2131297623;
    public static int rv_search = 2131297624;
    public static int rv_service = 2131297625;
    public static int rv_shopping = 2131297626;
    public static int rv_sku = 2131297627;
    public static int rv_sub_category = 2131297628;
    public static int rv_upload = 2131297629;
    /**
     * seekbar at 2131297651 follows rv_upload at 2131297629, 22 higher.
     */
    public static int seekbar = 2131297651;
    public static int swipe_refresh = 2131297708;
    public static int tab_layout = 2131297711;
    /**
     * textView1 through textView18 come before textView2 for the same reason as the other numbered
     * names: textView18 is 2131297741 and textView2 is 2131297742.
     */
    public static int textView1 = 2131297732;
    public static int textView10 = 2131297733;
    public static int textView11 = 2131297734;
    public static int textView12 = 2131297735;
    public static int textView13 = 2131297736;
    public static int textView14 = 2131297737;
    public static int textView15 = 2131297738;
    public static int textView16 = 2131297739;
    public static int textView17 = 2131297740;
    public static int textView18 = 2131297741;
    public static int textView2 = 2131297742;
    public static int textView20 = 2131297743;
    public static int textView21 = 2131297744;
    public static int textView22 = 2131297745;
    public static int textView23 = 2131297746;
    public static int textView24 = 2131297747;
    public static int textView25 = 2131297748;
    public static int textView26 = 2131297749;
    public static int textView27 = 2131297750;
    public static int textView28 = 2131297751;
    public static int textView3 = 2131297752;
    public static int textView30 = 2131297753;
    public static int textView4 = 2131297754;
    public static int textView5 = 2131297755;
    public static int textView6 = 2131297756;
    public static int textView7 = 2131297757;
    public static int textView8 = 2131297758;
    public static int textView9 = 2131297759;
    public static int tip = 2131297770;
    public static int title_bar = 2131297774;
    public static int tool_bar = 2131297777;
    public static int ts_notice = 2131297789;
    /**
     * tv1 (2131297807) and tv_1 (2131297818) are distinct IDs eleven apart, and tv2 (2131297811)
     * and tv_2 (2131297819) are likewise distinct.
     */
    public static int tv1 = 2131297807;
    public static int tv11 = 2131297808;
    public static int tv12 = 2131297809;
    public static int tv15 = 2131297810;
    public static int tv2 = 2131297811;
    public static int tv3 = 2131297812;
    public static int tv4 = 2131297813;
    public static int tv5 = 2131297814;
    public static int tv6 = 2131297815;
    public static int tv7 = 2131297816;
    public static int tv8 = 2131297817;
    public static int tv_1 = 2131297818;
    public static int tv_2 = 2131297819;
    /**
     * tv_7day sorts after tv_2 because '7' follows '2', which gives it 2131297820, the next value
     * after tv_2.
     */
    public static int tv_7day = 2131297820;
    public static int tv_acclaim = 2131297821;
    public static int tv_activities = 2131297822;
    public static int tv_activity_state = 2131297823;
    public static int tv_add = 2131297824;
    public static int tv_add_address = 2131297825;
    public static int tv_address = 2131297826;
    public static int tv_all_integral = 2131297827;
    public static int tv_all_order = 2131297828;
    public static int tv_all_price = 2131297829;
    public static int tv_and = 2131297830;
    public static int tv_and_phone = 2131297831;
    /**
     * tv_and_phone is 2131297831 and tv_area is 2131297837, six apart.
     */
    public static int tv_area = 2131297837;
    public static int tv_area_activities = 2131297838;
    public static int tv_assistant = 2131297839;
    public static int tv_at = 2131297840;
    public static int tv_auth = 2131297841;
    public static int tv_avatar = 2131297842;
    public static int tv_balance = 2131297843;
    public static int tv_bind_phone = 2131297844;
    public static int tv_bind_time = 2131297845;
    public static int tv_call = 2131297846;
    public static int tv_cancel = 2131297847;
    public static int tv_captcha = 2131297848;
    public static int tv_cart = 2131297850;
    public static int tv_cart_count = 2131297851;
    public static int tv_cart_num = 2131297852;
    public static int tv_cash = 2131297853;
    public static int tv_category = 2131297854;
    public static int tv_change_integral = 2131297855;
    public static int tv_check_day = 2131297856;
    public static int tv_clear = 2131297857;
    public static int tv_code = 2131297858;
    /**
     * tv_code1 to tv_code6 run consecutively from 2131297859 to 2131297864, so tv_code1 + 5 equals
     * tv_code6 for these values. That holds only while no other name sorts between them; tv_code
     * itself is 2131297858.
     */
    public static int tv_code1 = 2131297859;
    public static int tv_code2 = 2131297860;
    public static int tv_code3 = 2131297861;
    public static int tv_code4 = 2131297862;
    public static int tv_code5 = 2131297863;
    public static int tv_code6 = 2131297864;
    public static int tv_contact_phone = 2131297866;
    public static int tv_content = 2131297867;
    public static int tv_contribution = 2131297868;
    public static int tv_copartner = 2131297869;
    public static int tv_copy = 2131297870;
    public static int tv_cost = 2131297871;
    public static int tv_count = 2131297872;
    public static int tv_count_ad = 2131297873;
    public static int tv_count_down = 2131297874;
    public static int tv_country_code = 2131297875;
    public static int tv_counts = 2131297876;
    public static int tv_cover = 2131297877;
    public static int tv_date = 2131297878;
    public static int tv_def = 2131297879;
    public static int tv_delete = 2131297880;
    public static int tv_delete_all = 2131297881;
    public static int tv_delete_mode_finish = 2131297882;
    public static int tv_detail = 2131297883;
    public static int tv_end = 2131297885;
    public static int tv_enter = 2131297886;
    public static int tv_exchange = 2131297887;
    public static int tv_express = 2131297888;
    public static int tv_express_type = 2131297889;
    public static int tv_fans = 2131297890;
    public static int tv_follow = 2131297891;
    public static int tv_freight = 2131297892;
    public static int tv_friends_count = 2131297893;
    public static int tv_game_name = 2131297894;
    public static int tv_get_address = 2131297895;
    public static int tv_get_captcha = 2131297896;
    public static int tv_good_des = 2131297898;
    public static int tv_good_name = 2131297899;
    public static int tv_guess = 2131297900;
    public static int tv_handle = 2131297901;
    public static int tv_hash = 2131297902;
    public static int tv_help_center = 2131297903;
    public static int tv_id = 2131297904;
    public static int tv_id_num = 2131297905;
    public static int tv_idcard = 2131297906;
    public static int tv_idcard_img = 2131297907;
    public static int tv_idcard_tip = 2131297908;
    public static int tv_idcard_tip1 = 2131297909;
    public static int tv_industry = 2131297910;
    public static int tv_integral = 2131297911;
    public static int tv_integral_balance = 2131297912;
    public static int tv_invalidated = 2131297913;
    public static int tv_inventory = 2131297914;
    public static int tv_invite_code = 2131297915;
    public static int tv_invite_link = 2131297916;
    public static int tv_jy_no = 2131297917;
    public static int tv_label = 2131297918;
    /**
     * tv_level is 2131297919, and tv_level1 to tv_level3 follow at 2131297920 to 2131297922.
     */
    public static int tv_level = 2131297919;
    public static int tv_level1 = 2131297920;
    public static int tv_level2 = 2131297921;
    public static int tv_level3 = 2131297922;
    public static int tv_like = 2131297923;
    public static int tv_location = 2131297928;
    public static int tv_login_register = 2131297929;
    public static int tv_logistics = 2131297930;
    public static int tv_logistics_state = 2131297931;
    public static int tv_main_activities = 2131297932;
    public static int tv_market_price = 2131297933;
    public static int tv_max = 2131297934;
    public static int tv_menu = 2131297935;
    public static int tv_modify_address = 2131297936;
    public static int tv_modify_login_pwd = 2131297937;
    public static int tv_modify_pay_pwd = 2131297938;
    public static int tv_money = 2131297939;
    public static int tv_more = 2131297940;
    public static int tv_mtz_tip = 2131297941;
    public static int tv_mtz_tip2 = 2131297942;
    public static int tv_my_activities = 2131297943;
    public static int tv_name = 2131297944;
    public static int tv_need_cash = 2131297945;
    public static int tv_new_msg = 2131297946;
    public static int tv_nick_name = 2131297947;
    public static int tv_njz_tip = 2131297948;
    public static int tv_njz_tip2 = 2131297949;
    public static int tv_no = 2131297950;
    public static int tv_num = 2131297951;
    /**
     * tv_num0 to tv_num9 are ten consecutive values, 2131297952 to 2131297961; for example,
     * tv_num0 + 3 gives 2131297955, which is tv_num3. Choosing a digit's view by such an offset
     * depends on the ten staying adjacent, while listing the fields by name does not.
     */
    public static int tv_num0 = 2131297952;
    public static int tv_num1 = 2131297953;
    public static int tv_num2 = 2131297954;
    public static int tv_num3 = 2131297955;
    public static int tv_num4 = 2131297956;
    public static int tv_num5 = 2131297957;
    public static int tv_num6 = 2131297958;
    public static int tv_num7 = 2131297959;
    public static int tv_num8 = 2131297960;
    public static int tv_num9 = 2131297961;
    public static int tv_order_date = 2131297962;
    public static int tv_order_disc = 2131297963;
    public static int tv_order_no = 2131297964;
    public static int tv_order_no1 = 2131297965;
    public static int tv_order_num = 2131297966;
    public static int tv_order_state = 2131297967;
    public static int tv_page_title = 2131297968;
    public static int tv_params = 2131297970;
    public static int tv_parse = 2131297971;
    public static int tv_pay = 2131297972;
    public static int tv_pay_des = 2131297973;
    public static int tv_pay_name = 2131297974;
    public static int tv_pay_state = 2131297975;
    public static int tv_pay_total = 2131297976;
    public static int tv_peoples = 2131297977;
    public static int tv_phone = 2131297980;
    public static int tv_praise = 2131297981;
    public static int tv_premium = 2131297982;
    public static int tv_price = 2131297983;
    public static int tv_privacy = 2131297984;
    public static int tv_product = 2131297985;
    public static int tv_proof = 2131297987;
    public static int tv_protect = 2131297988;
    public static int tv_protocol = 2131297989;
    public static int tv_pwd_confirm = 2131297990;
    public static int tv_qq = 2131297991;
    public static int tv_rank = 2131297992;
    public static int tv_rank_num = 2131297993;
    public static int tv_rate = 2131297994;
    public static int tv_receiver = 2131297995;
    public static int tv_record = 2131297996;
    public static int tv_refund_cash = 2131297997;
    public static int tv_refund_reason = 2131297998;
    public static int tv_refund_type = 2131297999;
    public static int tv_refuse = 2131298000;
    public static int tv_regist = 2131298001;
    public static int tv_regist_phone = 2131298002;
    public static int tv_regist_time = 2131298003;
    public static int tv_remain_time = 2131298004;
    public static int tv_remark = 2131298005;
    /**
     * tv_rete (2131298006) and tv_rate (2131297994) differ by one letter but are twelve apart, so
     * the spelling decides which view is found.
     */
    public static int tv_rete = 2131298006;
    public static int tv_role = 2131298007;
    public static int tv_sales = 2131298008;
    public static int tv_service = 2131298010;
    public static int tv_settlement = 2131298011;
    public static int tv_share = 2131298012;
    public static int tv_shipments = 2131298013;
    public static int tv_shop_name = 2131298014;
    public static int tv_sku = 2131298015;
    public static int tv_sms = 2131298016;
    public static int tv_sold = 2131298017;
    public static int tv_specs = 2131298019;
    public static int tv_start = 2131298020;
    public static int tv_state = 2131298021;
    public static int tv_state_tip = 2131298022;
    /**
     * tv_store (2131298023), tv_store_name (2131298024) and et_store_name (2131296571) are three
     * separate IDs.
     */
    public static int tv_store = 2131298023;
    public static int tv_store_name = 2131298024;
    public static int tv_suggestion = 2131298025;
    public static int tv_sxf = 2131298026;
    public static int tv_sxf_integral = 2131298027;
    public static int tv_task_count = 2131298028;
    public static int tv_task_name = 2131298029;
    public static int tv_task_ramain = 2131298030;
    public static int tv_time = 2131298032;
    public static int tv_tip = 2131298033;
    public static int tv_tip1 = 2131298034;
    /**
     * tv_title (2131298035) and tv_page_title (2131297968) are separate IDs, 67 apart.
     */
    public static int tv_title = 2131298035;
    public static int tv_today_share = 2131298036;
    public static int tv_total = 2131298037;
    public static int tv_type = 2131298038;
    public static int tv_un_read = 2131298039;
    public static int tv_upload_tip = 2131298040;
    public static int tv_user_id = 2131298041;
    public static int tv_valid = 2131298042;
    public static int tv_version = 2131298043;
    public static int tv_wechat = 2131298044;
    public static int v1 = 2131298050;
    public static int v2 = 2131298051;
    public static int v3 = 2131298052;
    public static int v4 = 2131298053;
    public static int v5 = 2131298054;
    public static int v6 = 2131298055;
    public static int view = 2131298062;
    public static int view2 = 2131298063;
    public static int view_stub = 2131298065;
    public static int viewpager2 = 2131298073;
    /**
     * webview holds 2131298078, the largest value in this class, and appbar at 2131296346 holds
     * the smallest.
     */
    public static int webview = 2131298078;

    private R$id() {
    }
}
