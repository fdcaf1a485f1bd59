/*
 * Drives both clients against fake transports: the blocking tests answer from a lambda, and the
 * asynchronous tests push bytes into a UcpObserver by hand. Every frame a client sends lands in
 * the shared sent list, and header(i) decodes the i-th one, so the assertions check what went over
 * the wire, not client state. JUnit makes a fresh instance for each test, so sent starts empty
 * each time. The tests cover pairing replies by id, the error header sent back after a rejected
 * reply, a peer's error being passed on, subscriber filters and the header each call builds.
 */
package com.ui.transport;

import com.ui.transport.header.HeaderFactory;
import com.ui.transport.observer.UcpObserver;
import com.ui.transport.validation.ResponseValidationException;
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
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;

class RpcClientTest {

    private final EnvelopeMapper mapper = new EnvelopeMapper();
    /**
     * Outgoing frames in send order: index 0 is the first request, and later entries hold what the
     * client sent next, such as the ErrorHeader after a rejected reply.
     */
    private final List<byte[]> sent = new ArrayList<>();

    /** A blocking client whose peer records what arrives and answers only the first message. */
    private SimpleRpcClient simpleClient(Function<String, Header> replyToId) {
        return new SimpleRpcClient(bytes -> {
            sent.add(bytes);
            // The reply reuses the first frame's id through replyToId, which decides whether the
            // ids match. Once sent holds more than one frame, for example the error header sent
            // back, the exchange returns empty.
            return sent.size() > 1 ? Optional.empty() : Optional.of(bytes(replyToId.apply(header(0).id()), "pong"));
        }, mapper);
    }

    /**
     * Goes through Envelopes.ofObject, so a String body becomes UTF-8, null becomes no bytes and
     * anything else becomes JSON, as EnvelopeMapper encodes them.
     */
    private byte[] bytes(Header header, Object body) {
        return mapper.toBytes(Envelopes.ofObject(header, body));
    }

    private Header header(int index) {
        // Asking for Void skips the body, so any frame's header can be read whatever body it
        // carries.
        return mapper.fromBytes(sent.get(index), Void.class).header();
    }

    @Test
    void blockingExchangeReturnsThePeersReply() {
        Envelope<String> reply = simpleClient(id -> HeaderFactory.response(id, 200)).requestText("ping", "hi", String.class).join();

        assertEquals(new HttpResponseHeader(header(0).id(), 200), reply.header());
        assertEquals("pong", reply.body());
        // The request itself went out as a RequestHeader under the same id, with action ping and
        // body hi.
        assertEquals(new RequestHeader(header(0).id(), "ping"), header(0));
        assertEquals("hi", mapper.fromBytes(sent.get(0), String.class).body());

        SimpleRpcClient silent = new SimpleRpcClient(bytes -> Optional.empty(), mapper);
        // With no reply, requestText throws at once, with no join needed, because the blocking
        // exchange has already finished inside the call.
        assertThrows(MissingResponseException.class, () -> silent.requestText("ping", "", Void.class));
        // The same silence for an event is expected to give null instead of an exception.
        assertNull(silent.send(Envelopes.ofText(HeaderFactory.event("tick"), ""), Void.class));
    }

    @Test
    void asynchronousRequestCompletesOnTheReplyWithItsId() {
        // Tracks the filters currently subscribed, so the test can check that the client drops its
        // subscription for each request.
        Set<Predicate<Header>> subscribed = new HashSet<>();
        UcpObserver observer = new UcpObserver(mapper) {
            @Override
            public void subscribe(Predicate<Header> filter, Consumer<byte[]> consumer) {
                subscribed.add(filter);
                super.subscribe(filter, consumer);
            }

            @Override
            public void unsubscribe(Predicate<Header> filter) {
                subscribed.remove(filter);
                super.unsubscribe(filter);
            }
        };
        CompletableFuture<Envelope<int[]>> future = new SubscribingRpcClient(sent::add, mapper, observer)
            .httpRequestObject(HttpMethod.POST, "/sum", new int[] {2, 3}, int[].class);

        // A reply under another id must be ignored, so the future stays pending.
        observer.onMessage(bytes(HeaderFactory.response("other", 200), new int[] {0}));
        assertFalse(future.isDone());
        // This reply has the request's id and status 201, and its body [5] is read back as int[].
        observer.onMessage(bytes(HeaderFactory.response(header(0).id(), 201), new int[] {5}));
        assertArrayEquals(new int[] {5}, future.join().body());
        // Once the reply has arrived, no subscription made for this request remains.
        assertTrue(subscribed.isEmpty());

        SubscribingRpcClient failing = new SubscribingRpcClient(bytes -> { throw new TransportException("down"); }, mapper, observer);
        // A failing transport is expected to throw from the call itself and to leave no
        // subscription behind.
        assertThrows(TransportException.class, () -> failing.requestText("ping", "", String.class));
        assertTrue(subscribed.isEmpty());
    }

