package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The Douyin login's tip page: the page shown when Douyin is not installed. OK goes on to the other ways to log in.
 */
public class DouyinCompatibilityFragment extends BaseLoginFragment {
    public static DouyinCompatibilityFragment newInstance() {
        return new DouyinCompatibilityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.union_sdk_account_fragment_douyin_tips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> getNavigator().navigate(new LoginMainFragment()));
    }

    protected String tips() {
        return "Install Douyin to log in with it.";
    }
}
