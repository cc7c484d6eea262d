// Stand-in for the Tencent MTA SDK's device info options (not served by any registry); callers pass null.
package app.stat.util;

public class DeviceInfoParams {
}
