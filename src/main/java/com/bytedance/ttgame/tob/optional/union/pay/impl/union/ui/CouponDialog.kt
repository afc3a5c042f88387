/*
 * Lets the user choose one coupon from the list given in its arguments as JSON, and reports the
 * choice as an index into that same list. The coupons are split into a usable group and an
 * unusable group. Each group is added only when not empty, is titled with its count, and is shown
 * through CouponListAdapter. Adapter positions and list indices are matched by object identity,
 * because the groups hold the very objects of the deserialized list.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jaldalix.optional.union.CouponGroup
import jaldalix.optional.union.CouponListAdapter

/**
 * The user's coupons, usable ones first, each group under its title; tapping a usable coupon
 * chooses it (tapping the chosen one again chooses none) and closes the dialog.
 */
class CouponDialog : DialogFragment() {

    interface OnCouponSelectedListener {
        /** The chosen coupon's index in the list the dialog was given, -1 none. */
        fun onCouponSelected(selectIndex: Int)
    }

    /**
     * Set by the caller after creation. It is kept only on this instance and is not part of the
     * arguments.
     */
    var onCouponSelectedListener: OnCouponSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.union_sdk_pay_core_dialog_coupons, container, false)
        // A missing argument string gives null from Gson, and then an empty list.
        val coupons: List<CashierCouponsItem> = Gson().fromJson(arguments?.getString(ARG_COUPONS),
            object : TypeToken<List<CashierCouponsItem>>() {}.type) ?: emptyList()
        // Only usable == 1 counts as usable; every other value goes to the unusable group.
        val usable = coupons.filter { it.usable == 1 }
        val unusable = coupons.filter { it.usable != 1 }
        val groups = ArrayList<CouponGroup>()
        if (usable.isNotEmpty()) {
            groups.add(CouponGroup(getString(R.string.union_sdk_pay_core_coupons_usable, usable.size), usable))
        }
        if (unusable.isNotEmpty()) {
            groups.add(CouponGroup(getString(R.string.union_sdk_pay_core_coupons_unusable, unusable.size), unusable))
        }
        val adapter = CouponListAdapter(requireContext(), groups)
        // The preselected index comes from the arguments. -1 or any index outside the list gives
        // null.
        val selected = coupons.getOrNull(arguments?.getInt(ARG_SELECTED, -1) ?: -1)
        val positions = (0 until adapter.count).toList()
        // Looks up the adapter position holding the same object as the preselected coupon and
        // toggles it on.
        positions.firstOrNull { adapter.getItem(it) === selected }?.let { adapter.toggleSelection(it) }
        val list = view.findViewById<ListView>(R.id.lv_coupons)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            val before = adapter.selectedIndex
            adapter.toggleSelection(position)
            if (adapter.selectedIndex != before) {
                val chosen = adapter.getItem(adapter.selectedIndex)
                // Maps the adapter's item back to its index in the given list by identity;
                // indexOfFirst gives -1 when no coupon there is that object.
                onCouponSelectedListener?.onCouponSelected(coupons.indexOfFirst { it === chosen })
                dismiss()
            }
        }
        return view
    }

    companion object {
        private const val ARG_COUPONS = "coupons"
        private const val ARG_SELECTED = "selected"

        /**
         * A null list is stored as an empty JSON array. selectedIndex is stored as given and
         * checked only when the dialog reads it.
         */
        fun newInstance(coupons: List<CashierCouponsItem>?, selectedIndex: Int): CouponDialog {
            val dialog = CouponDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_COUPONS, Gson().toJson(coupons ?: emptyList<CashierCouponsItem>()))
                putInt(ARG_SELECTED, selectedIndex)
            }
            return dialog
        }
    }
}
