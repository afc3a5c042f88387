package jaldalix.optional.union;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * The pages of one container: navigate(fragment) makes a page the root, navigate(fragment, tag)
 * pushes one over the current page, and the back calls pop it again. The other names are the
 * screens' names for the same three moves.
 */
public class NavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private int depth;

    NavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        fragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);
    }

    /**
     * After a back, makes the view of the page that comes back again (the page itself is kept), so
     * it shows what changed while it was under, as a navigation host does.
     */
    private void onBackStackChanged() {
        if (fragmentManager.getBackStackEntryCount() < depth) {
            Fragment page = fragmentManager.findFragmentById(containerId);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (page != null && page == fragmentManager.findFragmentById(containerId) && !fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction().detach(page).attach(page).commitNowAllowingStateLoss();
                }
            });
        }
        depth = fragmentManager.getBackStackEntryCount();
    }

    boolean ownedBy(FragmentManager manager) {
        return fragmentManager == manager;
    }

    /** Shows the page as the only one, dropping the pages pushed before. */
    public void navigate(Fragment fragment) {
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    /**
     * Pushes the page over the current one, which stays started (hidden) so it still hears the
     * results of the page over it; back comes to the current one again, its view made anew.
     */
    public void navigate(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /** Goes back one page; false at the root page. */
    public boolean popBackStack() {
        if (isAtRoot()) {
            return false;
        }
        fragmentManager.popBackStack();
        return true;
    }

    /** Whether the current page is the root one, so back would leave the screens. */
    public boolean isAtRoot() {
        return fragmentManager.getBackStackEntryCount() == 0;
    }

    public void showFragment(Fragment fragment) {
        navigate(fragment, null);
    }

    public void showFragment(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void show(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void navigateTo(Fragment fragment) {
        navigate(fragment, null);
    }

    public void navigateTo(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void addFragment(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void push(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void switchTo(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public void goBack() {
        popBackStack();
    }

    public void back() {
        popBackStack();
    }

    public void navigateBack() {
        popBackStack();
    }

    public void popBack() {
        popBackStack();
    }

    public void onBackPressed() {
        popBackStack();
    }

    public boolean isRootPage() {
        return isAtRoot();
    }

    public boolean isLastFragment() {
        return isAtRoot();
    }

    /** True when back would leave the screens: there is no page to go back to. */
    public boolean handleBackPress() {
        return isAtRoot();
    }

    public boolean canPop() {
        return !isAtRoot();
    }

    public boolean canGoBack() {
        return !isAtRoot();
    }
}
