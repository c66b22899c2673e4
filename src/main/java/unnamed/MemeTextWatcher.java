package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change takes a new ticket and posts it after a short delay, so only the last change of a
 * burst refits the caption font.
 */
class MemeTextWatcher implements TextWatcher {
    final MemeEditorFragment fragment;
    /**
     * Bound to the Looper of the thread that builds the watcher; the delayed posts run there.
     */
    private final Handler handler = new Handler();

    MemeTextWatcher(MemeEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Prefix increment: the ticket is the new counter value.
        int ticket = ++this.fragment.ticketCounter;
        // A later edit within 500 ms bumps the counter, so earlier posts arrive holding a stale
        // ticket.
        this.handler.postDelayed(new TextChangedNotifier(this, ticket), 500);
    }
}
