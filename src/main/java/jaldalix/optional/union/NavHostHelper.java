package jaldalix.optional.union;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * The NavController of each page container, by the container's id: the hosting activity attaches
 * it when created and detaches it when destroyed; the screens find it by the id.
 */
public final class NavHostHelper {
    private static final SparseArray<NavController> CONTROLLERS = new SparseArray<>();

    private NavHostHelper() {
    }

    public static NavController attach(int containerId, FragmentManager fragmentManager) {
        NavController controller = new NavController(fragmentManager, containerId);
        CONTROLLERS.put(containerId, controller);
        return controller;
    }

    /** Forgets the container's controller when it is still the one of this fragment manager. */
    public static void detach(int containerId, FragmentManager fragmentManager) {
        NavController controller = CONTROLLERS.get(containerId);
        if (controller != null && controller.ownedBy(fragmentManager)) {
            CONTROLLERS.remove(containerId);
        }
    }

    /** The container's controller; null when none is attached. */
    public static NavController find(int containerId) {
        return CONTROLLERS.get(containerId);
    }
}
