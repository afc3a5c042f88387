/* Stand-in for the integrated counter's list adapter bases. */
package com.android.ttcjpaysdk.integrated.counter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

/** The confirm page's payment method list: its rows and an inflater for them. */
abstract class ConfirmAdapterProxy(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data: MutableList<Any> = ArrayList()
    val inflate: LayoutInflater = LayoutInflater.from(context)
}

/** The method page's payment method list: its rows and an inflater for them. */
abstract class MethodAdapterProxy(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data: MutableList<Any> = ArrayList()
    val inflate: LayoutInflater = LayoutInflater.from(context)
}
