// The bundled MTA code's name for the stand-in com.tencent.stat.StatConfig: the same settings.
package telemetry;

import com.tencent.stat.StatConfig;

public class StatCommon extends StatConfig {
}
