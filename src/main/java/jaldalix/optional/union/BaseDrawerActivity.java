package jaldalix.optional.union;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The drawer's host activity: back goes to the drawer page first; when the page keeps nothing to
 * go back to, the drawer is asked to close.
 */
public abstract class BaseDrawerActivity extends FragmentActivity {
    /** The user asked to close the drawer (back, or a tap beside it). */
    public abstract void onCloseRequested();

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().getPrimaryNavigationFragment();
        if (page instanceof BaseDrawerFragment && ((BaseDrawerFragment) page).onBackPressed()) {
            return;
        }
        onCloseRequested();
    }

    /** Hands a result (a web page's file chooser's) to the page shown in the drawer page's container. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment drawer = getSupportFragmentManager().getPrimaryNavigationFragment();
        Fragment page = drawer != null && drawer.isAdded()
                ? drawer.getChildFragmentManager().findFragmentById(R.id.layout_sub_fragment) : null;
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Closes, at once, the pages stacked in the drawer page over its current one. */
    public void closeSubPages() {
        Fragment page = getSupportFragmentManager().getPrimaryNavigationFragment();
        if (page != null && page.isAdded()) {
            page.getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
