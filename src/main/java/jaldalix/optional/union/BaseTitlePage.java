package jaldalix.optional.union;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** A drawer page with a title bar (back, icon and title) in its fL_action_bar. */
public abstract class BaseTitlePage extends BasePage {
    public String getTitle() {
        return getDefaultTitle();
    }

    /** The title's icon, 0 for none. */
    public int getTitleIcon() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        attachTitleBar(view, getTitle());
        super.onViewCreated(view, savedInstanceState);
    }

    /** Fills the title bar; its back button goes back through the back listener or the container. */
    public void attachTitleBar(View root, String title) {
        TextView titleView = root.findViewById(R.id.union_drawer_page_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(getTitleIcon(), 0, 0, 0);
        }
        View back = root.findViewById(R.id.union_drawer_page_back);
        if (back != null) {
            back.setOnClickListener(v -> {
                if (getBackListener() != null) {
                    getBackListener().onBack();
                } else if (getNavController() != null) {
                    getNavController().navigateBack();
                }
            });
        }
    }
}
