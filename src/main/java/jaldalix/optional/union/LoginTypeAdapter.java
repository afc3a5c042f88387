/*
 * Shows a short list of login options in a RecyclerView. It picks one of three row layouts by how
 * many options there are, and sends row taps to a single registered listener. buildViewHolder
 * makes the adapter itself each row's click handler. bindItem fills in the icon and label and
 * stores the row's position as the view tag, which onClick reads back to report which row was
 * tapped. Icons come from PlatformHelper, keyed by each item's type and resolved with the shared
 * context from UnionCoreData.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.LoginWayViewHolder>
        implements View.OnClickListener {

    /**
     * The list given to the constructor, read when holders are created, bound and counted; a null
     * list gives zero rows.
     */
    private List<LoginWayItem> items;
    /**
     * Null until setOnItemClickListener is called, and taps before that are ignored.
     */
    private OnItemClickListener listener = null;

    public LoginTypeAdapter(List<LoginWayItem> items) {
        this.items = (List<LoginWayItem>) ZeusTransformUtils.wrapperContextForParams(items, List.class, "jaldalix.plugin.union");
    }

    @Override
    public LoginWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * The layout depends on the list size when the holder is created, not on the row. Sizes 1, 2
     * and 3 pick the one, two and three layouts; a null list or any other size, such as 0 or 4,
     * keeps the two-row default.
     */
    public LoginWayViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        int lay = ZeusTransformUtils.mapRes(R.layout.item_login_way_two, "layout", "item_login_way_two");
        if (items != null) {
            switch (items.size()) {
                case 1:
                    lay = ZeusTransformUtils.mapRes(R.layout.item_login_way_one, "layout", "item_login_way_one");
                    break;
                case 2:
                    lay = ZeusTransformUtils.mapRes(R.layout.item_login_way_two, "layout", "item_login_way_two");
                    break;
                case 3:
                    lay = ZeusTransformUtils.mapRes(R.layout.item_login_way_three, "layout", "item_login_way_three");
                    break;
            }
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), lay, parent, false, "jaldalix.plugin.union");
        LoginWayViewHolder viewHolder = new LoginWayViewHolder(view);
        // Every row shares this adapter as its click handler, so rows are told apart by the tag
        // bindItem sets, not by the view.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LoginWayViewHolder holder, int position) {
        bindItem((LoginWayViewHolder) ZeusTransformUtils.preCheckCast(holder, LoginWayViewHolder.class, "jaldalix.plugin.union"), position);
    }

    /**
     * Returns without binding when the item at position is null, which leaves the holder's earlier
     * contents in place.
     */
    public void bindItem(final LoginWayViewHolder holder, final int position) {
        if (items != null) {
            LoginWayItem item = (LoginWayItem) ZeusTransformUtils.preCheckCast(items.get(position), LoginWayItem.class, "jaldalix.plugin.union");
            if (item == null) {
                return;
            }
            // Only the first of exactly two rows has its divider made visible; other rows keep
            // whatever visibility the view already has.
            if ((items != null) && (items.size() == 2) && (position == 0)) {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.icon.setImageDrawable(loadIcon(item.type));
            holder.text.setText(item.label);
            // onClick hands this stored position to the listener, so it must be set on every bind.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position from the last bind of this row.
        if (listener != null) {
            listener.onItemClick(v, (Integer) ZeusTransformUtils.preCheckCast(v.getTag(), Integer.class, "jaldalix.plugin.union"));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = (OnItemClickListener) ZeusTransformUtils.wrapperContextForParams(listener, OnItemClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Uses the shared context from UnionCoreData rather than the row's own, so the icon lookup
     * does not depend on the parent view.
     */
    private Drawable loadIcon(int type) {
        return PlatformHelper.getPlatformIcon((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), type);
    }

    static class LoginWayViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView text;
        View divider;

        public LoginWayViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.icon_login_way, "id", "icon_login_way")), ImageView.class, "jaldalix.plugin.union");
            text = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(R.id.tv_login_way, "id", "tv_login_way")), TextView.class, "jaldalix.plugin.union");
            divider = itemView.findViewById(ZeusTransformUtils.mapRes(R.id.line, "id", "line"));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
