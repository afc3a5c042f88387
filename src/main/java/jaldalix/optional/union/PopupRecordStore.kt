/*
 * Tracks, per popup type, when each popup was last shown and whether it is flagged not to show,
 * and uses that to decide whether an item may show now. Type 0 uses the announcement list and any
 * other type uses the activity list. Both lists load from cache on first use of the object, and
 * every change writes the whole list back.
 */
package jaldalix.optional.union

import android.content.Context
import android.text.format.DateUtils
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupRecord

object PopupRecordStore {

  /**
   * Each list keeps at most this many records and drops the earliest added first.
   */
  private const val MAX_RECORD_COUNT = 10

  private const val ANNOUNCEMENT_KEY = "key_popup_shown_announcement_list"

  private const val ACTIVITY_KEY = "key_popup_shown_activity_list"

  private val appContext: Context = UnionCoreData.getInstance().getAppContext()

  private val announcementRecords = ArrayList<PopupRecord>()
  private val activityRecords = ArrayList<PopupRecord>()

  init {
    loadRecords(ANNOUNCEMENT_KEY, announcementRecords)
    loadRecords(ACTIVITY_KEY, activityRecords)
  }

  fun markShown(item: PopupItem, type: Int) {
    if (type == 0) {
      saveRecord(item, ANNOUNCEMENT_KEY, announcementRecords)
    } else {
      saveRecord(item, ACTIVITY_KEY, activityRecords)
    }
  }

  fun canShow(item: PopupItem, type: Int): Boolean {
    return if (type == 0) {
      isDue(item, announcementRecords)
    } else {
      isDue(item, activityRecords)
    }
  }

  fun setRecordFlag(itemId: Long, type: Int, focusNotShow: Boolean): Boolean {
    return if (type == 0) {
      updateRecordFlag(itemId, focusNotShow, ANNOUNCEMENT_KEY, announcementRecords)
    } else {
      updateRecordFlag(itemId, focusNotShow, ACTIVITY_KEY, activityRecords)
    }
  }

  private fun loadRecords(key: String, records: MutableList<PopupRecord>) {
    val list = CachedDataUtils.getList(key, true)
    if (list != null) {
      for (recordStr in list) {
        try {
          // Entries are read as colon-separated id, shown time and flag; an entry with fewer than
          // three fields stops loading of the rest of the list.
          val fields = recordStr.split(":")
          if (fields.size < 3) {
            break
          }
          records.add(
            PopupRecord(
              id = fields[0].toLong(),
              shownTime = fields[1].toLong(),
              focusNotShow = fields[2].toBoolean()
            )
          )
        } catch (e: Exception) {
        }
      }
    }
  }

  private fun saveRecord(item: PopupItem, key: String, records: MutableList<PopupRecord>) {
    val shownRecord = records.find { it.id == item.id }
    if (shownRecord != null) {
      // A known item only gets a new time and keeps its position, so showing it again does not
      // delay its eviction.
      shownRecord.shownTime = System.currentTimeMillis()
    } else {
      records.add(PopupRecord(id = item.id, shownTime = System.currentTimeMillis()))
      // With ten records stored, adding an eleventh makes the size 11 and removes the record at
      // index 0.
      while (records.size > MAX_RECORD_COUNT) {
        records.removeAt(0)
      }
    }

    CachedDataUtils.setList(key, records.map { it.toString() }, true)
  }

  private fun updateRecordFlag(
    itemId: Long,
    focusNotShow: Boolean,
    key: String,
    records: MutableList<PopupRecord>
  ): Boolean {
    val shownRecord = records.find { it.id == itemId }
    if (shownRecord != null) {
      shownRecord.focusNotShow = focusNotShow
    } else {
      // An item that was never shown has no record, so nothing is changed or written.
      return false
    }

    CachedDataUtils.setList(key, records.map { it.toString() }, true)

    return true
  }

  private fun isDue(item: PopupItem, records: MutableList<PopupRecord>): Boolean {
    // The current time is in seconds here, to match start and expire times, while shownTime stays
    // in milliseconds as DateUtils.isToday expects.
    val curTimeSeconds = System.currentTimeMillis() / 1000
    if (curTimeSeconds in item.startTime..item.expireTime) {
      val shownRecord = records.find { it.id == item.id }

      // showType 0: only once; 2: every time; others: at most once a day
      return when {
        // The do-not-show flag blocks an item whatever its showType; for a daily item, one shown
        // earlier today is blocked and one shown yesterday is allowed.
        shownRecord != null && shownRecord.focusNotShow -> false
        item.showType == 2 -> true
        shownRecord != null && (item.showType == 0 || DateUtils.isToday(shownRecord.shownTime)) -> false
        else -> true
      }
    }
    return false
  }
}
