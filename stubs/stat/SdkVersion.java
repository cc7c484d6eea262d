// Stand-in for the MTA SDK version constants (not served by any registry) that the QQ auth setup reads.
package stat;

public class SdkVersion {
    public static final String VERSION = "3.4.7";
    public static String name = "MTA " + VERSION;
}
