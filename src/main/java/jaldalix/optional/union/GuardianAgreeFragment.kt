/*
 * Shows a guardian-consent screen filled from fragment arguments. When the user confirms, it hands
 * the stored login info to EventBus subscribers and closes the hosting activity. onCreate reads
 * the arguments before onViewCreated formats them into the three text views; the mask fields start
 * empty and are only filled there. Layouts, ids and strings are resolved through
 * ZeusTransformUtils.mapRes under the plugin package name rather than by R constants alone.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import org.greenrobot.eventbus.EventBus

class GuardianAgreeFragment : BaseLoginFragment(), View.OnClickListener {

    private var loginStatus: LoginAccountInfo? = null
    /**
     * Set from the "allow_close" argument, and true when that key is absent.
     */
    private var allowClose: Boolean = false
    /**
     * Each mask stays empty when there are no arguments or its key is missing, so the formatted
     * text then shows the template with an empty value.
     */
    private var realNameMask: String = ""
    private var idNumberMask: String = ""
    private var guardianNameMask: String = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(R.layout.fragment_guardian_agree, "layout", "fragment_guardian_agree"),
            container,
            false,
            "jaldalix.plugin.union"
        )
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments is null, the block is skipped and every field keeps its initial value.
        arguments?.run {
            allowClose = getBoolean("allow_close", true)
            // Any value that is not a LoginAccountInfo leaves this null, so confirming then only
            // finishes the activity.
            loginStatus = getSerializable("login_status") as? LoginAccountInfo

            realNameMask = getString("real_name_mask", "")
            idNumberMask = getString("id_number_mask", "")
            guardianNameMask = getString("guardian_name_mask", "")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok")).setOnClickListener(this)

        val nameView: TextView = requireView().findViewById(ZeusTransformUtils.mapRes(R.id.tv_name, "id", "tv_name"))
        // Each string resource is used as a format template; for example, a template "Name: %s"
        // with realNameMask "A**" displays "Name: A**".
        nameView.text = String.format(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_guardian_real_name, "string", "union_sdk_verify_guardian_real_name")), realNameMask)

        val idNumberView: TextView = requireView().findViewById(ZeusTransformUtils.mapRes(R.id.tv_id, "id", "tv_id"))
        idNumberView.text = String.format(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_guardian_id_number, "string", "union_sdk_verify_guardian_id_number")), idNumberMask)

        val tipsNameView: TextView = requireView().findViewById(ZeusTransformUtils.mapRes(R.id.tv_tips, "id", "tv_tips"))
        tipsNameView.text = String.format(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_verify_guardian_agree, "string", "union_sdk_verify_guardian_agree")), guardianNameMask)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ZeusTransformUtils.mapRes(R.id.btn_ok, "id", "btn_ok") -> {
                // Only a non-null info is posted, so subscribers never receive null, but the
                // activity is finished either way.
                if (loginStatus != null) {
                    EventBus.getDefault().post(loginStatus)
                }
                // If no activity is returned, the safe call skips finish and the screen stays
                // open.
                HostPartUtils.getFragmentActivity(
                    this,
                    "jaldalix.plugin.union"
                )?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
