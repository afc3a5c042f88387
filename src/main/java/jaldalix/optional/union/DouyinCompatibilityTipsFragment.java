package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The Douyin login's tip page: the page shown when the installed Douyin is too old to log in with. OK goes on to the other ways to log in.
 */
public class DouyinCompatibilityTipsFragment extends BaseLoginFragment {
    public static DouyinCompatibilityTipsFragment newInstance() {
        return new DouyinCompatibilityTipsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.union_sdk_account_fragment_douyin_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tips)).setText("Update Douyin to log in with it.");
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> getNavigator().navigate(new LoginMainFragment()));
    }
}
