/*
 * Inflates a search layout holding a result list, a loading panel and an empty panel, and switches
 * their visibility by an integer state. Child views can also be found through a lazily created
 * id-to-view map, which clearCache empties.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import jaldalix.optional.union.R

class SearchView : FrameLayout {
  val resultView: RecyclerView
  private val loadingView: FrameLayout
  private val nothingView: FrameLayout

  /**
   * Starts at STATE_RESULT without touching any visibility, so a first setState(STATE_RESULT) does
   * nothing and the layout's own visibility stands.
   */
  private var state = STATE_RESULT

  constructor(context: Context) : this(context, null)
  constructor(
      context: Context,
      attrs: AttributeSet?
  ) : this(context, attrs, 0)

  constructor(
      context: Context, attrs: AttributeSet?,
      defStyleAttr: Int,
  ) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.union_drawer_layout_search_view, this)

    resultView = findViewById(R.id.rv_search_result)
    loadingView = findViewById(R.id.fl_loading)
    nothingView = findViewById(R.id.fl_nothing)
  }

  /**
   * Repeats of the current state and unknown values change nothing. The loading state leaves
   * resultView as it was, so after STATE_EMPTY the list stays hidden while loading shows.
   */
  fun setState(newState: Int) {
    if (state != newState) {
      state = newState
      when (newState) {
        STATE_EMPTY -> {
          resultView.visibility = GONE
          loadingView.visibility = GONE
          nothingView.visibility = VISIBLE
        }
        STATE_LOADING -> {
          loadingView.visibility = VISIBLE
          nothingView.visibility = GONE
        }
        STATE_RESULT -> {
          resultView.visibility = VISIBLE
          loadingView.visibility = GONE
          nothingView.visibility = GONE
        }
      }
    }
  }

  fun clearCache() {
    viewCache?.clear()
  }

  fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }

    var result = viewCache?.get(id)
    // A null lookup is stored as well, but get then returns null again, so the lookup is repeated
    // on every call for that id.
    if (result == null) {
      result = findViewById(id)
      viewCache?.put(id, result)
    }
    return result
  }

  private var viewCache: HashMap<Int, View?>? = null

  companion object {
    const val STATE_RESULT = 0
    const val STATE_LOADING = 1
    const val STATE_EMPTY = 2
  }
}
