package jaldalix.optional.union;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.LoginUtils;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;

import java.util.ArrayList;

/**
 * An agreement page: the title and address of each agreement in "protocol_info"; back returns to
 * the page that opened it. When the user has not agreed yet ("is_agree" 2), agreeing here marks the
 * agreements agreed on the login screens' LoginViewModel and returns.
 */
public class ProtocolFragment extends BaseLoginFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StringBuilder text = new StringBuilder();
        ArrayList<StringPair> protocols = getArguments() == null ? null
                : (ArrayList<StringPair>) getArguments().getSerializable("protocol_info");
        if (protocols != null) {
            for (StringPair protocol : protocols) {
                text.append(protocol.key).append('\n').append(protocol.value).append('\n');
            }
        }
        ((TextView) view.findViewById(R.id.tv_protocol_content)).setText(text);
        view.findViewById(R.id.img_back).setOnClickListener(v -> getNavigator().goBack());
        View agree = view.findViewById(R.id.btn_agree);
        agree.setVisibility(getArguments() != null && getArguments().getInt("is_agree") == LoginUtils.disagreeState ? View.VISIBLE : View.GONE);
        agree.setOnClickListener(v -> {
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getAgreeProtocol().setValue(true);
            getNavigator().goBack();
        });
    }
}
