package jaldalix.optional.union

/** A gift was collected: its key (posted on EventBus to the gift lists). */
class CdKeyEvent(val giftId: Int, val cdKey: String)

/** A coupon was collected (posted on EventBus to the coupon lists). */
class CouponCollectedEvent(val couponId: Long)
