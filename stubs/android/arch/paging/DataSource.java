/* Stand-in for the paging library's (android.arch.paging, not served) data source base. */
package android.arch.paging;

/** Loads pages of values by key. */
public abstract class DataSource<Key, Value> {
    /** Makes a fresh data source for each list. */
    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
