/*
 * Pairs a canHandle check with execute for one action.
 */
package jaldalix.optional.union

interface ActionHandler {
    fun canHandle(): Boolean
    fun execute()
}
