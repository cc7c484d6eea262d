/*
 * Inner subscribers report values, errors and completion, passing themselves as sender; drain runs
 * the consumer loop.
 */
package app.queue;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

/** Common interface for queue draining. */
public interface InnerQueueDrain<T> {
	void innerNext (InnerQueuedSubscriber<T> sender, T value);
	void innerError (InnerQueuedSubscriber<T> sender, Throwable e);
	void innerComplete (InnerQueuedSubscriber<T> sender);
	void drain();
}
