package jaldalix.optional.union;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;

import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Observes the source of a switchMap: for each new value it swaps the source of [result]
 * to the LiveData returned by [mapFunction] and forwards that LiveData's values to [result].
 *
 * @param <X> The type of the source LiveData
 * @param <Y> The result of [Function] applied to the data
 */
public final class SwitchMapObserver<X, Y> implements Observer<X> {
    final Function<X, LiveData<Y>> mapFunction;
    final MediatorSingleLiveEvent<Y> result;

    LiveData<Y> mSource;

    SwitchMapObserver(Function<X, LiveData<Y>> mapFunction, MediatorSingleLiveEvent<Y> result) {
        mapFunction = (Function) ZeusTransformUtils.wrapperContextForParams(mapFunction, Function.class, "jaldalix.plugin.union");

        this.mapFunction = mapFunction;
        this.result = result;
    }

    @Override
    public void onChanged(X x) {
        LiveData<Y> newLiveData = (LiveData<Y>) ZeusTransformUtils.preCheckCast(mapFunction.apply(x), LiveData.class, "jaldalix.plugin.union");
        // Getting the same LiveData again keeps the current subscription. Adding it again with a
        // new observer would make MediatorLiveData throw IllegalArgumentException.
        if (mSource == newLiveData) {
            return;
        }
        // The old source is removed first so its later values no longer reach result.
        if (mSource != null) {
            result.removeSource(mSource);
        }
        mSource = newLiveData;
        // A null mapping leaves result with no inner source, and it keeps its last value.
        if (mSource != null) {
            result.addSource(mSource, new Observer<Y>() {
                @Override
                public void onChanged(Y y) {
                    // This goes through the overridden setValue, so pending is set and the value
                    // is delivered once.
                    result.setValue(y);
                }
            });
        }
    }
}
