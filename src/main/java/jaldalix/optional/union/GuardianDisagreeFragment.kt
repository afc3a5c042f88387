/*
 * Shows the screen for a declined guardian consent, with two actions. The back image hands control
 * to the presenter's back handling. The exit button asks ActivityLifecycleManager to exit the app.
 */
package jaldalix.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.volcengine.zeus.transform.ZeusTransformUtils

class GuardianDisagreeFragment : BaseLoginFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ZeusTransformUtils.inflate(
            inflater,
            ZeusTransformUtils.mapRes(R.layout.fragment_guardian_disagree, "layout", "fragment_guardian_disagree"),
            container,
            false,
            "jaldalix.plugin.union"
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners are attached after the view has been inflated, so requireView returns the
        // layout from onCreateView.
        requireView()
            .findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back"))
            .setOnClickListener(this)
        requireView()
            .findViewById<Button>(ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit"))
            .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so the click is ignored.
        val id: Int? = v?.id
        // Ids are compared against the same mapRes lookups used when the listeners were attached,
        // so both branches resolve to the same ids that were bound.
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            val presenter = getPresenter()
            presenter.onBackPressed()
        } else if (id == ZeusTransformUtils.mapRes(R.id.btn_exit, "id", "btn_exit")) {
            ActivityLifecycleManager.getInstance().exitApp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
