package jaldalix.optional.union

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** What a page is allowed through the bridge. */
open class AuthInfo

/** A page's grant: the methods it may call, the rule groups it is in, the events it may hear. */
class GrantInfo(
    @JvmField var call: JSONArray = JSONArray(),
    @JvmField var info: JSONArray = JSONArray(),
    @JvmField var event: JSONArray = JSONArray()
) : AuthInfo()

/** One auth rule: pages whose url matches the pattern may call the included methods. */
class AuthRule {
    var pattern: String? = null
    var group: String? = null
    var includedMethods: List<String>? = null
    var excludedMethods: List<String>? = null
}

/** The auth switch and the rules by origin, as the auth server sent them. */
class AuthSettings private constructor() {
    var isAuthEnabled = false
    val authRules: MutableMap<String, List<AuthRule>> = ConcurrentHashMap()

    companion object {
        private val INSTANCE = AuthSettings()

        @JvmStatic
        fun getInstance(): AuthSettings = INSTANCE
    }
}

object AuthUtils {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    /** True when some auth rule matches the page url. */
    @JvmStatic
    fun canAuthorize(url: String?): Boolean = rulesFor(url).isNotEmpty()

    /** The grant made of the rules that match the page url, or null when none does. */
    fun grantOf(url: String?): GrantInfo? {
        val rules = rulesFor(url)
        if (rules.isEmpty()) return null
        val grant = GrantInfo()
        for (rule in rules) {
            rule.includedMethods?.filter { rule.excludedMethods?.contains(it) != true }?.forEach { grant.call.put(it) }
            rule.group?.let { grant.info.put(it) }
        }
        return grant
    }

    private fun rulesFor(url: String?): List<AuthRule> {
        if (url.isNullOrEmpty()) return emptyList()
        return AuthSettings.getInstance().authRules.values.flatten().filter { rule ->
            try {
                rule.pattern?.let { Regex(it).containsMatchIn(url) } == true
            } catch (e: IllegalArgumentException) {
                false
            }
        }
    }
}

/** Pages already granted, by url. */
interface AuthCache<K, V> {
    fun contains(key: K): Boolean

    fun put(key: K, value: V)
}

class DefaultAuthCache : AuthCache<String, GrantInfo> {
    private val grants = ConcurrentHashMap<String, GrantInfo>()

    override fun contains(key: String): Boolean = grants.containsKey(key)

    override fun put(key: String, value: GrantInfo) {
        grants[key] = value
    }
}

/** The bridge auth's settings: the cache of granted pages (none until set). */
object BridgeAuthConfig {
    var cache: AuthCache<String, GrantInfo>? = null
}

/** A cache of auth results over an AuthCache. */
open class BaseCacheManager<K, V>(protected val cache: AuthCache<K, V>)

/** Finds the grant of a page. */
abstract class BaseRegistry<K, V : AuthInfo> {
    abstract fun register(rule: K, info: V)

    /** The page's grant now, or null; a null answer may come later through the callback. */
    abstract fun fetch(url: String, params: Map<String, String>, callback: ResultCallback): V?

    /** Hears a grant that comes later. */
    open class ResultCallback {
        open fun onResult(data: AuthInfo?) {
        }
    }
}

/**
 * Grants registered for a domain, else the grant of the auth rules matching the page; a grant
 * found is kept in the bridge auth cache. With neither, the callback hears null.
 */
class DefaultRegistry : BaseRegistry<String, GrantInfo>() {
    private val grants = ConcurrentHashMap<String, GrantInfo>()

    override fun register(rule: String, info: GrantInfo) {
        grants[rule] = info
    }

    override fun fetch(url: String, params: Map<String, String>, callback: ResultCallback): GrantInfo? {
        val grant = params["partner_domain"]?.let { grants[it] } ?: AuthUtils.grantOf(url)
        if (grant == null) {
            callback.onResult(null)
            return null
        }
        BridgeAuthConfig.cache?.put(url, grant)
        return grant
    }
}

/** A bridge whose config call tells a page what it is granted. */
abstract class BaseAuthBridge<K, V : AuthInfo>(@JvmField protected val registry: BaseRegistry<K, V>?) {
    abstract fun config(callback: BridgeContext?, params: JSONObject?)
}

/** The JS-bridge auth server's rules request. */
interface AuthApi {
    @FormUrlEncoded
    @POST("jsb/auth/rules")
    fun requestAuth(@Field("request") request: JsonObject): Call<String>
}

/** Reports the bridge's failures to the log. */
object BridgeMonitor {
    fun report(status: Int, name: String, metric: JSONObject, category: JSONObject) {
        ALogger.w("BridgeMonitor", "$name status=$status metric=$metric category=$category")
    }
}
