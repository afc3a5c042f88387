/* Stand-in for the paging library's (android.arch.paging, not served) RecyclerView adapter. */
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

/**
 * Shows a paged list: rows appear as pages load, reading a row near the end loads the next page,
 * and a new list replaces the old one through the diff of the two.
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> list;
    private final PagedList.Callback insertions = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == list) {
            return;
        }
        final PagedList<T> old = list;
        if (old != null) {
            old.removeCallback(insertions);
        }
        list = pagedList;
        if (pagedList != null) {
            pagedList.addCallback(insertions);
        }
        final int oldSize = old == null ? 0 : old.size();
        final int newSize = pagedList == null ? 0 : pagedList.size();
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldSize;
            }

            @Override
            public int getNewListSize() {
                return newSize;
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(old.get(oldPosition), pagedList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(old.get(oldPosition), pagedList.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    public PagedList<T> getCurrentList() {
        return list;
    }

    /** The value at position; reading it may load the next page. */
    protected T getItem(int position) {
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
