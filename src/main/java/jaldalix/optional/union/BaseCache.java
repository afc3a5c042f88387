/*
 * Abstract cache over a ConcurrentHashMap named cache that subclasses fill, leaving removal (plain
 * or with a tag) and clearing to them.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCache<T, B> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Map<T, B> cache = new ConcurrentHashMap<>();

    public abstract boolean remove(final T key);

    public abstract boolean removeWithTag(final T key, final String tag);

    public abstract void clear();
}
