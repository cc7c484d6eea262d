/*
 * Checks CompositeDisposable's contract. remove drops an item without disposing it, while delete
 * drops it and disposes it. dispose disposes the held items, and any later add is refused and
 * disposed at once. A single failure during dispose is rethrown as the same instance, several are
 * gathered into one CompositeException, and the other items are still disposed.
 */
package reactive.disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.CompositeException;
import org.junit.Test;

public class CompositeDisposableTest {

  /**
   * Wraps an action that throws the given error when disposed, which lets the tests put failures
   * into dispose.
   */
  private static Disposable failing(RuntimeException error) {
    return Disposables.fromAction(() -> {
      throw error;
    });
  }

  @Test
  public void disposesHeldItemsOnceAndLateAddsAtOnce() {
    CompositeDisposable composite = new CompositeDisposable();
    Disposable kept = Disposables.empty();
    Disposable removed = Disposables.empty();
    Disposable deleted = Disposables.empty();
    composite.add(kept);
    composite.add(removed);
    composite.add(deleted);
    // remove and delete both return true for a held item; only delete also disposes it.
    assertTrue(composite.remove(removed));
    assertTrue(composite.delete(deleted));
    assertTrue(deleted.isDisposed());

    composite.dispose();
    assertTrue(composite.isDisposed());
    assertTrue(kept.isDisposed());
    // The removed item was no longer held, so disposing the composite did not touch it.
    assertFalse(removed.isDisposed());

    Disposable late = Disposables.empty();
    // After disposal, add returns false and disposes the new item immediately.
    assertFalse(composite.add(late));
    assertTrue(late.isDisposed());
    // dispose also empties the composite, so removing an item it once held returns false.
    assertFalse(composite.remove(kept));
  }

  @Test
  public void oneFailureIsRethrownAndSeveralAreGathered() {
    CompositeDisposable single = new CompositeDisposable();
    IllegalStateException only = new IllegalStateException("only");
    single.add(failing(only));
    try {
      single.dispose();
      fail();
    } catch (IllegalStateException e) {
      // assertSame shows that the exception is rethrown as is, not wrapped.
      assertSame(only, e);
    }

    CompositeDisposable several = new CompositeDisposable();
    Disposable between = Disposables.empty();
    several.add(failing(new IllegalStateException("a")));
    several.add(between);
    several.add(failing(new IllegalArgumentException("b")));
    try {
      several.dispose();
      fail();
    } catch (CompositeException e) {
      assertEquals(2, e.getExceptions().size());
      // The item between the two failing ones was disposed, so disposal carries on past the first
      // failure.
      assertTrue(between.isDisposed());
    }
  }
}
