package jaldalix.optional.union

/** What the web module's wrapRequest and wrapResponse hand back. */
interface BridgeWrapper

/** The plug-in's wrapper of one bridge request or response. */
open class BridgeHandler : BridgeWrapper

/** Wraps the request bound to it. */
open class RequestBridgeHandler : BridgeHandler() {
    var request: WebRequest? = null
        private set

    fun bindRequest(request: WebRequest?) {
        this.request = request
    }
}

/** Wraps a response. */
class ResponseBridgeHandler(val response: WebResponse?) : BridgeHandler()

/** A page's request; it also hears the title the page sets. */
interface WebRequest {
    fun onTitleChanged(title: String?)
}

/** A response to a page. */
interface WebResponse
