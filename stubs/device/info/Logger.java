// Stand-in for the Tencent MID SDK's logger (not served by any registry): the MTA logger.
package device.info;

import app.stat.util.StatLogger;

public class Logger extends StatLogger {
}
