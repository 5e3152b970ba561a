/*
 * Emits one fixed value, which only a Boolean constructor supplies, to each subscriber as soon as
 * it subscribes, after handing over an empty disposable because there is nothing to cancel.
 */
package rx.single;

import io.reactivex.internal.disposables.EmptyDisposable;

import rxcore.Single;
import rxcore.SingleObserver;

public final class SingleJust<T> extends Single<T> {
    public final T value;

    public SingleJust(Boolean bool) {
        this.value = (T) bool;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
}