    @Test
    void blockingSendRejectsAnotherIdAndPassesOnThePeersError() {
        // The peer answers under "other", so the id check fails; TransportException is expected to
        // wrap the ResponseValidationException.
        TransportException rejected = assertThrows(TransportException.class,
            () -> simpleClient(id -> HeaderFactory.response("other", 200)).requestText("ping", "", String.class));
        assertInstanceOf(ResponseValidationException.class, rejected.getCause());
        // The client then sends a second frame: an ErrorHeader under the request's id with the
        // validation message and RESPONSE_ID_MISMATCH, the fields toErrorHeader gives.
        assertEquals(new ErrorHeader(header(0).id(), rejected.getCause().getMessage(), ErrorCode.RESPONSE_ID_MISMATCH), header(1));

        // Without this clear the new request would be the third frame, simpleClient would answer
        // empty and the exception would be the wrong one.
        sent.clear();
        ErrorCodeException peerError = assertThrows(ErrorCodeException.class,
            () -> simpleClient(id -> new ErrorHeader(id, "busy", ErrorCode.UNEXPECTED_RESPONSE_TYPE)).requestText("ping", "", String.class));
        assertEquals("busy", peerError.getErrorText());
        assertEquals(ErrorCode.UNEXPECTED_RESPONSE_TYPE, peerError.getErrorCode());
        // A peer's error draws nothing back, unlike a failed validation, so only the request was
        // sent.
        assertEquals(1, sent.size());
    }

    @Test
    void asynchronousReplyOfAnotherTypeFailsTheFuture() {
        UcpObserver observer = new UcpObserver(mapper);
        CompletableFuture<Envelope<String>> future = new SubscribingRpcClient(sent::add, mapper, observer)
            .requestText("ping", "", String.class);

        // The exitCode reply has the right id, but that type does not answer a plain request.
        observer.onMessage(bytes(HeaderFactory.exitCode(header(0).id(), 0), null));
        // Here the future fails instead of the call throwing; join wraps the TransportException in
        // a CompletionException.
        Throwable failure = assertThrows(CompletionException.class, future::join).getCause();
        assertInstanceOf(TransportException.class, failure);
        assertInstanceOf(ResponseValidationException.class, failure.getCause());
        // As in the blocking case, an ErrorHeader goes back under the request's id, this time with
        // UNEXPECTED_RESPONSE_TYPE.
        assertEquals(new ErrorHeader(header(0).id(), failure.getCause().getMessage(), ErrorCode.UNEXPECTED_RESPONSE_TYPE), header(1));
    }

    @Test
    void subscribersReceiveWhatTheirFilterAccepts() {
        List<String> received = new ArrayList<>();
        UcpObserver peerObserver = new UcpObserver(mapper);
        SubscribingRpcClient peer = new SubscribingRpcClient(sent::add, mapper, peerObserver);
        // The client's transport is the peer observer's onMessage; the final assertion expects
        // every send to have been delivered before it runs.
        SubscribingRpcClient client = new SubscribingRpcClient(peerObserver::onMessage, mapper, new UcpObserver(mapper));
        // Kept as one instance, because UcpObserver.unsubscribe matches filters by reference, not
        // by equality.
        Predicate<Header> events = header -> header instanceof EventHeader;
        // The plain subscribe receives the httpRequest but, as the expected list shows, no events.
        peer.subscribe(request -> received.add("request " + request.body()), String.class);
        peer.subscribeWhere(events, event -> received.add("event " + event.body()), String.class);

        client.httpRequestText(HttpMethod.GET, "/a", "a", Void.class);
        client.sendEventText("tick", "b");
        peer.unsubscribe(events);
        // After unsubscribe, event c reaches no subscriber, so only "request a" and "event b" are
        // recorded.
        client.sendEventText("tick", "c");
        assertEquals(List.of("request a", "event b"), received);
    }

    @Test
    void eachCallGoesOutWithItsHeader() {
        // Nothing answers, so each call's frame simply lands in sent in call order.
        SubscribingRpcClient client = new SubscribingRpcClient(sent::add, mapper, new UcpObserver(mapper));
        client.httpRequestBytes(HttpMethod.PUT, "/file", new byte[] {1}, Void.class);
        client.respondText("r1", 201, "done");
        client.sendError(new ErrorHeader("r2", "bad", ErrorCode.RESPONSE_ID_MISMATCH));
        client.sendErrorText("r3", "missing", 404, "");
        client.executeCommand("ls");
        client.sendExitCode("r4", 2, new byte[0]);
        client.notifyError("broken", ErrorCode.UNEXPECTED_RESPONSE_TYPE);
        client.sendEventObject("moved", new int[] {1});
        client.log(LogLevel.WARN, "{user=1}", "slow");

        // Replies and errors given an id keep it (r1 to r4); new messages get fresh ids, which are
        // read back from the frames themselves.
        assertEquals(List.of(
            new HttpRequestHeader(header(0).id(), HttpMethod.PUT, "/file"),
            new HttpResponseHeader("r1", 201),
            new ErrorHeader("r2", "bad", ErrorCode.RESPONSE_ID_MISMATCH),
            new ErrorResponseHeader("r3", "missing", 404),
            new CommandHeader(header(4).id()),
            new ExitCodeHeader("r4", 2),
            new ErrorHeader(header(6).id(), "broken", ErrorCode.UNEXPECTED_RESPONSE_TYPE),
            new EventHeader(header(7).id(), "moved"),
            new LogHeader(header(8).id(), LogLevel.WARN, "{user=1}")
        ), IntStream.range(0, 9).mapToObj(this::header).toList());
        // The five fresh ids, at indexes 0, 4, 6, 7 and 8, are all different.
        assertEquals(5, IntStream.of(0, 4, 6, 7, 8).mapToObj(i -> header(i).id()).distinct().count());
        // The log text travels as the UTF-8 body.
        assertEquals("slow", mapper.fromBytes(sent.get(8), String.class).body());
    }

}
