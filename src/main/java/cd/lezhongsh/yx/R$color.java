/*
 * Maps each color name to a static int resource ID. The class has only a private constructor, so
 * it works purely as a namespace read as R$color.name. The fields are static but not final, so
 * they are not compile-time constants: they cannot appear as switch case labels, and an assignment
 * to one would change the value every later reader sees. Values rise with the character order of
 * the names.
 */
package cd.lezhongsh.yx;

public final class R$color {
    public static int black = 2131099692;
    /**
     * A hex-like suffix in a name does not fix the color the ID resolves to, because the field
     * holds only an ID.
     */
    public static int color_0f0f0f = 2131099710;
    public static int color_1f1c1e = 2131099711;
    public static int color_277cfc = 2131099712;
    public static int color_2a2a2a = 2131099713;
    public static int color_66 = 2131099714;
    public static int color_76e352 = 2131099715;
    public static int color_808080 = 2131099716;
    public static int color_8b8b8b = 2131099717;
    public static int color_99 = 2131099718;
    public static int color_9d9d9d = 2131099719;
    public static int color_b3b3b3 = 2131099720;
    public static int color_c78d58 = 2131099721;
    public static int color_e5432e = 2131099722;
    public static int color_e6e6e6 = 2131099723;
    public static int color_e9eaff = 2131099724;
    public static int color_eaf0ff = 2131099725;
    public static int color_ebeb = 2131099726;
    public static int color_f2f2f2 = 2131099727;
    public static int color_f5f5 = 2131099728;
    public static int color_f6f6f9 = 2131099729;
    public static int color_f6ff6d = 2131099730;
    public static int color_fbe6e3 = 2131099731;
    public static int color_ffab50 = 2131099732;
    public static int color_ffe8e5 = 2131099733;
    public static int color_ffefaf = 2131099734;
    public static int color_fff4f2 = 2131099735;
    public static int color_fff7ea = 2131099736;
    public static int gray = 2131099787;
    public static int mx_picker_color_background = 2131100458;
    public static int mx_picker_color_important = 2131100459;
    /**
     * mx_picker_color_important is 2131100459 and mx_picker_color_select is 2131100461, two apart,
     * so neighbouring names are not always one value apart.
     */
    public static int mx_picker_color_select = 2131100461;
    public static int page_bg = 2131100464;
    public static int purple_200 = 2131100474;
    public static int purple_500 = 2131100475;
    public static int purple_700 = 2131100476;
    public static int red = 2131100481;
    public static int selector_tick_texts_color = 2131100490;
    public static int sort_selector_color = 2131100492;
    public static int tab_text_color_selector = 2131100501;
    public static int teal_200 = 2131100503;
    public static int teal_700 = 2131100504;
    public static int transparent = 2131100508;
    public static int white = 2131100517;

    private R$color() {
    }
}
