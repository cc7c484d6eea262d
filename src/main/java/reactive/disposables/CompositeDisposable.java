/*
 * Collects disposables so they can be disposed together, and disposes anything offered after that
 * point instead of keeping it. The disposed flag is read once without a lock as a fast path, then
 * checked again inside synchronized(this), so add, remove and dispose see one consistent state.
 * dispose detaches the list under the lock and disposes its members outside it, collecting their
 * errors.
 */
package reactive.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.exceptions.Exceptions;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created by the first add and set back to null by dispose; LinkedList.remove matches by
     * equals and removes the first occurrence only.
     */
    public List<Disposable> disposables;
    public volatile boolean disposed;

    @Override
    public boolean delete(Disposable d) {
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        Objects.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have disposed between the
            // unlocked read and entering the monitor.
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        disposables = ds;
                    }

                    ds.add(disposable);

                    return true;
                }
            }
        }
        // Reached when the container is already disposed: the newcomer is disposed at once rather
        // than left unmanaged, and false is returned.
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        if (set == null) {
            return;
        }

        List<Throwable> errors = null;
        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                // Fatal errors escape immediately and end the loop; other errors are collected so
                // the remaining members still get disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // One error is rethrown through ExceptionHelper.wrapOrThrow; two or more are thrown
            // together as a CompositeException, after the whole list was processed.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
