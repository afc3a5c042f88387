/* Stand-in for the paging library's (android.arch.paging, not served) LiveData list builder. */
package android.arch.paging;

import android.arch.lifecycle.LiveData;

/** Makes a LiveData that, once observed, holds a paged list over a fresh data source. */
public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> factory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, int pageSize) {
        this.factory = factory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            @Override
            protected void onActive() {
                if (getValue() == null) {
                    setValue(new PagedList<>(factory.create(), pageSize));
                }
            }
        };
    }
}
