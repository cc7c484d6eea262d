// Stand-in for the Tencent MID SDK's logger (not served by any registry): the MTA logger.
package device.info;

import app.stat.util.ServiceConfig;

public class Logger extends ServiceConfig {
}
