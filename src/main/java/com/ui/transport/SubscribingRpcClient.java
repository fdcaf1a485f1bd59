/*
 * Sends envelopes over an asynchronous transport and matches replies by id through a shared
 * observer, which also delivers incoming messages to subscribers. For a header type that expects a
 * reply, send first subscribes a filter on the request id and then transmits. The returned future
 * completes when the observer hands over matching bytes, which mapResponse decodes and validates.
 * Other sends return null. Subscriptions added through subscribe or subscribeWhere are removed by
 * passing the filter to unsubscribe.
 */
package com.ui.transport;

import com.ui.transport.channel.AsyncTransport;
import com.ui.transport.observer.UcpObserver;
import com.ui.transport.validation.HeaderTypes;
import com.ui.ucp.EnvelopeMapper;
import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Header;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class SubscribingRpcClient implements SubscribableClient {

    private final AsyncTransport transport;
    private final EnvelopeMapper mapper;
    private final UcpObserver observer;

    public SubscribingRpcClient(AsyncTransport transport, EnvelopeMapper mapper, UcpObserver ucpObserver) {
        this.transport = transport;
        this.mapper = mapper;
        this.observer = ucpObserver;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> source, Class<O> responseType) {
        byte[] bytes = mapper.toBytes(source);
        Header header = source.header();

        // The reply subscription is registered before sending, so a reply that arrives at once
        // still finds it.
        CompletableFuture<Envelope<O>> response = HeaderTypes.expectsResponse(header.type())
                ? awaitResponse(header, responseType)
                : null;

        try {
            transport.send(bytes);
        } catch (RuntimeException e) {
            // the future is never returned, so cancelling it is what drops the reply subscription
            if (response != null) {
                response.cancel(false);
            }
            throw e;
        }

        return response;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> responseType) {
        // Plain subscribe delivers only messages whose header type HeaderTypes counts as a
        // request.
        subscribeWhere(isRequest(), consumer, responseType);
    }

    @Override
    public <T> void subscribeWhere(Predicate<Header> filter, Consumer<Envelope<T>> consumer, Class<T> responseType) {
        observer.subscribe(filter, bytes -> {
            // Each matching message is decoded to T on delivery; unlike replies, it is not
            // validated.
            Envelope<T> envelope = mapper.fromBytes(bytes, responseType);
            consumer.accept(envelope);
        });
    }

    @Override
    public void unsubscribe(Predicate<Header> filter) {
        observer.unsubscribe(filter);
    }

    private <O> CompletableFuture<Envelope<O>> awaitResponse(Header requestHeader, Class<O> responseType) {
        CompletableFuture<byte[]> future = new CompletableFuture<>();
        String requestId = requestHeader.id();

        // completes on the first message carrying the request id; the subscription is dropped afterwards
        Predicate<Header> responseFilter = responseHeader ->
            requestId.equals(responseHeader.id());

        // A CompletableFuture completes only once, so complete ignores any later message with the
        // same id.
        observer.subscribe(responseFilter, future::complete);

        // Decoding and validation run when the bytes arrive, and a rejection fails the returned
        // future. The unsubscribe runs on success, failure and cancellation.
        CompletableFuture<Envelope<O>> response = future.thenApply(mapResponse(requestHeader, responseType, mapper));
        response.whenComplete((v, t) -> observer.unsubscribe(responseFilter));
        return response;
    }

    private Predicate<Header> isRequest() {
        // Built anew on each call, so each subscribe gets its own predicate instance.
        return header -> HeaderTypes.isRequest(header.type());
    }

}
