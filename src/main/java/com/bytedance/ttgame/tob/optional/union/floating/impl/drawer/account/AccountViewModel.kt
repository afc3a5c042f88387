package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.support.v4.app.Fragment

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.FileChooser
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2

import jaldalix.optional.union.DrawerEvents

import java.io.File

/**
 * The user's account as the drawer shows and edits it (through the account part's editor): the
 * user, the result of an avatar or nickname change, and the red dots of its entries.
 */
class AccountViewModel : ViewModel() {
    val userInfoLiveData = MutableLiveData<UserInfo2?>()
    private val toast = SingleLiveEvent<String>()
    private val avatar = MutableLiveData<Boolean>()
    /** The callback of the edit under way. */
    private var pending: Any? = null

    private val accountService: IAccountService?
        get() = ServiceManager.getService(IAccountService::class.java)

    /** A page shows the account: it gets the user as the account part has it now. */
    fun bindLifecycleOwner(owner: LifecycleOwner) {
        userInfoLiveData.value = accountService?.userInfo
    }

    fun canChangeAvatar(): Boolean = accountService?.userInfo != null && accountService?.userInfoEditor != null

    fun canUpdateNickname(): Boolean = canChangeAvatar()

    /** A new avatar from the album (0) or the camera (1). */
    fun changeAvatar(fragment: Fragment, type: Int) {
        val callback = object : FileChooser.ResultCallback<File> {
            override fun onSuccess(result: File) {
                avatar.value = true
                userInfoLiveData.value = accountService?.userInfo
            }

            override fun onError(code: Int, message: String?) {
                avatar.value = false
                toast.value = message
            }
        }
        pending = callback
        accountService?.userInfoEditor?.chooseFile(fragment, type, callback)
    }

    /** A new nickname; done hears whether it was taken. */
    fun updateNickname(nickname: String, done: (Boolean) -> Unit) {
        val callback = object : FileChooser.ResultCallback<String> {
            override fun onSuccess(result: String) {
                accountService?.userInfo?.nickname = result
                userInfoLiveData.value = accountService?.userInfo
                DrawerEvents.markClicked(FLAG_NICKNAME)
                done(true)
            }

            override fun onError(code: Int, message: String?) {
                toast.value = message
                done(false)
            }
        }
        pending = callback
        accountService?.userInfoEditor?.fetchFile(nickname, callback)
    }

    fun toastMessage(): LiveData<String> = toast

    fun avatarUpdated(): LiveData<Boolean> = avatar

    fun nicknameDotVisible(): LiveData<Boolean> = DrawerEvents.observe(*intArrayOf(FLAG_NICKNAME))

    fun realNameDotVisible(): LiveData<Boolean> = DrawerEvents.observe(*intArrayOf(64))

    fun privacyPolicyDotVisible(): LiveData<Boolean> = DrawerEvents.observe(*intArrayOf(16))

    fun userAgreementDotVisible(): LiveData<Boolean> = DrawerEvents.observe(*intArrayOf(8))

    companion object {
        private const val FLAG_NICKNAME = 4
    }
}
