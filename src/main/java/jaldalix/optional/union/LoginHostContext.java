package jaldalix.optional.union;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity;

/**
 * The base of the login screens' activity: a fragment host with a loading indicator over its
 * content, and its own layer (the window background) that can be hidden.
 */
public abstract class LoginHostContext extends GeneratePluginAppCompatActivity implements LoadingHost {
    private ProgressBar loading;

    @Override
    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }

    @Override
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(this);
            addContentView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /** Whether the loading indicator shows. */
    public boolean isLoading() {
        return loading != null && loading.getVisibility() == View.VISIBLE;
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideProgressDialog() {
        hideLoading();
    }

    /** Shows the loading indicator while the page's data is fetched again. */
    public void refreshLoginPage() {
        showLoading();
    }

    /** Hides the activity's own layer, the window background under the pages; the pages stay shown. */
    public void hideActivityView() {
        getWindow().getDecorView().getBackground().mutate().setAlpha(0);
    }

    /** Shows the window background under the pages again. */
    public void showActivityView() {
        getWindow().getDecorView().getBackground().mutate().setAlpha(255);
    }
}
