/*
 * Lists string resource IDs as static int fields of a class with only a private constructor, read
 * as R$string.name. Values rise with the character order of the names and are not contiguous.
 * Because the fields are not final, they are read at run time and cannot be switch case labels.
 */
package cd.lezhongsh.yx;

public final class R$string {
    public static int account_balance = 2131820571;
    public static int activity_value = 2131820572;
    public static int add_address = 2131820574;
    public static int address_label = 2131820575;
    public static int address_paste = 2131820576;
    /**
     * all at 2131820613 follows address_paste at 2131820576, a jump of 37.
     */
    public static int all = 2131820613;
    public static int app_name = 2131820615;
    public static int audit_again = 2131820617;
    public static int category = 2131820639;
    public static int check_ins = 2131820643;
    public static int clear = 2131820644;
    public static int confirm = 2131820646;
    public static int confirm_modify = 2131820647;
    public static int confirm_order = 2131820648;
    public static int consume_coupons = 2131820649;
    public static int contact = 2131820650;
    public static int contribution_detail = 2131820651;
    public static int contribution_value = 2131820652;
    public static int country_code = 2131820653;
    public static int current_area = 2131820654;
    public static int def = 2131820655;
    public static int delete = 2131820656;
    public static int delete_address = 2131820657;
    public static int edit = 2131820662;
    public static int enter_area = 2131820663;
    public static int enter_area_detail = 2131820664;
    /**
     * enter_area through enter_verify_code run consecutively from 2131820663 to 2131820674, then
     * exchange_diamonds jumps to 2131820677.
     */
    public static int enter_integral_num = 2131820665;
    public static int enter_invite_code = 2131820666;
    public static int enter_name = 2131820667;
    public static int enter_new_pwd = 2131820668;
    public static int enter_pay_pwd = 2131820669;
    public static int enter_phone_num = 2131820670;
    public static int enter_pwd = 2131820671;
    public static int enter_pwd_again = 2131820672;
    public static int enter_telephone_num = 2131820673;
    public static int enter_verify_code = 2131820674;
    public static int exchange_diamonds = 2131820677;
    public static int exchange_documents = 2131820678;
    public static int exchange_history = 2131820679;
    public static int exchange_integral = 2131820680;
    public static int exchange_tip = 2131820681;
    public static int find_pwd = 2131820688;
    public static int finish = 2131820689;
    public static int forget_pwd = 2131820690;
    public static int full_address = 2131820691;
    public static int get_code = 2131820693;
    public static int guess_like = 2131820694;
    public static int hint_parse_address = 2131820696;
    public static int hint_search_good = 2131820697;
    /**
     * integral here is 2131820703, while R$mipmap.integral is 2131624053. Both are int, so using
     * the wrong class compiles without warning.
     */
    public static int integral = 2131820703;
    public static int integral_detail = 2131820704;
    public static int label_company = 2131820742;
    public static int label_home = 2131820743;
    public static int label_school = 2131820744;
    public static int message = 2131820844;
    public static int move_like = 2131820849;
    public static int my_contribution = 2131820925;
    public static int my_function = 2131820926;
    public static int my_order = 2131820927;
    public static int my_service = 2131820928;
    public static int new_goods = 2131820929;
    public static int personal_center = 2131820935;
    public static int phone_num = 2131820936;
    /**
     * price here is 2131820937, unrelated to R$id.tv_price (2131297983) or R$id.rb_price
     * (2131297569).
     */
    public static int price = 2131820937;
    public static int privacy = 2131820938;
    public static int privacy_tip = 2131820939;
    public static int pwd_format = 2131820941;
    public static int read = 2131820942;
    public static int read_privacy = 2131820943;
    public static int real_named = 2131820944;
    public static int receiver = 2131820945;
    public static int recommend_goods = 2131820946;
    public static int register = 2131820952;
    public static int revenue_balance = 2131820954;
    public static int sales = 2131820956;
    public static int save = 2131820957;
    public static int search = 2131820958;
    public static int search_history = 2131820959;
    public static int search_hot = 2131820960;
    public static int select_please = 2131820965;
    public static int set_address_def = 2131820966;
    public static int set_address_def_tip = 2131820967;
    public static int settlement = 2131820968;
    public static int shopping_cart = 2131820969;
    public static int shouhou = 2131820970;
    /**
     * sign_in, sign_in_now, sign_now and sign_out take 2131820975 to 2131820978 in that order. The
     * names are close enough that a one-word slip picks a neighbouring string.
     */
    public static int sign_in = 2131820975;
    public static int sign_in_now = 2131820976;
    public static int sign_now = 2131820977;
    public static int sign_out = 2131820978;
    public static int submit = 2131820983;
    public static int submit_confirm = 2131820984;
    public static int synthesis = 2131820985;
    /**
     * tab_five to tab_two are 2131820986 to 2131820990 in spelled-out order (five, four, one,
     * three, two), so tab_one is 2131820988 and tab_two is 2131820990. A tab position has to be
     * mapped to its field by name.
     */
    public static int tab_five = 2131820986;
    public static int tab_four = 2131820987;
    public static int tab_one = 2131820988;
    public static int tab_three = 2131820989;
    public static int tab_two = 2131820990;
    public static int task_center = 2131820991;
    public static int tip_captcha = 2131820992;
    public static int tip_code = 2131820993;
    public static int tip_enter_pay_pwd = 2131820994;
    public static int tip_phone = 2131820995;
    /**
     * tip_read_privacy (2131820996), read_privacy (2131820943) and privacy_tip (2131820939) are
     * three different strings despite sharing words.
     */
    public static int tip_read_privacy = 2131820996;
    /**
     * unread at 2131821046 follows tip_read_privacy at 2131820996, a jump of 50, so the values
     * here are not a dense run.
     */
    public static int unread = 2131821046;
    public static int welcome = 2131821047;

    private R$string() {
    }
}
