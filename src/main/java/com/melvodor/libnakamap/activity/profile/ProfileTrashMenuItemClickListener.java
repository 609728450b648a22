/*
 * Receives a tap in the trash menu and posts ProfileTrashMenuItemRunnable to the UI thread with
 * the tapped position. That runnable maps the position to a label through items and compares it
 * with the four stored labels.
 */
package com.melvodor.libnakamap.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ProfileTrashMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileTrashClickListener clickListener;
    /**
     * The same list the dialog shows, so a tapped position indexes exactly the label that was
     * displayed.
     */
    final List items;
    final String kick;
    final String block;
    final String removeFrom;
    final String accuse;
    
    ProfileTrashMenuItemClickListener(final ProfileTrashClickListener clickListener, final List items, final String kick, final String block, final String removeFrom, final String accuse) {
        this.clickListener = clickListener;
        this.items = items;
        this.kick = kick;
        this.block = block;
        this.removeFrom = removeFrom;
        this.accuse = accuse;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        this.clickListener.fragment.getActivity().runOnUiThread(new ProfileTrashMenuItemRunnable(this, n));
    }
}
