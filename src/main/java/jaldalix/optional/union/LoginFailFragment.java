/*
 * Shows a login failure message with one exit button. onCreate reads the message from the "hint"
 * argument, onViewCreated puts it into the layout's text view, and the button finishes the host
 * activity, which closes the whole screen rather than only this page.
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class LoginFailFragment extends ZeusFragmentV4 {
    /**
     * Empty by default, so the label stays blank when no arguments were passed; if arguments exist
     * without a "hint" key, getString returns null and that is shown instead.
     */
    private String hintText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hintText = getArguments().getString("hint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(AppResources.LayoutRes.fragment_login_fail, "layout", "fragment_login_fail"), container, false, "jaldalix.plugin.union");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.tv_login_exit, "id", "tv_login_exit")), TextView.class, "jaldalix.plugin.union");
        textView.setText(hintText);

        Button exitBtn = (Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(AppResources.IdRes.btn_exit, "id", "btn_exit")), Button.class, "jaldalix.plugin.union");
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is null once the fragment is detached, so a late click is
                // ignored instead of throwing.
                if (HostPartUtils.getFragmentActivity(LoginFailFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(LoginFailFragment.this, "jaldalix.plugin.union").finish();
                }
            }
        });
    }

    /**
     * Returns the same package string this class passes to every resource, cast and activity
     * lookup helper.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
