/*
 * Extends the client contract with receiving incoming envelopes, decoded to a chosen type and
 * picked by a header filter, and with removing a filter.
 */
package com.ui.transport;

import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Header;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface SubscribableClient extends RpcClient {

    <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> responseType);

    <T> void subscribeWhere(Predicate<Header> filter, Consumer<Envelope<T>> consumer, Class<T> responseType);

    void unsubscribe(Predicate<Header> filter);

}
