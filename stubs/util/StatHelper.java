// The bundled MTA code's name for the stand-in app.stat.util.StatUtils: the same helper and state.
package util;

import app.stat.util.StatUtils;

public class StatHelper extends StatUtils {
}
