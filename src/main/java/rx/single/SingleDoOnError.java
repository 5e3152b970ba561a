/*
 * Wraps a Single so that a consumer sees any error before the downstream observer does, while
 * subscription and success pass straight through. If the consumer itself throws, that failure is
 * logged and both errors are sent on together as a CompositeException.
 */
package rx.single;

import errorhandling.ErrorConsumer;

import io.reactivex.exceptions.CompositeException;

import perflog.ComposeHelpersKt;

import rxcore.Single;
import rxcore.SingleObserver;
import rxcore.SingleSource;

import rxdisposables.Disposable;

import rxfunctions.Consumer;

import rxsources.UpstreamSingle;

public final class SingleDoOnError<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Consumer<? super Throwable> onErrorConsumer;

    /**
     * Accepts an UpstreamSingle and an ErrorConsumer but stores them under the wider SingleSource
     * and Consumer types.
     */
    public SingleDoOnError(UpstreamSingle source, ErrorConsumer onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        this.source.subscribe(new OnErrorObserver(observer));
    }

    public final class OnErrorObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public OnErrorObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSuccess(T v) {
            this.downstream.onSuccess(v);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onError(Throwable e) {
            try {
                SingleDoOnError.this.onErrorConsumer.accept(e);
            } catch (Throwable e1) {
                ComposeHelpersKt.logException(e1);
                // The original error comes first in the composite, so downstream can still find it
                // after the consumer's failure.
                e = new CompositeException(e, e1);
            }
            this.downstream.onError(e);
        }
    }
}
