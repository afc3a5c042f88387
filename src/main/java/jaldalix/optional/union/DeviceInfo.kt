/*
 * Immutable holder of a type, a count and an optional extra string.
 */
package jaldalix.optional.union

class DeviceInfo(val type: Int,
                 val count: Int,
                 val extra: String? = null)
