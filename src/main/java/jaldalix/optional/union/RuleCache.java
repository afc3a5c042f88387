/*
 * Provides one lazily built RuleCache whose backing cache is chosen once, on the first getInstance
 * call.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 规则缓存
 */
public class RuleCache extends BaseCacheManager<String, GrantInfo> {
    public static ChangeQuickRedirect patchRedirect;
    private RuleCache(AuthCache<String, GrantInfo> cache) {
        super(cache);
    }
    
    public static RuleCache getInstance() {
        return RuleCacheHolder.INSTANCE;
    }
    
    private static class RuleCacheHolder {
        public static RuleCache INSTANCE;
        static {
            AuthCache<String, GrantInfo> cache;
            // The cache set in BridgeAuthConfig is used when present, and DefaultAuthCache only
            // when none is set at first use; later changes to the config are not picked up.
            if (BridgeAuthConfig.INSTANCE.getCache() != null) {
                cache = BridgeAuthConfig.INSTANCE.getCache();
            } else {
                cache = new DefaultAuthCache();
            }
            INSTANCE = new RuleCache(cache);
        }
    }
}
