/*
 * Buffers log entries in memory and hands them on in batches of at most ten. submitLog sends each
 * entry one of two ways: into a per-log_type cache while the APM config manager is still null
 * within three minutes of aj.j(), or, after a log_type switch check, into the shared pendingQueue.
 * drainTypedCache later moves cached entries whose switch is on into pendingQueue. flushPending
 * drains pendingQueue in slices through ReportAssembler and UploadChecker. It is driven by
 * flushTask after start and by scheduleFlush whenever the queue reaches the batch size; both
 * queues are static, so every caller shares them.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.crash.Npth;
import com.bytedance.crash.aj;
import com.bytedance.crash.entity.ab;
import com.bytedance.crash.entity.ac;
import com.bytedance.crash.runtime.ag;
import com.bytedance.crash.runtime.ak;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

/**
 * 异常日志收集处理类 日志先存放在内存
 */
public final class CrashLogUploader {

    private static final int FLUSH_INTERVAL_MS = 30 * 1000;   // 定时刷新间隔
    private static final int BATCH_SIZE = 10;                  // 批量聚合大小
    private static final long NO_APM_TIMEOUT_MS = 3 * 60 * 1000; // 等待 APM config 的超时时间
    private static final int MAX_CACHE_SIZE = 100;             // 每种 log_type 最多缓存 100 条，超出丢弃最早的

    private static volatile CrashLogUploader instance;
    /**
     * Entries here have passed the log_type switch check, either in submitLog or in
     * drainTypedCache.
     */
    private static final ConcurrentLinkedQueue<ac> pendingQueue = new ConcurrentLinkedQueue<>();
    // 按 log_type 分桶缓存，APM config 未就绪时使用；上传时进行开关校验
    private static final HashMap<String, ConcurrentLinkedQueue<ac>> queuesByType = new HashMap<>();

    private final ak scheduler;
    /**
     * Guards flushPending against overlapping runs: it is set under the scheduler lock and cleared
     * at the end of a flush, so a second caller returns at once instead of waiting.
     */
    private volatile boolean flushing = false;

