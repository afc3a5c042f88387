/*
 * Builds a switchMap whose result is a MediatorSingleLiveEvent, so each value from whichever inner
 * LiveData is current reaches at most one observer, and only once.
 */
package jaldalix.optional.union;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LiveDataTransforms {

    /**
     * 将[source]中发送的值通过[transform]函数进行转换
     * <p>
     * 转换函数将为每个新的源值返回一个LiveData对象，
     * MediatorLiveData的值随之更改以跟踪新的LiveData源。
     * <p>
     * 每次调用[switchMap]都会产生一个新的MediatorSingleLiveEvent实例。
     *
     * @param source       要转换的LiveData
     * @param transform    更改将观察的LiveData的函数
     * @param <X>          源LiveData的类型
     * @param <Y>          目的LiveData的类型
     */
    public static <X, Y> MediatorSingleLiveEvent<Y> switchMap(LiveData<X> source, Function<X, LiveData<Y>> transform) {
        // The transform is passed through the plugin wrapper before the observer keeps it, just as
        // every other parameter in these files is.
        transform = (Function<X, LiveData<Y>>) ZeusTransformUtils.wrapperContextForParams(transform, Function.class, "jaldalix.plugin.union");


        MediatorSingleLiveEvent<Y> result = new MediatorSingleLiveEvent<>();
        // SwitchMapObserver watches source, swaps result's inner source on each new value, and
        // forwards inner values through result.setValue, which re-arms the pending flag.
        result.addSource(source, new SwitchMapObserver<>(transform, result));
        // MediatorLiveData listens to its sources only while it has active observers, so source is
        // not watched until the returned event is observed.
        return result;
    }
}
