// The bundled MTA code's name for the stand-in com.tencent.stat.StatConfig: the same settings.
package stat;

import com.tencent.stat.StatConfig;

public class StatCommon extends StatConfig {
}
