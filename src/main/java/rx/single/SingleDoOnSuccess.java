/*
 * Wraps a Single so that a consumer runs on each success value before the downstream observer
 * receives it, while subscription and errors pass straight through.
 */
package rx.single;

import perflog.ComposeHelpersKt;

import rxcore.Single;
import rxcore.SingleObserver;
import rxcore.SingleSource;

import rxdisposables.Disposable;

import rxfunctions.Consumer;

public final class SingleDoOnSuccess<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super T> onSuccessConsumer;

    public SingleDoOnSuccess(SingleSource<T> source, Consumer<? super T> onSuccessConsumer) {
        this.source = source;
        this.onSuccessConsumer = onSuccessConsumer;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        // Each subscriber gets its own wrapper observer, so one subscription's downstream never
        // receives another's events.
        this.source.subscribe(new OnSuccessObserver(observer));
    }

    public final class OnSuccessObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public OnSuccessObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSuccess(T value) {
            try {
                SingleDoOnSuccess.this.onSuccessConsumer.accept(value);
            } catch (Throwable e) {
                ComposeHelpersKt.logException(e);
                // If the consumer throws, the exception is logged and delivered as the error in
                // place of the value, and the return stops onSuccess from also being called.
                this.downstream.onError(e);
                return;
            }

            // Reached only when the consumer finished normally.
            this.downstream.onSuccess(value);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onError(Throwable e) {
            this.downstream.onError(e);
        }
    }
}
