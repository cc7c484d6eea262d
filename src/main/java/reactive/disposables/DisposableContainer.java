package reactive.disposables;

import io.reactivex.disposables.Disposable;

/**
 * A container of Disposables. delete disposes what it removes and remove does not. Once the
 * container is disposed, add disposes the item instead of keeping it.
 */
public interface DisposableContainer {

    /**
     * Atomically adds the given Disposable to this container or disposes it if the
     * container has been disposed.
     *
     * @param d the disposable to add, not null
     * @return true if successful, false if this container has been disposed
     */
    boolean add(Disposable d);

    /**
     * Atomically removes the given Disposable from this container and
     * disposes it.
     *
     * @param d the disposable to delete and dispose, not null
     * @return true if the operation succeeded, false if the Disposable was not in the container
     */
    boolean delete(Disposable d);

    /**
     * Atomically removes the given Disposable from this container but does not
     * dispose it.
     *
     * @param d the Disposable to remove, not null
     * @return true if the operation succeeded, false if the Disposable was not found
     */
    boolean remove(Disposable d);
}
