/*
 * Checks QueueDrainObserver, which forwards signals from one inner source at a time to a
 * downstream observer. Each signal carries the Disposable of the source that sent it, and only
 * signals from the current source pass. Subscribing a new source disposes the previous one. A
 * terminal signal from the current source ends the downstream, disposes the upstream, and makes
 * later onNext and onSubscribe calls return false.
 */
package reactive.disposables;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;
import org.junit.Test;

public class QueueDrainObserverTest {

  @Test
  public void passesOnlyTheCurrentSourcesSignalsInOrder() {
    TestObserver<Object> actual = new TestObserver<>();
    // TestObserver needs onSubscribe before it accepts values.
    actual.onSubscribe(Disposables.empty());
    Disposable upstream = Disposables.empty();
    QueueDrainObserver observer = new QueueDrainObserver(actual, upstream, 16);

    Disposable first = Disposables.empty();
    Disposable second = Disposables.empty();
    assertTrue(observer.onSubscribe(first));
    observer.onNext(1, first);
    observer.onNext(2, first);
    // Switching to the second source disposes the first, so the 99 and the error that follow from
    // the first source are dropped, and the stream continues with 3 from the second.
    observer.onSubscribe(second);
    assertTrue(first.isDisposed());
    observer.onNext(99, first);
    observer.onError(new IllegalStateException("stale"), first);
    observer.onNext(3, second);
    observer.onComplete(second);

    // Completion from the current source completes downstream after 1, 2, 3 and disposes the
    // upstream.
    actual.assertResult(1, 2, 3);
    assertTrue(upstream.isDisposed());
    // Once terminated, onNext returns false and a new source is refused.
    assertFalse(observer.onNext(4, second));
    Disposable late = Disposables.empty();
    assertFalse(observer.onSubscribe(late));
  }

  @Test
  public void errorFromTheCurrentSourceTerminatesAndCancelsUpstream() {
    TestObserver<Object> actual = new TestObserver<>();
    actual.onSubscribe(Disposables.empty());
    Disposable upstream = Disposables.empty();
    QueueDrainObserver observer = new QueueDrainObserver(actual, upstream, 16);
    Disposable source = Disposables.empty();
    observer.onSubscribe(source);
    observer.onNext("a", source);
    // An error from the current source reaches downstream after "a" and disposes both the upstream
    // and the observer.
    observer.onError(new IllegalStateException("boom"), source);

    actual.assertValues("a").assertError(IllegalStateException.class);
    assertTrue(upstream.isDisposed());
    assertTrue(observer.isDisposed());
  }
}
