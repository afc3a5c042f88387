/*
 * Shows a RecyclerView list of saved login accounts, followed by one last row for adding a new
 * account. The host supplies the accounts through setAccounts. getItemCount and getItemViewType
 * derive the row count and the two row kinds from the list size. onCreateViewHolder inflates one
 * layout per kind, and onBindViewHolder fills only the account rows through bindAccount. Each
 * AccountViewHolder sends a click on the delete icon to the delete listener and any other click to
 * the item click listener, with the row position. Apart from the constructors, each method first
 * calls PatchProxy.proxy and returns its result when that result is non-null.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.ItemClickListener;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.ResultCodeListener;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.DateFormatUtils;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoricalAccountAdapter extends RecyclerView.Adapter<HistoricalAccountAdapter.AccountViewHolder> {
    /**
     * Passed to PatchProxy.proxy at the start of each adapter method; a non-null proxy result is
     * returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View type for a saved-account row; getItemViewType returns it for every position before the
     * last.
     */
    private static int historicalViewType = 0;

    /**
     * View type for the add-account row, returned only for the position equal to accounts.size().
     */
    private static int newAccountViewType = 1;

    /**
     * Starts empty, so before setAccounts runs getItemCount gives 1 and the list shows only the
     * add row.
     */
    private List<UserInfoData> accounts = new ArrayList<>();

    private Context context;

    private ItemClickListener itemClickListener;

    private ResultCodeListener deleteListener;

    /**
     * Each argument passes through ZeusTransformUtils under the plugin name before it is stored;
     * the stored context is later used to get the LayoutInflater in onCreateViewHolder.
     */
    public HistoricalAccountAdapter(ItemClickListener itemClickListener, ResultCodeListener deleteListener, Activity activity) {
        super();
        itemClickListener = (ItemClickListener) ZeusTransformUtils.wrapperContextForParams(itemClickListener, ItemClickListener.class, "jaldalix.plugin.union");
        deleteListener = (ResultCodeListener) ZeusTransformUtils.wrapperContextForParams(deleteListener, ResultCodeListener.class, "jaldalix.plugin.union");
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.deleteListener = deleteListener;
        this.itemClickListener = itemClickListener;
        this.context = ZeusTransformUtils.wrapperContext(activity, "jaldalix.plugin.union");
    }

    /**
     * Replaces the stored list reference only; it does not notify the RecyclerView, so the visible
     * rows change only after the adapter is told the data changed.
     */
    public void setAccounts(List<UserInfoData> accounts) {
        if (PatchProxy.proxy(new Object[]{accounts}, this, changeQuickRedirect, false, "03759b6b9eafd1a8d93e91572224f116") != null) {
            return;
        }
        accounts = (List<UserInfoData>) ZeusTransformUtils.wrapperContextForParams(accounts, List.class, "jaldalix.plugin.union");
        this.accounts = accounts;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "7e1a387fc485928937ff976a708e8fbe");
        if (result != null) {
            return (AccountViewHolder) result.result;
        }
        // Any view type other than historicalViewType gets the add-account layout, and its holder
        // gets a null delete listener, so onClick ignores a delete-id click from it.
        if (viewType == historicalViewType) {
            View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.item_historical_account, "layout", "item_historical_account"), parent, false, "jaldalix.plugin.union");
            return new AccountViewHolder(view, itemClickListener, deleteListener);
        } else {
            View view = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.item_add_new_account, "layout", "item_add_new_account"), parent, false, "jaldalix.plugin.union");
            return new AccountViewHolder(view, itemClickListener, null);
        }
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "5fc1d1c681d8cf26a1c506dced8c871b") != null) {
            return;
        }
        holder = (AccountViewHolder) ZeusTransformUtils.preCheckCast(holder, AccountViewHolder.class, "jaldalix.plugin.union");
        bindAccount(holder, position);
    }

    public void bindAccount(AccountViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "c8d143f99fdad63db4ceec027a183ede") != null) {
            return;
        }
        // Only account rows are filled; the add row keeps its inflated content. The position
        // indexes accounts directly, because account rows occupy positions 0 to size-1.
        if (holder.getItemViewType() == historicalViewType) {
            UserInfoData account = (UserInfoData) ZeusTransformUtils.preCheckCast(accounts.get(position), UserInfoData.class, "jaldalix.plugin.union");
            Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(holder.itemView.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
            // The icon is set only when one exists for the login type and the layout has an icon
            // view; otherwise a recycled holder keeps the image it already shows.
            Drawable iconDrawable = PlatformHelper.getPlatformIcon(context, account.loginType);
            if (iconDrawable != null && holder.iconView != null) {
                holder.iconView.setImageDrawable(iconDrawable);
            }
            // Locale.ENGLISH is passed to the relative-time formatter, whatever the device locale
            // is.
            holder.lastLoginTimeView.setText(DateFormatUtils.formatRelativeTime(
                    context,
                    account.loginTime,
                    Locale.ENGLISH));
            // For userType 2 the mobile number is shown in place of the nickname, falling back to
            // the nickname when mobile is null or empty; every other user type shows the nickname.
            if (account.userType == 2) {
                if (TextUtils.isEmpty(account.mobile)) {
                    holder.nicknameView.setText(account.nickname);
                } else {
                    holder.nicknameView.setText(account.mobile);
                }
            } else {
                holder.nicknameView.setText(account.nickname);
            }

            // Only the row at adapter position 0 shows the recently label. The view is set both
            // visible and gone because holders are reused at other positions.
            if (holder.getAdapterPosition() == 0) {
                holder.recentlyView.setVisibility(View.VISIBLE);
            } else {
                holder.recentlyView.setVisibility(View.GONE);
            }

            // The last-game line appears only for an account that is not the current login and has
            // a game name, which is inserted into the string resource's format. In every other
            // case the text is cleared and the view hidden, so a reused holder shows no old line.
            if (!account.isCurrentLogin && !TextUtils.isEmpty(account.lastLoginGameName)) {
                String lastLoginGame =
                        String.format(context.getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.union_sdk_switch_account_last_login_game, "string", "union_sdk_switch_account_last_login_game")), account.lastLoginGameName);
                holder.lastLoginGameView.setText(lastLoginGame);
                holder.lastLoginGameView.setVisibility(View.VISIBLE);
            } else {
                holder.lastLoginGameView.setText("");
                holder.lastLoginGameView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "6278b09d9d096e8b756c18a03efa2964");
        if (result != null) {
            return (Integer) result.result;
        }
        // Adds one row for the add-account entry: three saved accounts give a count of 4, and an
        // empty list gives 1.
        return accounts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "0911fd52a5dfe785deef7eaa466bc001");
        if (result != null) {
            return (Integer) result.result;
        }
        // The position equal to the list size is the add-account row. With three accounts,
        // positions 0 to 2 are account rows and position 3 is the add row.
        if (position == accounts.size()) {
            return newAccountViewType;
        } else {
            return historicalViewType;
        }
    }

    /**
     * Serves both row layouts. findViewById returns null for views a layout lacks, which is why
     * the icon and the delete button are null-checked before use.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        ItemClickListener itemClickListener;
        ResultCodeListener deleteListener;

        ImageView iconView;
        TextView nicknameView;
        TextView lastLoginTimeView;
        ImageView deleteButton;
        TextView lastLoginGameView;
        TextView recentlyView;

        AccountViewHolder(View itemView, ItemClickListener itemClickListener, ResultCodeListener deleteListener) {
            super(itemView);
            itemClickListener = (ItemClickListener) ZeusTransformUtils.wrapperContextForParams(itemClickListener, ItemClickListener.class, "jaldalix.plugin.union");
            deleteListener = (ResultCodeListener) ZeusTransformUtils.wrapperContextForParams(deleteListener, ResultCodeListener.class, "jaldalix.plugin.union");
            iconView = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_icon, "id", "img_icon")), ImageView.class, "jaldalix.plugin.union");
            nicknameView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_nickname, "id", "tv_nickname")), TextView.class, "jaldalix.plugin.union");
            lastLoginTimeView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_last_login_time, "id", "tv_last_login_time")), TextView.class, "jaldalix.plugin.union");
            deleteButton = (ImageView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_delete_account, "id", "img_delete_account")), ImageView.class, "jaldalix.plugin.union");
            recentlyView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_recently, "id", "tv_recently")), TextView.class, "jaldalix.plugin.union");
            lastLoginGameView = (TextView) ZeusTransformUtils.preCheckCast(itemView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_last_login_game, "id", "tv_last_login_game")), TextView.class, "jaldalix.plugin.union");
            this.deleteListener = deleteListener;
            this.itemClickListener = itemClickListener;

            // The delete icon and the whole row share this holder as their click listener, so
            // onClick tells them apart by view id.
            if (deleteButton != null) {
                deleteButton.setOnClickListener(this);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "cb9ec7ae8aa46db63b0d95072c584b19") != null) {
                return;
            }
            // A click whose view id matches the mapped delete-icon id passes the adapter position
            // to the delete listener. Any other click goes to the item listener with the clicked
            // view and the position.
            if (v.getId() == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_delete_account, "id", "img_delete_account")) {
                if (deleteListener != null) {
                    deleteListener.onResultCode(getAdapterPosition());
                }
            } else {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
