package jaldalix.optional.union;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.volcengine.zeus.fragment.ZeusFragmentV4;

/**
 * The base of the login screens' pages: the NavController of the container the page shows in
 * (under the names the pages use), the host activity's loading indicator and the page's view.
 */
public class BaseLoginFragment extends ZeusFragmentV4 {
    public NavController getNavigator() {
        return NavHostHelper.find(getId());
    }

    public NavController getNavController() {
        return getNavigator();
    }

    public NavController navController() {
        return getNavigator();
    }

    public NavController getLoginHost() {
        return getNavigator();
    }

    public NavController loginHost() {
        return getNavigator();
    }

    public NavController getFragmentNavigator() {
        return getNavigator();
    }

    public NavController getFragmentRouter() {
        return getNavigator();
    }

    public NavController navigator() {
        return getNavigator();
    }

    public NavController getPresenter() {
        return getNavigator();
    }

    public void showProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoadingHost) {
            ((LoadingHost) activity).showLoading();
        }
    }

    public void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LoadingHost) {
            ((LoadingHost) activity).hideLoading();
        }
    }

    /** The page's view; it must have one already. */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

}
