/*
 * schedule wraps the given context into a new task and passes it with a delay to ag.b().b, and
 * scheduleNow uses delay 0. In the main process, run loads a RuntimeConfigLoader result into
 * ad.a(); elsewhere it calls NativeImpl.h(). shouldUseFallback is true when ad.a().c() holds or
 * the aj.g() context is not the main process.
 */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.crash.aj;
import com.bytedance.crash.nativecrash.NativeImpl;
import com.bytedance.crash.runtime.ad;
import com.bytedance.crash.runtime.ag;
import com.bytedance.crash.runtime.ai;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class CrashReportTask implements Runnable {

    private Context context;

    private CrashReportTask(Context context) {
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
    }

    public static void schedule(Context context, int delay) {
        ag.b().b(new CrashReportTask((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")), delay);
    }

    public static boolean shouldUseFallback() {
        return ad.a().c() || !ProcessUtils2.isMainProcess((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(aj.g(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
    }

    public static void scheduleNow(Context context) {
        CrashReportTask.schedule((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), 0);
    }

    @Override
    public void run() {
        try {
            if (ProcessUtils2.isMainProcess(this.context)) {
                ad.a().a(RuntimeConfigLoader.load(context));
            } else {
                NativeImpl.h();
            }
        } catch (Throwable t) {
            NpthLogger.error(t);
        } finally {
            ai.a().update(aj.a().b());
            if (ag.b().a() != null) {
                StartupTask.create(ag.b().a(), context).start();
            }
        }

    }
}
