/*
 * Holds the work-in-progress counter that QueueDrainObserver.drain uses to serialize draining.
 */
package reactive.disposables;

import java.util.concurrent.atomic.AtomicInteger;

public class WipCounter {
    public final AtomicInteger wip = new AtomicInteger();
}
