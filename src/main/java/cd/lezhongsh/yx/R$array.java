/*
 * Holds four static int array resource IDs, consecutive from 2130903040 to 2130903043.
 */
package cd.lezhongsh.yx;

public final class R$array {
    public static int days = 2130903040;
    public static int function_menus = 2130903041;
    public static int service_menus = 2130903042;
    public static int shopping_menus = 2130903043;

    private R$array() {
    }
}
