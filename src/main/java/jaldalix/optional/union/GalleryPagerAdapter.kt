package jaldalix.optional.union

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** The gallery pager's pages, one fragment per image. */
abstract class GalleryPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager)
