/*
 * Shows the available login methods as a row of icons in a RecyclerView. Each row is inflated from
 * one item layout, and its drawable is chosen by the item's numeric type. Binding stores the row's
 * position as the icon's tag and makes the adapter the icon's click listener. The adapter's
 * onClick then reads that tag back and reports the view and position to the single
 * OnItemClickListener, if one is set. Every method first offers its call to a hot-patch proxy and
 * returns the proxy's result when there is one.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.LoginWayViewHolder> implements View.OnClickListener {
    public static ChangeQuickRedirect redirect;
    /**
     * Backing list of login methods. The code tolerates null: the adapter then reports zero items
     * and binds nothing.
     */
    private final List<LoginWayItem> loginWays;

    /**
     * Holds at most one listener at a time. While it is null, icon taps are ignored.
     */
    private OnItemClickListener itemClickListener = null;


    /**
     * Receives the tapped icon view and the position that was stored in its tag at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LoginWayAdapter(List<LoginWayItem> data) {
        super();
        loginWays = (List<LoginWayItem>) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
    }

    @Override
    public LoginWayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, redirect, false, "e808ac29a3aec601f8de72d288a1d154");
        if (proxyResult != null) {
            return (LoginWayViewHolder) proxyResult.result;
        }
        // Inflation is delegated to createLoginWayHolder. viewType is passed along but is never
        // used to pick a layout, so every row shares the same layout.
        return createLoginWayHolder(parent, viewType);
    }

    public LoginWayViewHolder createLoginWayHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, redirect, false, "e808ac29a3aec601f8de72d288a1d154");
        if (proxyResult != null) {
            return (LoginWayViewHolder) proxyResult.result;
        }
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent. The layout id goes through the plugin's resource mapping, and the inflater uses
        // the parent's context wrapped for the plugin.
        View view = ZeusTransformUtils.inflate(LayoutInflater.from((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(parent.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.union_sdk_account_item_login_way_new, "layout", "union_sdk_account_item_login_way_new"), parent, false, "jaldalix.plugin.union");
        return new LoginWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoginWayViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, redirect, false, "04b14a2e12c7f75ebce8faa476067b19") != null) {
            return;
        }
        // The holder's type is checked before the real binding work is handed to bindLoginWay.
        bindLoginWay((LoginWayViewHolder) ZeusTransformUtils.preCheckCast(holder, LoginWayViewHolder.class, "jaldalix.plugin.union"), position);
    }

    public void bindLoginWay(LoginWayViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, redirect, false, "596e5b70a2d505c13c7b5a2ce7c398da") != null) {
            return;
        }
        if (loginWays != null) {
            LoginWayItem data = (LoginWayItem) ZeusTransformUtils.preCheckCast(loginWays.get(position), LoginWayItem.class, "jaldalix.plugin.union");
            // A null entry skips binding entirely, so the holder keeps whatever icon, tag and
            // listener it was showing before.
            if (data == null) {
                return;
            }
            // onClick reads this tag back and casts it to Integer, so it must stay a boxed
            // position.
            holder.icon.setTag(position);
            holder.icon.setImageDrawable(getIconForType(data.type));
            // One adapter instance serves as the listener for every icon and tells the rows apart
            // only by tag.
            holder.icon.setOnClickListener(this);
            // Hides the divider on the last row. With 3 items, position 2 gives 2 + 1 == 3, so its
            // divider is GONE, while positions 0 and 1 are set VISIBLE. VISIBLE is set explicitly
            // because holders are recycled and may come back with a hidden divider.
            if (position + 1 == loginWays.size()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, "3bcf9afe6f80d3ee41ba849227fe3724");
        if (proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        return loginWays != null ? loginWays.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, "d90e823bfd689f78b3ed28b6db5ad0d0") != null) {
            return;
        }
        if (itemClickListener != null) {
            // Reports the position tagged at bind time. This can differ from the current adapter
            // position if the list changed without the row being rebound.
            itemClickListener.onItemClick(v, (Integer) ZeusTransformUtils.preCheckCast(v.getTag(), Integer.class, "jaldalix.plugin.union"));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, redirect, false, "4055fdb019e5de644d7f14ec9817791f") != null) {
            return;
        }
        // Replaces any earlier listener.
        this.itemClickListener = (OnItemClickListener) ZeusTransformUtils.wrapperContextForParams(listener, OnItemClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Maps an item type to its icon: types 1, 2, 3 and 4 each have their own drawable, and any
     * other value, including 0 or a negative number, falls to the default icon. Resources come
     * from the shared core context, not from the row's own context.
     */
    private Drawable getIconForType(int type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(type)}, this, redirect, false, "ac28c8ea30e622a56da1610e0c0e6e0d");
        if (proxyResult != null) {
            return (Drawable) proxyResult.result;
        }
        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        switch (type) {
            case 1:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                        .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_account_ic_device_new, "drawable", "union_sdk_account_ic_device_new"));
            case 2:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                        .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_account_ic_mobile_new, "drawable", "union_sdk_account_ic_mobile_new"));
            case 3:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                        .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_account_ic_tt_new, "drawable", "union_sdk_account_ic_tt_new"));
            case 4:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                        .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_account_ic_dy_new, "drawable", "union_sdk_account_ic_dy_new"));
            default:
                return ZeusTransformUtils.getResources(context, "jaldalix.plugin.union")
                        .getDrawable(ZeusTransformUtils.mapRes(ResourceIds.DrawableRes.union_sdk_account_ic_more_new, "drawable", "union_sdk_account_ic_more_new"));
        }
    }

    static class LoginWayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up once here and reused on every bind. The divider is the view
         * whose id is stub.
         */
        ImageView icon;
        View divider;

        public LoginWayViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.icon, "id", "icon")), ImageView.class, "jaldalix.plugin.union");
            divider = itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.stub, "id", "stub"));
        }
    }
}
