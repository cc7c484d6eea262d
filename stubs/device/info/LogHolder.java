// Stand-in for the Tencent MID SDK's shared logger (not served by any registry).
package device.info;

public class LogHolder {
    public static final Logger instance = new Logger();
}