    // 定时刷新
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // APM config 已就绪时，将按 type 缓存的数据渐进式写入 pendingQueue
            if (!queuesByType.isEmpty() && aj.i().getApmConfigManager() != null) {
                drainTypedCache();
            }
            flushPending();
            scheduler.b(flushTask, FLUSH_INTERVAL_MS);
        }
    };

    private CrashLogUploader() {
        scheduler = ag.b();
    }

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads, and scheduleFlush's async task reaches flushPending through here.
     */
    public static CrashLogUploader getInstance() {
        if (instance == null) {
            synchronized (CrashLogUploader.class) {
                if (instance == null) {
                    instance = new CrashLogUploader();
                }
            }
        }
        return instance;
    }

    // 检查并调度聚合刷新
    // 1. APM 未初始化且未超 3 分钟 → 不调度
    // 2. APM 未初始化且已超 3 分钟 → 调度 drainTypedCache
    // 3. typed 缓存有数据且 APM 已就绪 → drainTypedCache 渐进写入 pendingQueue，若已达阈值则起 scheduleFlush
    private static void scheduleFlushIfNeeded() {
        if (aj.i().getApmConfigManager() == null) {
            // More than three minutes after aj.j() with APM config still null, a drain is
            // scheduled, and that drain discards the whole typed cache because the manager is
            // still null.
            if (System.currentTimeMillis() - aj.j() > NO_APM_TIMEOUT_MS) {
                try {
                    ag.b().a(new Runnable() {
                        @Override
                        public void run() {
                            drainTypedCache();
                        }
                    });
                } catch (Throwable ignore) {
                }
            }
        } else if (!queuesByType.isEmpty()) {
            try {
                ag.b().a(new Runnable() {
                    @Override
                    public void run() {
                        drainTypedCache();
                    }
                });
            } catch (Throwable ignore) {
            }
        }
    }

    public static void submitLog(final ac logEntry) {
        // 检查是否需要调度聚合刷新，必要时异步将 typed 缓存写入 pendingQueue
        scheduleFlushIfNeeded();
        // Example: with APM config still null and 90 s elapsed, the entry is bucketed; at 200 s it
        // falls to the else branch and is dropped because the manager is null; at exactly 180000
        // ms it is dropped too, since this check is strict.
        if (aj.i().getApmConfigManager() == null
                && System.currentTimeMillis() - aj.j() < 3 * 60 * 1000) {
            // APM config 未就绪且未超 3 分钟，先存到 typed 缓存等待 APM config 初始化
            cacheByType(logEntry);
        } else {
            String logType = null;
            // A missing log_type makes getString throw, so logType stays null and the isEmpty
            // check below drops the entry.
            try {
                logType = logEntry.g().getString("log_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(logType) || aj.i().getApmConfigManager() == null
                    || !aj.i().getApmConfigManager().getLogTypeSwitch(logType)) {
                // log_type 为空或开关未开启,丢弃
                return;
            }
            // 写入 pending 队列，达到批量阈值时触发异步 scheduleFlush
            enqueuePending(logEntry);
        }
    }

    /**
     * 入队 pendingQueue，达到批量阈值时触发 scheduleFlush 异步上报。
     * 由 submitLog 和 drainTypedCache 调用
     */
    private static void enqueuePending(ac logEntry) {
        pendingQueue.add(logEntry);
        int size = pendingQueue.size();
        // The test is >=, so every add at or beyond ten (the 10th, 11th, 12th...) requests another
        // flush; the flushing flag makes requests that overlap a running flush return early.
        boolean needFlush = size >= BATCH_SIZE;
        NpthLogger.debug("[enqueue] size=" + size);
        if (needFlush) {
            scheduleFlush();
        }

    }

    /**
     * APM config 未就绪期间，按 log_type 分桶缓存日志
     */
    private static void cacheByType(ac logEntry) {
        // A missing log_type throws before any bucket is touched, so such an entry is not cached
        // at all.
        try {
            String logType = logEntry.g().getString("log_type");
            ConcurrentLinkedQueue<ac> queue;
            // The HashMap itself is not thread-safe, so lookup, insert and trim share one lock
            // with drainTypedCache's snapshot and clear.
            synchronized (queuesByType) {
                queue = (ConcurrentLinkedQueue<ac>) ZeusTransformUtils.preCheckCast(queuesByType.get(logType), ConcurrentLinkedQueue.class, "jaldalix.plugin.union");
                if (queue == null) {
                    queue = new ConcurrentLinkedQueue<>();
                    queuesByType.put(logType, queue);
                }
                // 每种 log_type 最多缓存 MAX_CACHE_SIZE 条，超出丢弃最早的
                queue.add(logEntry);
                // Add-then-trim keeps at most 100 per type: the 101st entry makes the size 101 and
                // poll removes the oldest.
                if (queue.size() > MAX_CACHE_SIZE) {
                    queue.poll();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * APM config 已就绪，将 queuesByType 中的数据逐条取出并执行开关校验后渐进式写入 pendingQueue
     */
    private static void drainTypedCache() {
        // 原子性取走所有缓存数据
        HashMap<String, ConcurrentLinkedQueue<ac>> snapshot;
        synchronized (queuesByType) {
            // Copying and clearing under the same lock means entries cached after this point land
            // in fresh buckets and wait for the next drain.
            snapshot = new HashMap<>(queuesByType);
            queuesByType.clear();
        }
        // APM config 未就绪时，已从 typed 缓存取出的数据直接丢弃
        if (aj.i().getApmConfigManager() == null) {
            return;
        }
        for (Map.Entry<String, ConcurrentLinkedQueue<ac>> entry : snapshot.entrySet()) {
            String logType = (String) ZeusTransformUtils.preCheckCast(entry.getKey(), String.class, "jaldalix.plugin.union");
            ConcurrentLinkedQueue<ac> queue = (ConcurrentLinkedQueue<ac>) ZeusTransformUtils.preCheckCast(entry.getValue(), ConcurrentLinkedQueue.class, "jaldalix.plugin.union");
            if (queue == null) continue;
            // Buckets whose switch is off are neither enqueued nor put back, so their entries are
            // dropped with the snapshot.
            if (aj.i().getApmConfigManager() == null
                    || aj.i().getApmConfigManager().getLogTypeSwitch(logType)) {
                // 开关开启，逐条入队
                ac item;
                while (!queue.isEmpty()) {
                    try {
                        // A null poll or any error ends this bucket, and whatever it still holds
                        // is dropped with the snapshot.
                        item = (ac) ZeusTransformUtils.preCheckCast(queue.poll(), ac.class, "jaldalix.plugin.union");
                        if (item == null) break;
                        enqueuePending(item);
                    } catch (Throwable t) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 触发一次异步 pending 刷新。
     * NPTH 未初始化时不触发
     */
    private static void scheduleFlush() {
        // When Npth is not initialised nothing is scheduled, and the entries stay in pendingQueue
        // until a later flushPending call picks them up.
        if (!Npth.isInit()) {
            return;
        }
        try {
            ag.b().a(new Runnable() {
                @Override
                public void run() {
                    getInstance().flushPending();
                }
            });
        } catch (Throwable ignore) {
        }
    }

    // 启动/停止
    public void start() {
        // 启动时若仍有未发送日志，立即刷一次；否则只注册定时一次
        if (pendingQueue.isEmpty()) {
            scheduler.b(flushTask, FLUSH_INTERVAL_MS);
        } else {
            scheduler.a(flushTask);
        }
    }

    /**
     * Removal works only because start and flushTask itself always register this same flushTask
     * instance.
     */
    public void stop() {
        scheduler.c(flushTask);
    }

    /**
     * Bypasses both queues and the switch check: one entry is assembled and checked at once on the
     * caller's thread.
     */
    public void uploadEntity(ab reportEntry) {
        ab finishEntity = ReportAssembler.getInstance().assemble(Arrays.asList(reportEntry));
        if (finishEntity != null) {
            UploadChecker.getInstance().check(finishEntity.g());
        }
    }

    /**
     * 批量发送，每次取至多 BATCH_SIZE 条日志交给 ReportAssembler 组装后上报
     */
    public void flushPending() {
        // The lock only makes the test-and-set of flushing atomic; the drain itself runs outside
        // it.
        synchronized (scheduler) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        LinkedList<ac> tempEntities = new LinkedList<>();
        while (!pendingQueue.isEmpty()) {
            try {
                // Slices hold at most ten: 23 queued entries go out as 10, 10 and 3, and entries
                // added meanwhile are taken by the same loop.
                for (int i = 0; i < BATCH_SIZE && !pendingQueue.isEmpty(); i++) {
                    tempEntities.add(pendingQueue.poll());
                }
                if (!tempEntities.isEmpty()) {
                    ab finishEntity = ReportAssembler.getInstance().assemble(tempEntities);
                    if (finishEntity != null) {
                        UploadChecker.getInstance().check(finishEntity.g());
                    }
                    // If assemble or check throws, this clear is skipped, so the polled entries
                    // stay in tempEntities and are sent along with the next slice, or after the
                    // last slice go back to pendingQueue for the next pass.
                    tempEntities.clear();
                }
            } catch (Throwable t) {
                NpthLogger.error(t);
                continue;
            }
        }
        // Reached once pendingQueue looks empty; leftovers from a failed last slice go back for
        // the next flush.
        if (!tempEntities.isEmpty()) {
            pendingQueue.addAll(tempEntities);
        }
        // Cleared outside the lock; the field is volatile, so the next caller's check sees the
        // reset.
        flushing = false;
    }
}
