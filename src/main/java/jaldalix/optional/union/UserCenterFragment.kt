/*
 * Shows a drawer page with the signed-in user's avatar, nickname, mobile number and membership
 * level, above a menu list of real-name, device, policy and permission entries. The menu rows are
 * built once at construction into menuItems, which the adapter renders. Their tap lambdas go
 * through openPage to push pages onto navController. Account data is read from IAccountService
 * when the view is created. Later changes arrive through LiveData observers on the activity-scoped
 * AccountViewModel, which must be fetched in onCreate before onViewCreated uses it. View lookups
 * go through a cache that onDestroyView empties, so cached views never outlive their hierarchy.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog.ImageSelectWayDialog
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view.CircleImageView
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

class UserCenterFragment : BaseDrawerFragment() {

    /**
     * Comes from the host activity's ViewModelProvider rather than this fragment's, so
     * ImageSelectWayDialog and other pages on the same activity see the same instance and its
     * LiveData.
     */
    private lateinit var viewModel: AccountViewModel

    /**
     * Order matters: the updateItem* methods address rows by index, so 0 is real name, 2 is
     * privacy policy and 3 is user agreement; inserting or reordering rows here breaks those dot
     * updates.
     */
    private val menuItems = ArrayList<MenuItem>()
    private val adapter = MenuAdapter(menuItems)

    /**
     * Both links stay null when the user has no vipInfo, which turns the two membership click
     * handlers into no-ops.
     */
    private var memberUpgradeUrl: String? = null
    private var welfareUrl: String? = null

    /**
     * Created lazily on first lookup and keyed by view id; a null entry is not treated as cached,
     * so a missing view is searched for again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        private const val VIEW_TYPE_0 = 0
        private const val VIEW_TYPE_1 = 1
        private const val VIEW_TYPE_2 = 2
        private const val VIEW_TYPE_3 = 3
    }

    /**
     * Runs at construction, before any view exists; the click lambdas only touch resources and the
     * view when a row is tapped, by which time the fragment is attached.
     */
    init {
        menuItems.add(
            MenuItem(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_real_name, "string", "union_drawer_user_center_real_name"),
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_real_name_notice, "string", "union_drawer_user_center_real_name_notice"),
                false
            ) {
                openPage(
                    RealNameAuthFragment(),
                    pageName = "RealNamePage"
                )
                DrawerEvents.markClicked(64)
            })
        menuItems.add(
            MenuItem(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_device_manager, "string", "union_drawer_user_center_device_manager"),
                0,
                false
            ) {
                openPage(
                    DeviceManagerFragment(),
                    pageEnterFrom = "usercenter",
                    pageName = "DeviceManagerPage"
                )
            })
        menuItems.add(
            MenuItem(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_privacy_policy, "string", "union_drawer_user_center_privacy_policy"),
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_policy_update, "string", "union_drawer_user_center_policy_update"),
                false
            ) {
                // The URL is read from AccountPolicyConfig at tap time, not at construction, so
                // the page always opens the currently configured link.
                openPage(
                    WebViewPage(),
                    AccountPolicyConfig.getInstance().getPrivacyPolicyUrl(),
                    resources.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_privacy_policy, "string", "union_drawer_user_center_privacy_policy")),
                    pageName = "WebViewPage"
                )
                DrawerEvents.markClicked(16)
                StatsReporter.instance.reportProtocolClick("2")
            })
        menuItems.add(
            MenuItem(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_user_agreement, "string", "union_drawer_user_center_user_agreement"),
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_policy_update, "string", "union_drawer_user_center_policy_update"),
                false
            ) {
                openPage(
                    WebViewPage(),
                    AccountPolicyConfig.getInstance().getUserAgreementUrl(),
                    resources.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_user_agreement, "string", "union_drawer_user_center_user_agreement")),
                    pageName = "WebViewPage"
                )
                DrawerEvents.markClicked(8)
                StatsReporter.instance.reportProtocolClick("1")
            })
        menuItems.add(
            MenuItem(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_permission_list, "string", "union_drawer_user_center_permission_list"),
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_policy_update, "string", "union_drawer_user_center_policy_update"),
                false
            ) {
                openPage(
                    WebViewPage(),
                    AccountPolicyConfig.getInstance().permissionListUrl,
                    resources.getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_permission_list, "string", "union_drawer_user_center_permission_list")),
                    pageName = "WebViewPage"
                )
                StatsReporter.instance.reportProtocolClick("3")
            })
    }

    /**
     * The layout is resolved through ZeusTransformUtils.mapRes, which takes the R constant
     * together with the resource type and name, as every resource lookup in this class does.
     */
    override fun getLayoutId(): Int {
        return ZeusTransformUtils.mapRes(R.layout.union_drawer_fragment_user_center, "layout", "union_drawer_fragment_user_center")
    }

    /**
     * Wires the static views once per view creation: the menu list, click handlers, account fields
     * from IAccountService, the LiveData observers and the membership panel.
     */
    override fun onViewCreated(view: View) {
        viewModel.bindLifecycleOwner(this)

        (findViewById(ZeusTransformUtils.mapRes(R.id.recycler, "id", "recycler")) as RecyclerView).apply {
            this.layoutManager = LinearLayoutManager(this@UserCenterFragment.context, LinearLayoutManager.VERTICAL, false)
            this.adapter = this@UserCenterFragment.adapter
        }

        // 点击头像
        (findViewById(ZeusTransformUtils.mapRes(R.id.fl_avatar, "id", "fl_avatar")) as FrameLayout).setOnClickListener {
            // When avatar changes are not allowed, the tap does nothing and no feedback is shown.
            if (viewModel.canChangeAvatar()) {
                val avatarLayout = findViewById(ZeusTransformUtils.mapRes(R.id.fl_avatar, "id", "fl_avatar")) as FrameLayout
                // Disabling clicks keeps a second tap from opening another dialog; clicks come
                // back either through the dialog callback below or in updateAvatar.
                avatarLayout.isClickable = false
                ImageSelectWayDialog(
                    this,
                    viewModel
                ) {
                    // The callback can fire after the fragment is detached, and findViewById would
                    // then have no view to search, so clicks are restored only while still added.
                    if (isAdded) {
                        (findViewById(ZeusTransformUtils.mapRes(R.id.fl_avatar, "id", "fl_avatar")) as FrameLayout).isClickable = true
                    }
                }.show()
            }
        }

        // 修改昵称
        (findViewById(ZeusTransformUtils.mapRes(R.id.iv_nickname_update, "id", "iv_nickname_update")) as ImageView).setOnClickListener {
            if (viewModel.canUpdateNickname()) {
                val fragment = NicknameUpdateFragment()
                openPage(
                    fragment,
                    pageName = "NicknameUpdatePage"
                )
            }
        }

        // A blank avatar URL, nickname or mobile leaves the layout's default image or text in
        // place; only the mobile row is hidden outright.
        val userInfo = ServiceManager.getService(IAccountService::class.java).userInfo
        if (!userInfo?.avatarUrl.isNullOrBlank()) {
            Glide.with(this)
                .load(userInfo?.avatarUrl)
                .into(findViewById(ZeusTransformUtils.mapRes(R.id.iv_avatar, "id", "iv_avatar")) as CircleImageView)
        }

        if (!userInfo?.nickname.isNullOrBlank()) {
            (findViewById(ZeusTransformUtils.mapRes(R.id.tv_nickname, "id", "tv_nickname")) as TextView).text = userInfo?.nickname
        }

        if (!userInfo?.mobile.isNullOrBlank()) {
            (findViewById(ZeusTransformUtils.mapRes(R.id.tv_mobile, "id", "tv_mobile")) as TextView).apply {
                visibility = View.VISIBLE
                // The mobile number is inserted as the format argument of the localized string
                // rather than shown raw.
                text = getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_mobile, "string", "union_drawer_user_center_mobile"), userInfo?.mobile)
            }
        } else {
            (findViewById(ZeusTransformUtils.mapRes(R.id.tv_mobile, "id", "tv_mobile")) as TextView).visibility = View.GONE
        }

        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // so each new view registers a fresh set without duplicates.
        viewModel.toastMessage().observe(viewLifecycleOwner, Observer {
            showToast(it)
        })
        viewModel.avatarUpdated().observe(viewLifecycleOwner, Observer {
            updateAvatar(it)
        })
        viewModel.nicknameDotVisible().observe(viewLifecycleOwner, Observer {
            updateDot(it)
        })

        // Each dot flag maps to a fixed row index in menuItems; a null value counts as hidden.
        viewModel.realNameDotVisible().observe(viewLifecycleOwner, Observer {
            updateItemZero(it)
        })
        viewModel.privacyPolicyDotVisible().observe(viewLifecycleOwner, Observer {
            updateItemTwo(it)
        })
        viewModel.userAgreementDotVisible().observe(viewLifecycleOwner, Observer {
            updateItemThree(it)
        })

        updateMemberInfo()
    }

    /**
     * Fills the membership panel from vipInfo and wires its two links. The links are attached even
     * when the panel is hidden, but they act only once a URL has been stored.
     */
    private fun updateMemberInfo() {
        val userInfo = ServiceManager.getService(IAccountService::class.java).userInfo
        val vipInfo = userInfo?.vipInfo
        if (vipInfo == null) {
            (findViewById(ZeusTransformUtils.mapRes(R.id.member_tab, "id", "member_tab")) as ConstraintLayout).visibility = View.GONE
        } else {
            (findViewById(ZeusTransformUtils.mapRes(R.id.member_tab, "id", "member_tab")) as ConstraintLayout).visibility = View.VISIBLE

            val levelText = UnionCoreData.getInstance().context.getString(
                ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_member_level, "string", "union_drawer_user_center_member_level"),
                vipInfo.level
            )
            (findViewById(ZeusTransformUtils.mapRes(R.id.member_level, "id", "member_level")) as TextView).text = levelText

            // Example: lowest 100, experience 250, next level 400 gives the text 150 points to
            // level+1, a bar max of 300 and progress of 150, i.e. half full.
            if (vipInfo.nextLevel) {
                val expText = UnionCoreData.getInstance().context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_member_upgrade_hint, "string", "union_drawer_user_center_member_upgrade_hint"),
                    vipInfo.nextLevelExperience - vipInfo.experience,
                    vipInfo.level + 1
                )
                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress_text, "id", "member_progress_text")) as TextView).text = expText

                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress, "id", "member_progress")) as ProgressBar).max =
                    vipInfo.nextLevelExperience - vipInfo.currentLowestExperience
                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress, "id", "member_progress")) as ProgressBar).progress =
                    vipInfo.experience - vipInfo.currentLowestExperience
            } else {
                // At the top level there is no next threshold, so max and progress are both 1 to
                // draw a full bar.
                val expText = UnionCoreData.getInstance().context.getString(
                    ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_member_highest, "string", "union_drawer_user_center_member_highest"),
                    vipInfo.level
                )
                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress_text, "id", "member_progress_text")) as TextView).text = expText

                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress, "id", "member_progress")) as ProgressBar).max = 1
                (findViewById(ZeusTransformUtils.mapRes(R.id.member_progress, "id", "member_progress")) as ProgressBar).progress = 1
            }

            memberUpgradeUrl = vipInfo.ruleUrl
            welfareUrl = vipInfo.privilegeUrl
        }

        (findViewById(ZeusTransformUtils.mapRes(R.id.member_upgrade_detail_hint, "id", "member_upgrade_detail_hint")) as ImageView).setOnClickListener {
            if (memberUpgradeUrl != null) {
                openPage(
                    WebViewPage(),
                    memberUpgradeUrl,
                    UnionCoreData.getInstance().context.getString(
                        ZeusTransformUtils.mapRes(
                            R.string.union_drawer_user_center_member_upgrade_rule,
                            "string",
                            "union_drawer_user_center_member_upgrade_rule"
                        )
                    ),
                    pageEnterFrom = "usercenter",
                    pageName = "WebViewPage"
                )
            }
        }

        (findViewById(ZeusTransformUtils.mapRes(R.id.see_welfare, "id", "see_welfare")) as TextView).setOnClickListener {
            // Unlike openPage, this also puts pageName into the arguments and swaps the page in
            // place instead of going through navController.
            if (welfareUrl != null) {
                val args = Bundle().apply {
                    putString("url", welfareUrl)
                    putString(
                        "page_title",
                        getString(ZeusTransformUtils.mapRes(R.string.union_drawer_user_center_byte_member, "string", "union_drawer_user_center_byte_member"))
                    )
                    putString("page_enter_from", "usercenter")
                    putString("pageName", "vip_page")
                }
                val web = WebViewPage().apply {
                    arguments = args
                }

                // Replaces the container this fragment sits in (its own id) and adds the change to
                // the back stack, so Back returns to the user center.
                fragmentManager?.beginTransaction()?.replace(id, web)
                    ?.addToBackStack("WebViewPage")?.commit()
            }
        }
    }

    /**
     * Every key is written even when its value is null, so target pages receive explicit null url,
     * title or entry source. pageName is not put into the arguments; it only goes to navigateTo.
     */
    private fun openPage(fragment: Fragment,
                         url: String? = null,
                         title: String? = null,
                         pageEnterFrom: String? = null,
                         pageName: String? = null) {

        // Taps that arrive after the view is gone are dropped, so no navigation starts from a dead
        // page.
        if (view == null) return

        val args = Bundle().apply {
            putString("url", url)
            putString("page_title", title)
            putString("page_enter_from", pageEnterFrom)
        }
        fragment.arguments = args
        navController?.navigateTo(fragment, pageName)
    }

    /**
     * Always re-enables the avatar frame first, so the avatar becomes clickable again even when
     * the update reports false or null.
     */
    private fun updateAvatar(show: Boolean?) {
        // 取消正在显示头像选择弹框的状态
        (findViewById(ZeusTransformUtils.mapRes(R.id.fl_avatar, "id", "fl_avatar")) as FrameLayout).isClickable = true

        // Reloads from IAccountService instead of using a value from the LiveData, so the stored
        // account must already hold the new URL.
        if (show == true) {
            val userInfo = ServiceManager.getService(IAccountService::class.java).userInfo
            userInfo?.let {
                if (!it.avatarUrl.isNullOrBlank()) {
                    Glide.with(this).load(it.avatarUrl)
                        .into(findViewById(ZeusTransformUtils.mapRes(R.id.iv_avatar, "id", "iv_avatar")) as CircleImageView)
                }
            }
        }
    }

    /**
     * Any value other than true, null included, hides the nickname dot. The non-null assertion
     * throws if the dot view cannot be found.
     */
    private fun updateDot(show: Boolean?) {
        findViewById(ZeusTransformUtils.mapRes(R.id.view_nickname_dot, "id", "view_nickname_dot"))!!.visibility =
            if (show == true) View.VISIBLE else View.GONE
    }

    private fun showToast(msg: String?) {
        CustomToast.showToast(context, msg)
    }

    /**
     * notifyDataSetChanged rebinds the whole list, which is simple enough for a list of five rows.
     */
    private fun updateItemZero(show: Boolean?){
        menuItems[0].showUpdateDot = show == true
        adapter.notifyDataSetChanged()
    }

    private fun updateItemTwo(show: Boolean?){
        menuItems[2].showUpdateDot = show == true
        adapter.notifyDataSetChanged()
    }

    private fun updateItemThree(show: Boolean?){
        menuItems[3].showUpdateDot = show == true
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the time this page was opened in the base class field.
        mDurationStartTime = System.currentTimeMillis()

        // The non-null assertion throws if HostPartUtils cannot resolve a FragmentActivity for
        // this fragment.
        viewModel =
            ViewModelProviders.of(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")!!).get(AccountViewModel::class.java)
    }

    /**
     * Same source tag that this page passes as page_enter_from to the pages it opens.
     */
    override fun getEnterFrom(): String {
        return "usercenter"
    }

    /**
     * Searches the root view only on a cache miss. With no view it returns null without caching,
     * so calls made before onCreateView or after onDestroyView do not save stale entries.
     */
    override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id) as View?
        if (view == null) {
            val v = super.getView() ?: return null
            view = v.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing after the view is destroyed drops references to the old views, so the next view
     * creation looks everything up again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
