/*
 * Defines a messaging client around one abstract send, which takes an envelope and the expected
 * reply type. Each default helper builds a header through HeaderFactory, wraps the payload with
 * Envelopes as text, bytes or an object, and calls send. The request and command helpers return
 * its future; the response, error, exit-code, event and log helpers pass Void.class and discard
 * the result. mapResponse is the shared reply step for implementations: it validates each decoded
 * reply against its request and reports a rejection through sendError before throwing.
 */
package com.ui.transport;

import com.ui.transport.header.HeaderFactory;
import com.ui.transport.validation.ResponseValidationException;
import com.ui.transport.validation.ResponseValidator;
import com.ui.ucp.EnvelopeMapper;
import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Envelopes;
import com.ui.ucp.message.header.Header;
import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.command.ExitCodeHeader;
import com.ui.ucp.message.header.error.ErrorCode;
import com.ui.ucp.message.header.error.ErrorHeader;
import com.ui.ucp.message.header.event.EventHeader;
import com.ui.ucp.message.header.http.HttpMethod;
import com.ui.ucp.message.header.http.HttpRequestHeader;
import com.ui.ucp.message.header.http.HttpResponseHeader;
import com.ui.ucp.message.header.log.LogHeader;
import com.ui.ucp.message.header.log.LogLevel;
import com.ui.ucp.message.header.rpc.ErrorResponseHeader;
import com.ui.ucp.message.header.rpc.RequestHeader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public interface RpcClient {

    /**
     * Sends an envelope and, where a response is expected, returns it in a future
     *
     * @param source the envelope to send
     * @param responseType the expected response type
     * @param <I> the source value type
     * @param <O> the response value type
     *
     * @return a future producing the response, or null if none is awaited
     */
    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> source, Class<O> responseType);

    /**
     * Builds the decoder that implementations apply to reply bytes: decode into O, check the reply
     * header against the request header, then return the envelope. Errors from decoding propagate
     * as thrown; only a ResponseValidationException is converted.
     */
    default <O> Function<byte[], Envelope<O>> mapResponse(Header requestHeader, Class<O> responseType, EnvelopeMapper mapper) {
        return bytes -> {
            Envelope<O> response = mapper.fromBytes(bytes, responseType);
            Header responseHeader = response.header();

            try {
                new ResponseValidator(
                    requestHeader,
                    responseHeader
                ).validate();
            } catch (ResponseValidationException validationException) {
                // report the invalid response back before failing
                sendError(validationException.toErrorHeader(requestHeader.id()));
                // The reported error is built from the request's id rather than the reply's, and
                // the validation exception is kept as the cause of the thrown TransportException.
                throw new TransportException(validationException);
            }

            return response;
        };
    }

    /**
     * Sends a ready-made error header with an empty text body and ignores whatever send returns.
     */
    default void sendError(ErrorHeader ucpError) {
        Envelope<String> source = Envelopes.ofText(ucpError, "");
        send(source, Void.class);
    }

    /**
     * The request helpers differ only in how the payload is wrapped, always under a header from
     * HeaderFactory.request(action); the future from send is passed through unchanged.
     */
    default <O> CompletableFuture<Envelope<O>> requestText(String action, String source, Class<O> responseType) {
        RequestHeader ucpHeader = HeaderFactory.request(action);
        Envelope<String> object = Envelopes.ofText(ucpHeader, source);

        return send(object, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> requestBytes(String action, byte[] source, Class<O> responseType) {
        RequestHeader ucpHeader = HeaderFactory.request(action);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpHeader, source);

        return send(object, responseType);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestObject(String action, I source, Class<O> responseType) {
        RequestHeader ucpHeader = HeaderFactory.request(action);
        Envelope<I> object = Envelopes.ofObject(ucpHeader, source);

        return send(object, responseType);
    }

    /**
     * The error-response helpers answer requestId with a message, a status and a body in the
     * chosen form. The result of send is dropped, so a failure shows up only if send itself
     * throws.
     */
    default void sendErrorText(String requestId, String message, int status, String body) {
        ErrorResponseHeader ucpErrorHeader = HeaderFactory.errorResponse(requestId, message, status);
        Envelope<String> object = Envelopes.ofText(ucpErrorHeader, body);

        send(object, Void.class);
    }

    default void sendErrorBytes(String requestId, String message, int status, byte[] body) {
        ErrorResponseHeader ucpErrorHeader = HeaderFactory.errorResponse(requestId, message, status);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpErrorHeader, body);

        send(object, Void.class);
    }

    default <I> void sendErrorObject(String requestId, String message, int status, I body) {
        ErrorResponseHeader ucpErrorHeader = HeaderFactory.errorResponse(requestId, message, status);
        Envelope<I> object = Envelopes.ofObject(ucpErrorHeader, body);

        send(object, Void.class);
    }

    /**
     * HTTP-style requests put the method and resource in the header; the body is wrapped as in the
     * other request helpers.
     */
    default <O> CompletableFuture<Envelope<O>> httpRequestText(HttpMethod method, String resource, String source, Class<O> responseType) {
        HttpRequestHeader ucpHeader = HeaderFactory.httpRequest(method, resource);
        Envelope<String> object = Envelopes.ofText(ucpHeader, source);

        return send(object, responseType);
    }

    default <O> CompletableFuture<Envelope<O>> httpRequestBytes(HttpMethod method, String resource, byte[] source, Class<O> responseType) {
        HttpRequestHeader ucpHeader = HeaderFactory.httpRequest(method, resource);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpHeader, source);

        return send(object, responseType);
    }

    default <I, O> CompletableFuture<Envelope<O>> httpRequestObject(HttpMethod method, String resource, I source, Class<O> responseType) {
        HttpRequestHeader ucpHeader = HeaderFactory.httpRequest(method, resource);
        Envelope<I> object = Envelopes.ofObject(ucpHeader, source);

        return send(object, responseType);
    }

    /**
     * Answers requestId with a status and a body; any future that send returns is discarded.
     */
    default void respondText(String requestId, int status, String source) {
        HttpResponseHeader ucpHeader = HeaderFactory.response(requestId, status);
        Envelope<String> object = Envelopes.ofText(ucpHeader, source);

        send(object, Void.class);
    }

    default void respondBytes(String requestId, int status, byte[] source) {
        HttpResponseHeader ucpHeader = HeaderFactory.response(requestId, status);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpHeader, source);

        send(object, Void.class);
    }

    default <I> void respondObject(String requestId, int status, I source) {
        HttpResponseHeader ucpHeader = HeaderFactory.response(requestId, status);
        Envelope<I> object = Envelopes.ofObject(ucpHeader, source);

        send(object, Void.class);
    }

    /**
     * Sends the command string as text and asks for the reply decoded as raw bytes.
     */
    default CompletableFuture<Envelope<byte[]>> executeCommand(String command) {
        CommandHeader ucpHeader = HeaderFactory.command();
        Envelope<String> object = Envelopes.ofText(ucpHeader, command);

        return send(object, byte[].class);
    }

    /**
     * Reports a finished command under requestId: the exit code goes in the header and the output
     * bytes in the body.
     */
    default void sendExitCode(String requestId, long exitCode, byte[] source) {
        ExitCodeHeader ucpHeader = HeaderFactory.exitCode(requestId, exitCode);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpHeader, source);

        send(object, Void.class);
    }

    /**
     * Unlike sendError, this builds the error header itself from the message and code; the body is
     * empty text.
     */
    default void notifyError(String message, ErrorCode errorCode) {
        ErrorHeader ucpErrorHeader = HeaderFactory.error(message, errorCode);
        Envelope<String> object = Envelopes.ofText(ucpErrorHeader, "");

        send(object, Void.class);
    }

    /**
     * An event header holds only the event name; the helper chosen decides the payload form.
     */
    default void sendEventText(String event, String source) {
        EventHeader ucpHeader = HeaderFactory.event(event);
        Envelope<String> object = Envelopes.ofText(ucpHeader, source);

        send(object, Void.class);
    }

    default void sendEventBytes(String event, byte[] source) {
        EventHeader ucpHeader = HeaderFactory.event(event);
        Envelope<byte[]> object = Envelopes.ofBytes(ucpHeader, source);

        send(object, Void.class);
    }

    default <I> void sendEventObject(String event, I source) {
        EventHeader ucpHeader = HeaderFactory.event(event);
        Envelope<I> object = Envelopes.ofObject(ucpHeader, source);

        send(object, Void.class);
    }

    /**
     * The level and context map go into the header, and the message becomes the text body.
     */
    default void log(LogLevel level, String contextMap, String message) {
        LogHeader ucpHeader = HeaderFactory.log(level, contextMap);
        Envelope<String> object = Envelopes.ofText(ucpHeader, message);

        send(object, Void.class);
    }

}
