/*
 * MediatorLiveData that delivers each set value to at most one observer, and only once. setValue
 * arms a shared pending flag, and every observer is wrapped in a PendingObserver that clears the
 * flag when it delivers.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每次setValue后只回调一次观察者的MediatorLiveData。
 */
public class MediatorSingleLiveEvent<T> extends MediatorLiveData<T> {
    private static final String TAG = "MediatorSingleLiveEvent";

    /**
     * True from a setValue until its first delivery. A value set while no observer is active stays
     * pending and is delivered once one becomes active, while a consumed value is not replayed to
     * observers that register later.
     */
    final AtomicBoolean pending = new AtomicBoolean(false);


    @SuppressWarnings("NullableProblems")
    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        owner = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(owner, LifecycleOwner.class, "jaldalix.plugin.union");
        observer = (Observer<T>) ZeusTransformUtils.wrapperContextForParams(observer, Observer.class, "jaldalix.plugin.union");


        // A second observer only logs a warning. All wrappers share one pending flag, so whichever
        // runs first takes each value.
        if (hasActiveObservers()) {
            ALogger.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        super.observe(owner, new PendingObserver(this, observer));
    }

    @Override
    public void setValue(T t) {
        // The flag is set before super.setValue dispatches, so the wrappers called during that
        // dispatch see it armed.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Emits null as a bare event signal with no payload.
     */
    public void call() {
        setValue(null);
    }
}
