/*
 * Sends each envelope synchronously: it is encoded, exchanged over the transport in one blocking
 * call, and any reply bytes are decoded and validated through mapResponse before being wrapped in
 * an already completed future.
 */
package com.ui.transport;

import com.ui.transport.channel.SyncTransport;
import com.ui.transport.validation.HeaderTypes;
import com.ui.ucp.EnvelopeMapper;
import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Header;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class SimpleRpcClient implements RpcClient {

    private final SyncTransport transport;
    private final EnvelopeMapper mapper;

    public SimpleRpcClient(SyncTransport transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> source, Class<O> responseType) {
        byte[] bytes = mapper.toBytes(source);
        Optional<byte[]> inputBytes = transport.exchange(bytes);

        Header requestHeader = source.header();

        // A validation failure is thrown from send itself rather than carried in a failed future.
        Optional<CompletableFuture<Envelope<O>>> response = inputBytes.map(mapResponse(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture);

        // With no reply, a header type that expects one raises MissingResponseException; otherwise
        // null is returned, as the send contract allows.
        return response.orElseGet(() -> {
            if (HeaderTypes.expectsResponse(source.header().type())) {
                throw new MissingResponseException(requestHeader.id());
            }
            return null;
        });
    }

}
