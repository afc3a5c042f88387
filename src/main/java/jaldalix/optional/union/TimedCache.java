/*
 * TTL cache whose entries are keyed by a string joined from request parameter values and held in a
 * small access-ordered LRU map. get returns a fresh entry and reports it synchronously through
 * onResult. On a miss or an expired entry, get fills the caller's LoadCallback with the owner, key
 * and cache key, starts the subclass's load and returns null. When the loader later calls
 * complete, the entry is time-stamped, stored and reported through onResult. Every public step
 * first defers to the Robust PatchProxy and returns its result if one is given.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 简单的实现TTL缓存，在未命中的时候先去加载数据，然后返回
 *
 * @param <T> the type of key
 * @param <B> the type of entry passed in {@link LoadCallback#complete(CacheEntry)}
 */
public abstract class TimedCache<T, B extends CacheEntry> {
    // Robust hot-patch redirect; a non-null proxy result replaces the method body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private static final long DEFAULT_TIMEOUT_MS = 10 * 60 * 1000L;
    /**
     * Holds at most 16 entries and evicts the least recently accessed entry beyond that.
     */
    protected final Map<String, B> cache = new LruMap<>(16, 16);
    protected final long timeoutMs;

    /**
     * create a cache with default TTL 10min
     */
    public TimedCache() {
        timeoutMs = DEFAULT_TIMEOUT_MS;
    }

    public TimedCache(long timeoutMs) {
        // Only negative values fall back to the default. A value of 0 is kept, which makes every
        // entry count as expired, since its age is always >= 0.
        if (timeoutMs >= 0) {
            this.timeoutMs = timeoutMs;
        } else {
            this.timeoutMs = DEFAULT_TIMEOUT_MS;
        }
    }

    public String buildKey(Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false,
                "d9150a5d6929ed1f62a9a56f75067a4a");
        if (result != null) {
            return (String) result.result;
        }
        Map<?, ?> wrappedParams = (Map<?, ?>) ZeusTransformUtils.wrapperContextForParams(params, Map.class,
                "jaldalix.plugin.union");
        // Joins only the map's values, in iteration order, with "_", so values "a","b" give "a_b".
        // Keys are not part of the result.
        StringBuilder keyBuilder = new StringBuilder();
        for (Object param : wrappedParams.values()) {
            keyBuilder.append((String) ZeusTransformUtils.preCheckCast(param, String.class, "jaldalix.plugin.union"))
                    .append("_");
        }
        if (wrappedParams.size() > 0) {
            String ret = keyBuilder.toString();
            // Drops the trailing "_" left by the loop.
            return ret.substring(0, ret.length() - 1);
        }
        // An empty map yields null, which the LRU map accepts as a key.
        return null;
    }

    /**
     * get cache
     */
    @SuppressWarnings("unchecked")
    public B get(T key, Map<String, String> params, LoadCallback<T, B> loadCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, params, loadCallback}, this,
                changeQuickRedirect, false, "a8a23bcb9baf4133f7be876d801dbba2");
        if (result != null) {
            return (B) result.result;
        }
        Map<String, String> wrappedParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(params,
                Map.class, "jaldalix.plugin.union");
        String cacheKey = buildKey(wrappedParams);
        B cacheValue = (B) ZeusTransformUtils.preCheckCast(cache.get(cacheKey), CacheEntry.class,
                "jaldalix.plugin.union");
        // An entry whose age equals timeoutMs already counts as expired. With timestamp 1000 and
        // the default timeout, a call at 601000 reloads.
        if (cacheValue == null || System.currentTimeMillis() - cacheValue.timestamp >= timeoutMs) {
            // These fields must be set before load, because load may call complete right away.
            // Reusing one callback across calls overwrites them.
            loadCallback.cacheKey = cacheKey;
            loadCallback.key = key;
            loadCallback.owner = this;
            load(wrappedParams, loadCallback);
            // null means the value will arrive later through onResult, via complete.
            return null;
        }
        // On a hit, onResult runs synchronously before the entry is returned.
        onResult(key, cacheValue);
        return cacheValue;
    }

    /**
     * 自第一次命中后，后续命中时会同步调用到这里
     */
    public abstract void onResult(T key, B cacheEntry);

    /**
     * 缓存未命中的时候会调用到这里来加载数据
     *
     * @param params   request params
     * @param callback call {@link LoadCallback#complete(CacheEntry)} when complete
     */
    public abstract void load(Map<String, String> params, LoadCallback<T, B> callback);

    /**
     * 数据加载完成的时候调用complete来更新数据并返回
     */
    public static class LoadCallback<T, B extends CacheEntry> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TimedCache<T, B> owner;
        private T key;
        private String cacheKey;

        public void complete(B value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false,
                    "611dca29a4269e6d7be971e37c7173a0") != null) {
                return;
            }
            // A null result caches nothing and does not trigger onResult.
            if (value == null) {
                return;
            }
            // The TTL is counted from the time the load finishes, not from the time the request
            // was made.
            value.timestamp = System.currentTimeMillis();
            owner.put(cacheKey, key, value);
        }
    }

    private void put(String cacheKey, T key, B value) {
        if (PatchProxy.proxy(new Object[]{cacheKey, key, value}, this, changeQuickRedirect, false,
                "b6cc98dc1e4aa1f3f269790536210bc8") != null) {
            return;
        }
        // Replaces any earlier entry under the same cache key.
        cache.put(cacheKey, value);
        onResult(key, value);
    }

    private static class LruMap<K, V> extends LinkedHashMap<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            this(maxSize, initialCapacity, false);
        }

        public LruMap(int maxSize, int initialCapacity, boolean accessOrder) {
            // Passing true as the access order makes every get move an entry to the newest end,
            // which gives LRU eviction.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eldest}, this, changeQuickRedirect, false,
                    "91551e5528cddaf64ab25100793fb99f");
            if (result != null) {
                return (Boolean) result.result;
            }
            ZeusTransformUtils.wrapperContextForParams(eldest, Map.Entry.class, "jaldalix.plugin.union");
            // LinkedHashMap calls this after each insert. With maxSize 16, adding a 17th key makes
            // this return true, so the eldest entry is dropped.
            return this.size() > maxSize;
        }
    }
}
