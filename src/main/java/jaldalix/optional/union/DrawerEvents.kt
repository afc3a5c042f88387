package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations

/**
 * The drawer's news by flag: 1 and 2 welfare, 4, 8, 16 and 64 the account's entries, 32 the
 * customer service's unread messages (a count). A flag the user clicked stays clear until reset.
 */
object DrawerEvents {
    private val counts = HashMap<Int, Int>()
    private val clicked = HashSet<Int>()
    private val state = MutableLiveData<Map<Int, Int>>()

    /** Sets a flag's news (a count; 0 for none); any thread. */
    fun post(flag: Int, count: Int) {
        synchronized(this) {
            counts[flag] = if (flag != 32 && clicked.contains(flag)) 0 else count
            state.postValue(HashMap(counts))
        }
    }

    /** The user opened the entry of this flag: its news is read. */
    fun markClicked(flag: Int) {
        synchronized(this) {
            clicked.add(flag)
        }
        post(flag, 0)
    }

    /** Clears all news and clicks (the user logged out). */
    fun reset() {
        synchronized(this) {
            counts.clear()
            clicked.clear()
            state.postValue(HashMap(counts))
        }
    }

    /** True while any of these flags has news. */
    fun observe(vararg flags: Int): LiveData<Boolean> =
        Transformations.map(state) { m -> flags.any { (m[it] ?: 0) > 0 } }

    /** One flag's count, as the customer service's unread messages come. */
    fun observe(flag: Int): LiveData<DeviceInfo> =
        Transformations.map(state) { m -> DeviceInfo(flag, m[flag] ?: 0) }
}
