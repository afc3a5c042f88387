/*
 * Edits the nickname through the AccountViewModel shared with the activity. The field starts with
 * the current user's nickname, and the save tap sends the trimmed text to updateNickname. The page
 * goes back only when the callback reports the nickname was taken.
 */
package jaldalix.optional.union

import android.arch.lifecycle.ViewModelProviders
import android.view.View
import android.widget.EditText

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel

/** The user types a new nickname; once the account part takes it, the page goes back. */
class NicknameUpdateFragment : BaseDrawerFragment() {

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_nickname_update

    override fun getTitle(): String = getString(R.string.union_drawer_user_center_nickname_update)

    override fun onViewCreated(view: View) {
        val viewModel = ViewModelProviders.of(requireActivity()).get(AccountViewModel::class.java)
        val input = view.findViewById<EditText>(R.id.et_nickname)
        input.setText(viewModel.userInfoLiveData.value?.nickname)
        view.findViewById<View>(R.id.tv_nickname_save).setOnClickListener {
            val nickname = input.text.toString().trim()
            // Input that is empty or only spaces sends nothing.
            if (nickname.isNotEmpty()) {
                viewModel.updateNickname(nickname) { taken ->
                    if (taken && isAdded) {
                        navController?.navigateBack()
                    }
                }
            }
        }
    }
}
