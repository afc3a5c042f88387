/*
 * Exposes a single StringStore built lazily by a holder class; getInstance returns the PatchProxy
 * result instead when that is non-null.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StringStore extends BaseStore<String> {
    public static ChangeQuickRedirect patchRedirect;
    
    public static StringStore getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "d437a2b54a4551b1b81276349654ecc3");
        if (proxyResult != null) {
            return (StringStore) proxyResult.result;
        }
        return StringStoreHolder.INSTANCE;
    }
    
    private static class StringStoreHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call that reaches it.
         */
        private static StringStore INSTANCE =  new StringStore();
    }
}
