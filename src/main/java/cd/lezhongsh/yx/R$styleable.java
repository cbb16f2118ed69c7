/*
 * Holds one static int array field, empty as initialized, and allows no instances.
 */
package cd.lezhongsh.yx;

public final class R$styleable {
    public static int[] xxxx = {};

    private R$styleable() {
    }
}
