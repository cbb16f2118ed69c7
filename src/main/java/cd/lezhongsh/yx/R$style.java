/*
 * Holds four style resource IDs as static int fields; the private constructor blocks instances.
 */
package cd.lezhongsh.yx;

public final class R$style {
    public static int AppTheme_Splash = 2131886094;
    public static int MyTabLayoutTextAppearance = 2131886408;
    public static int MyTabLayoutTextAppearance1 = 2131886409;
    public static int Theme_LeZhong = 2131886655;

    private R$style() {
    }
}
