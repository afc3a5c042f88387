package jaldalix.optional.union;

/**
 * The Douyin login's tip page: the page shown when the installed Douyin is too old to log in with. OK goes on to the other ways to log in.
 */
public class DouyinCompatibilityTipsFragment extends DouyinCompatibilityFragment {
    public static DouyinCompatibilityTipsFragment newInstance() {
        return new DouyinCompatibilityTipsFragment();
    }

    @Override
    protected String tips() {
        return "Update Douyin to log in with it.";
    }
}
