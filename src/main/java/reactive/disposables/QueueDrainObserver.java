/*
 * Serializes signals to an Observer through a queue of pairs: the disposable a signal belongs to,
 * then the signal encoded with NotificationLite. drain is the only method that calls the observer,
 * and it delivers a pair only when its tag equals currentDisposable, so signals tagged with a
 * replaced disposable are dropped. onSubscribe queues a switch to a new disposable that takes
 * effect in queue order. The inherited wip counter makes the caller that raises it from zero do
 * the draining while other callers only leave work behind.
 */
package reactive.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.util.NotificationLite;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observer;

public final class QueueDrainObserver
        extends WipCounter implements Disposable {
    public final Observer<Object> actual;
    public final io.reactivex.internal.queue.SpscLinkedArrayQueue<Object> queue;
    public Disposable upstream;
    public volatile Disposable currentDisposable;
    public volatile boolean done;

    public QueueDrainObserver(Observer<Object> actual, Disposable upstream, int capacity) {
        this.actual = actual;
        this.upstream = upstream;
        this.queue = new io.reactivex.internal.queue.SpscLinkedArrayQueue<Object>(capacity);
        // Until the first queued onSubscribe pair is drained, only signals tagged with this empty
        // disposable are delivered.
        this.currentDisposable = EmptyDisposable.INSTANCE;
    }

    public void cancelUpstream() {
        Disposable d = upstream;
        upstream = null;
        if (d != null) {
            d.dispose();
        }
    }

    /**
     * Emits the queued notifications that belong to the current disposable
     * to the actual observer.
     */
    public void drain() {
        // Only the caller that moves wip off zero drains; others just raise the count so the
        // running drain loops again.
        if (wip.getAndIncrement() != 0) {
            return;
        }

        final io.reactivex.internal.queue.SpscLinkedArrayQueue<Object> q = queue;
        final Observer<Object> a = actual;

        int missed = 1;

        for (; ; ) {
            for (; ; ) {
                Object o = q.poll();

                if (o == null) {
                    break;
                }

                // Every offer in this class adds two items, so a non-null tag is followed by its
                // signal.
                Object v = q.poll();

                if (o == currentDisposable) {
                    if (NotificationLite.isDisposable(v)) {
                        Disposable d = NotificationLite.getDisposable(v);
                        currentDisposable.dispose();
                        // After termination the incoming disposable is disposed instead of
                        // becoming current.
                        if (!done) {
                            currentDisposable = d;
                        } else {
                            d.dispose();
                        }
                    } else if (NotificationLite.isError(v)) {
                        // A terminal signal discards what is still queued and cancels upstream. An
                        // error that comes after termination goes to RxJavaPlugins.
                        q.clear();
                        cancelUpstream();
                        Throwable ex = NotificationLite.getError(v);
                        if (!done) {
                            done = true;
                            a.onError(ex);
                        } else {
                            RxJavaPlugins.onError(ex);
                        }
                    } else if (NotificationLite.isComplete(v)) {
                        q.clear();
                        cancelUpstream();
                        if (!done) {
                            done = true;
                            a.onComplete();
                        }
                    } else {
                        a.onNext(NotificationLite.getValue(v));
                    }
                }
            }

            // Subtracts the passes already handled; e.g. if two drain calls arrived meanwhile wip
            // is 3, subtracting 1 leaves 2 and loops, then subtracting 2 leaves 0 and exits.
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    public void onComplete(Disposable next) {
        queue.offer(next, NotificationLite.complete());
        drain();
    }

    public void onError(Throwable ex, Disposable next) {
        // An error after termination goes straight to RxJavaPlugins without being queued.
        if (done) {
            RxJavaPlugins.onError(ex);
            return;
        }
        queue.offer(next, NotificationLite.error(ex));
        drain();
    }

    @Override
    public void dispose() {
        // Terminates and cancels upstream without signalling the observer; later onNext and
        // onSubscribe calls return false.
        if (!done) {
            done = true;
            cancelUpstream();
        }
    }

    public boolean onNext(Object o, Disposable next) {
        if (done) {
            return false;
        }
        queue.offer(next, NotificationLite.next(o));
        drain();
        return true;
    }

    public boolean onSubscribe(Disposable d) {
        if (done) {
            return false;
        }

        // Tagged with the disposable current at call time, so the switch is dropped if another
        // queued switch is processed first.
        queue.offer(currentDisposable, NotificationLite.disposable(d));
        drain();
        return true;
    }

    @Override
    public boolean isDisposed() {
        // Reports the upstream's state while one is held; once cancelUpstream has cleared it,
        // falls back to the done flag.
        Disposable d = upstream;
        return d != null ? d.isDisposed() : done;
    }
}
