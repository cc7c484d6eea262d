// Stand-in for the Tencent MTA SDK's event sender (not served by any registry).
package stat;

import stat.event.Event;
import telemetry.NetworkManager;

public class EventSender {
    public final Event event;

    public EventSender(Event event) {
        this.event = event;
    }

    public void send() {
        NetworkManager.getInstance(event.context).sendRequest(event, null);
    }
}
