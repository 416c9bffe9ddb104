/*
 * Lays items out like a normal GridLayoutManager, but reports that neither axis can scroll, so
 * RecyclerView ignores drag-scrolling on the grid.
 */
package com.braravel.imageGreat.utils

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class NotScrollGridLayoutManager (context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }


}
