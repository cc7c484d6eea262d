// Stand-in for the Tencent MTA SDK's custom event properties (not served by any registry):
// properties kept per event id, merged into that event's "kv".
package stat;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class EventPropertyStore {
    public static Map<String, Properties> eventProperties = new ConcurrentHashMap<>();
}
