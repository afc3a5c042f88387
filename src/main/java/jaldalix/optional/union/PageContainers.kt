package jaldalix.optional.union

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/** The drawer's page containers by view id; each stacks its pages in a fragment manager. */
object PageContainers {
    private val containers = HashMap<Int, Container>()

    /** The drawer registers each container it shows pages in. */
    fun register(containerId: Int, fragmentManager: FragmentManager) {
        containers[containerId] = Container(containerId, fragmentManager)
    }

    fun find(containerId: Int): Container? = containers[containerId]

    /** One container: pages go on top with a back stack entry. */
    class Container(val id: Int, private val fragmentManager: FragmentManager) {
        fun open(page: Fragment) = openWithTag(page, null)

        fun openWithTag(page: Fragment, tag: String?) {
            fragmentManager.beginTransaction().replace(id, page, tag).addToBackStack(tag).commitAllowingStateLoss()
        }

        fun navigateTo(page: Fragment, tag: String?) = openWithTag(page, tag)

        fun navigateBack() {
            fragmentManager.popBackStack()
        }
    }
}
