/* Stand-in for the cache SDK's entry base (carried under the plug-in's package). */
package jaldalix.optional.union;

/** A cached value's base: when it was stored, in epoch millis. */
public class CacheEntry {
    public long timestamp;
}
