/*
 * Observer wrapper for MediatorSingleLiveEvent that forwards a change only when it can atomically
 * clear the owner's pending flag.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.Observer;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PendingObserver implements Observer {
    final Observer observer;
    final MediatorSingleLiveEvent owner;

    PendingObserver(MediatorSingleLiveEvent owner, Observer observer) {
        observer = (Observer) ZeusTransformUtils.wrapperContextForParams(observer, Observer.class, "jaldalix.plugin.union");

        this.owner = owner;
        this.observer = observer;
    }


    @Override
    public void onChanged(Object o) {
        // compareAndSet lets exactly one wrapper win per setValue: for example, with two wrappers
        // registered, the first turns pending from true to false and forwards, while the second
        // finds it false and drops the value.
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(o);
        }
    }
}
