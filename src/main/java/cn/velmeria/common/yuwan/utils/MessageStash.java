/*
 * Buffers copies of Handler messages while open, then replays them to a handler or recycles them.
 * open and suspend only toggle stashing, while close also discards everything held.
 */
package cn.velmeria.common.yuwan.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * UIHandler message stashing utilities.
 */
public class MessageStash {

    private boolean mIsOpen = false;
    private List<Message> mMessageList = new ArrayList<>();

    public void open() {
        mIsOpen = true;
    }

    public void suspend() {
        mIsOpen = false;
    }

    public synchronized void close() {
        mIsOpen = false;
        unstashMessages(null);
    }

    public boolean willStash() {
        return mIsOpen;
    }

    /**
     * Returns false and stores nothing while closed. With override, every stashed message with the
     * same what is recycled and removed first, so only the newest of that kind remains. The copy
     * from Message.obtain is what gets stored.
     */
    public synchronized boolean stashMessage(@NonNull Message message, boolean override) {
        if (!mIsOpen) {
            return false;
        }

        if (override) {
            Iterator<Message> it = mMessageList.iterator();
            while (it.hasNext()) {
                Message m = it.next();
                if (m.what == message.what) {
                    m.recycle();
                    it.remove();
                }
            }
        }

        mMessageList.add(Message.obtain(message));
        return true;
    }

    /**
     * Sends messages in stash order, or recycles them when handler is null, and returns how many
     * were drained; the open flag is restored afterwards.
     */
    public synchronized int unstashMessages(@Nullable Handler handler) {
        boolean open = mIsOpen;
        suspend();

        int count = mMessageList.size();
        Iterator<Message> it = mMessageList.iterator();
        while (it.hasNext()) {
            if (handler != null) {
                handler.sendMessage(it.next());
            } else {
                it.next().recycle();
            }

            it.remove();
        }

        if (open) {
            open();
        }

        return count;
    }

}
