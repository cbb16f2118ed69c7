/*
 * Holds two static int IDs, marquee_in and marquee_out, one apart.
 */
package cd.lezhongsh.yx;

public final class R$anim {
    public static int marquee_in = 2130772039;
    public static int marquee_out = 2130772040;

    private R$anim() {
    }
}
