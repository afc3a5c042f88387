package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * A page of the drawer: a fragment with its layout, its arguments (url, page_title, page_type),
 * the container it sits in and its back handling.
 */
public abstract class BasePage extends ZeusFragmentV4 {
    /** Hears the page's back. */
    public interface OnBackListener {
        void onBack();
    }

    private OnBackListener backListener;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ZeusTransformUtils.inflate(inflater, getLayoutId(), container, false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /** The page's views are there. */
    public void onViewCreated(View view) {
    }

    public View findViewById(int id) {
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }

    public void clearViewCache() {
    }

    public OnBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    /** The container the page sits in, which opens the next pages and goes back. */
    public NavController getNavController() {
        return NavHostHelper.find(getId());
    }

    public int getPageType() {
        return getArguments() != null ? getArguments().getInt("page_type", 0) : 0;
    }

    public String getUrlArgument() {
        return getArguments() != null ? getArguments().getString("url") : null;
    }

    public String getDefaultTitle() {
        return getArguments() != null ? getArguments().getString("page_title") : null;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getUrl() {
        return getUrlArgument();
    }

    /** The page's content has loaded. */
    public void handlePageLoadFinished() {
    }

    /** The page has nothing to show. */
    public void showErrorPage() {
        Context context = getContext();
        if (context != null) {
            CustomToast.showToast(context, R.string.gsdk_webview_invalid_url);
        }
    }

    /** A message the page's web content sent. */
    public void onBridgeMessage(String message) {
    }

    /** Called before the page makes its web view, when it has none. */
    public void initWebView() {
    }
}
