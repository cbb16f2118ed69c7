/*
 * Holds four static int XML resource IDs, the first three consecutive.
 */
package cd.lezhongsh.yx;

public final class R$xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
    public static int file_paths = 2132017154;
    public static int network_security_config = 2132017158;

    private R$xml() {
    }
}
