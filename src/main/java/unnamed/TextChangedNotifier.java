/*
 * Runnable that sends a local broadcast carrying the ticket it was built with.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class TextChangedNotifier implements Runnable {
    final MemeTextWatcher watcher;
    final int ticket;

    TextChangedNotifier(MemeTextWatcher watcher, int ticket) {
        this.watcher = watcher;
        this.ticket = ticket;
    }

    @Override
    public void run() {
        Intent notify = new Intent("NOTIFICATION_MEME_TEXT_CHANGED");
        // MemeEditorFragment's receiver compares this value with its ticketCounter and ignores a
        // mismatch.
        notify.putExtra("myTicket", this.ticket);
        LocalBroadcastManager.getInstance(AppState.get().activity).sendBroadcast(notify);
    }
}
