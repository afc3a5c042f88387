/* Stand-in for the paging library's (android.arch.paging, not served) paged list. */
package android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The values loaded so far from a page-keyed data source: it loads the first page when made and
 * the next page when a value near the end is read (loadAround), until a page names no next key.
 */
public class PagedList<T> extends AbstractList<T> {
    /** Hears values appended to the list. */
    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    private final PageKeyedDataSource<Object, T> dataSource;
    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private Object nextKey;
    private boolean loading;
    private boolean ended;

    @SuppressWarnings("unchecked")
    PagedList(DataSource<?, T> dataSource, int pageSize) {
        this.dataSource = (PageKeyedDataSource<Object, T>) dataSource;
        this.pageSize = pageSize;
        loading = true;
        this.dataSource.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(pageSize, false),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object previousPageKey, Object nextPageKey) {
                        append(data, nextPageKey);
                    }
                });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** A value at index is read: loads the next page once the read comes within a page of the end. */
    public void loadAround(int index) {
        if (loading || ended || index < items.size() - pageSize / 2) {
            return;
        }
        loading = true;
        dataSource.loadAfter(new PageKeyedDataSource.LoadParams<>(nextKey, pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        append(data, adjacentPageKey);
                    }
                });
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void append(List<T> data, Object next) {
        int start = items.size();
        items.addAll(data);
        nextKey = next;
        ended = next == null;
        loading = false;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onInserted(start, data.size());
        }
    }
}
