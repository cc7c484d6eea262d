/*
 * Tests several SdkUtils helpers under Robolectric. It reads a version from a system property and
 * serialises item and terminal signals through a shared work-in-progress counter and error holder.
 * It also suspends a Kotlin continuation for a delay and moves a failure between Kotlin Result and
 * coroutine state. Each test builds its own counters, observers or continuations.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposables;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.observers.TestObserver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CompletedExceptionally;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Test
    public void emuiVersionComesFromTheSystemProperty() {
        // Before the override the property is unset, so the 3.1 check is false.
        assertEquals("", SdkUtils.getEmuiVersion());
        assertFalse(SdkUtils.isEmui3_1());

        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.1");

        assertEquals("EmotionUI_3.1", SdkUtils.getEmuiVersion());
        // After the override the check matches the property value as set.
        assertTrue(SdkUtils.isEmui3_1());
    }

    @Test
    public void terminalSignalDuringOnNextIsDeliveredAfterItOnce() {
        // wip and error are the shared serialisation state; every call below must receive this
        // same pair.
        AtomicInteger wip = new AtomicInteger();
        AtomicThrowable error = new AtomicThrowable();
        IllegalStateException failure = new IllegalStateException("late");
        TestObserver<String> observer = new TestObserver<String>() {
            @Override
            public void onNext(String item) {
                // The item is recorded first, so the observer already holds "a" when the error
                // arrives mid-emission.
                super.onNext(item);
                // An error arriving while the item is being emitted is left to the emitting drain.
                SdkUtils.errorObserver(this, failure, wip, error);
                // An error count still at 0 shows errorObserver did not deliver while
                // drainObserver was emitting.
                assertEquals(0, errorCount());
            }
        };
        observer.onSubscribe(Disposables.empty());

        SdkUtils.drainObserver(observer, "a", wip, error);
        // "b" is never delivered: the error recorded during "a" ends the stream when that drain
        // finishes, so later items are dropped.
        SdkUtils.drainObserver(observer, "b", wip, error);
        // Completion after the error is ignored; assertNotComplete and the single error count show
        // only one terminal signal arrived.
        SdkUtils.completeObserver(observer, wip, error);

        observer.assertValues("a").assertError(failure).assertNotComplete();
        assertEquals(1, observer.errorCount());
    }

    @Test
    public void delayResumesTheCoroutineAfterTheTime() throws Exception {
        CountDownLatch resumed = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        Continuation<Unit> continuation = new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result.set(value);
                resumed.countDown();
            }
        };

        // A zero delay returns Unit without suspending.
        assertSame(Unit.INSTANCE, SdkUtils.delay(0, continuation));
        long start = System.nanoTime();
        // A positive delay returns the suspension marker, and the continuation is resumed later.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), SdkUtils.delay(100, continuation));

        assertTrue(resumed.await(5, TimeUnit.SECONDS));
        // The resume must come no sooner than the requested 100 ms.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
        // The continuation is resumed with the plain Unit value.
        assertSame(Unit.INSTANCE, result.get());
    }

    @Test
    public void failedResultRoundTripsThroughTheCoroutineState() {
        IllegalStateException failure = new IllegalStateException("boom");

        // createFailure wraps the exception; resultWithHandler turns that into a
        // CompletedExceptionally state with the same cause, while a plain value passes through
        // unchanged.
        Object state = SdkUtils.resultWithHandler(SdkUtils.createFailure(failure), null);
        assertSame(failure, ((CompletedExceptionally) state).cause);
        assertEquals("ok", SdkUtils.resultWithHandler("ok", null));

        // unwrapResult reverses the state into a Result.Failure holding the original exception.
        Object result = SdkUtils.unwrapResult(state, null);
        assertSame(failure, ((Result.Failure) result).exception);
        try {
            // throwOnFailure rethrows that same instance; for a non-failure value such as "ok" it
            // returns normally.
            SdkUtils.throwOnFailure(result);
            throw new AssertionError("no failure thrown");
        } catch (IllegalStateException e) {
            assertSame(failure, e);
        }
        SdkUtils.throwOnFailure("ok");
    }
}
