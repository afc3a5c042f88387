package jaldalix.optional.union

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.StateFragment

/** The gift list, which comes with the gift and coupon part; until then its tab shows the state page. */
typealias GameGiftFragment = StateFragment

/** The VIP gifts and coupons, which come with the gift and coupon part; until then the state page. */
typealias WelfareFragment = StateFragment
