/*
 * Single-method callback for asking that dragging start on the given row's view holder.
 */
package com.in.musicringtone.player.recyclerviewutils.drag;

import android.support.v7.widget.RecyclerView;

/**
 * Asked to start dragging a row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
