package com.ixlavik.kfcgame.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery requests of one screen. The short method names are the ones the game's screens
 * call: a(request) sends, a(tag) cancels, b() stops the queue when the screen goes away.
 */
public class RequestQueue {
    private final List<LotteryRequest> pending = new ArrayList<LotteryRequest>();
    private boolean stopped;

    /** Sends the request, unless the queue was stopped. */
    public synchronized void a(LotteryRequest request) {
        if (stopped) {
            return;
        }
        pending.add(request);
        request.send(this);
    }

    /**
     * Cancels the pending requests of the tag. Requests carry no tag of their own, so the empty
     * tag, the one the screens use, cancels them all.
     */
    public synchronized void a(String tag) {
        if (tag == null || tag.length() == 0) {
            for (LotteryRequest request : pending) {
                request.cancel();
            }
            pending.clear();
        }
    }

    /** Stops the queue: nothing more is sent and pending answers are dropped. */
    public synchronized void b() {
        stopped = true;
        a("");
    }

    synchronized void finished(LotteryRequest request) {
        pending.remove(request);
    }
}
