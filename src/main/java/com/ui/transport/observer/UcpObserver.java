package com.ui.transport.observer;

import com.ui.ucp.EnvelopeMapper;
import com.ui.ucp.message.header.Header;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Hands each message that arrives to every subscriber whose header filter accepts it. Subscribers
 * may come and go during delivery and from any thread.
 */
public class UcpObserver {

    private final EnvelopeMapper mapper;
    private final List<Map.Entry<Predicate<Header>, Consumer<byte[]>>> subscribers = new CopyOnWriteArrayList<>();

    public UcpObserver(EnvelopeMapper mapper) {
        this.mapper = mapper;
    }

    public void subscribe(Predicate<Header> filter, Consumer<byte[]> consumer) {
        subscribers.add(Map.entry(filter, consumer));
    }

    public void unsubscribe(Predicate<Header> filter) {
        subscribers.removeIf(subscriber -> subscriber.getKey() == filter);
    }

    /**
     * Called by the caller's transport with each message that arrives.
     */
    public void onMessage(byte[] bytes) {
        Header header = mapper.fromBytes(bytes, Void.class).header();
        for (Map.Entry<Predicate<Header>, Consumer<byte[]>> subscriber : subscribers) {
            if (subscriber.getKey().test(header)) {
                subscriber.getValue().accept(bytes);
            }
        }
    }

}
