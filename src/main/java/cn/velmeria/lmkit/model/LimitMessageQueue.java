/*
 * A LinkedBlockingQueue whose add() never fails on a full queue: it drops the oldest element to
 * make room.
 */
package cn.velmeria.lmkit.model;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * add:在队列未满的情况下添加与offer表现一致，队列已满的情况下将不会阻塞，直接丢弃最早的一条消息并添加新消息
 */
public class LimitMessageQueue<T> extends LinkedBlockingQueue<T> {

    /**
     * With no capacity given, the bound is Integer.MAX_VALUE, so add() never has to drop anything.
     */
    public LimitMessageQueue() {
        super();
    }

    public LimitMessageQueue(int capacity) {
        super(capacity);
    }

    public LimitMessageQueue(Collection<? extends T> collection) {
        super(collection);
    }

    @Override
    public boolean add(T element) {
        // offer() returns false only when the queue is full. poll() then removes the head, the
        // oldest element, so the retried offer has a free slot: at capacity 3 holding a,b,c,
        // add(d) leaves b,c,d. A null element still throws NullPointerException from offer.
        if(!offer(element)) {
            poll();
            return offer(element);
        }
        return true;
    }
}
