/*
 * Passes every value the LiveData delivers, unchanged, to the callback's onProStatus. kind is only
 * taken by the constructor.
 */
package listeners;

import androidx.lifecycle.Observer;

import callbacks.SubscriptionCallback;

/** Hands each value of the store's pro status to its callback (kind 1: the subscription screen's). */
public final class LiveDataObserver implements Observer<Boolean> {
    private final SubscriptionCallback callback;

    public LiveDataObserver(int kind, SubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(Boolean pro) {
        callback.onProStatus(pro);
    }
}
