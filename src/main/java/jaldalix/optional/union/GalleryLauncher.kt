/*
 * Opens the gallery screen on the given URIs at the given position; the list is copied into an
 * ArrayList because the parcelable-list extra requires one.
 */
package jaldalix.optional.union

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity

class GalleryLauncher {

  fun openGallery(context: Context, uris: List<Uri>, position: Int) {
    val intent = Intent(context, GalleryViewPagerActivity::class.java)
    intent.putParcelableArrayListExtra("data", ArrayList(uris))
    intent.putExtra("index", position)
    context.startActivity(intent)
  }
}
