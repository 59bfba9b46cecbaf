/*
 * Hooks a row holder implements to react when SimpleItemTouchHelperCallback picks it up or
 * releases it.
 */
package com.in.musicringtone.player.recyclerviewutils.drag;

/**
 * A row holder told when a drag or swipe starts on it and when it ends.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
