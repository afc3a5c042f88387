package jaldalix.optional.union;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Starts an activity for a result from a fragment and hands the result to a callback, through a
 * page-less fragment added to the fragment for that request.
 */
public final class ActivityResultHelper {
    public static final ActivityResultHelper instance = new ActivityResultHelper();

    private ActivityResultHelper() {
    }

    /** Gets an activity's result. */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void startActivityForResult(Fragment fragment, Intent intent, int requestCode, Callback callback) {
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.callback = callback;
        FragmentManager manager = fragment.getChildFragmentManager();
        manager.beginTransaction().add(resultFragment, "result_" + requestCode).commitNowAllowingStateLoss();
        resultFragment.startActivityForResult(intent, requestCode);
    }

    /** The page-less fragment that waits for one result. */
    public static class ResultFragment extends Fragment {
        Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
