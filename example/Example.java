// The remote peer is not part of this library: in this example, in-memory transports and a second
// client on the peer's side stand in for it, and every answer is built from what arrived.
import com.ui.transport.SimpleRpcClient;
import com.ui.transport.SubscribingRpcClient;
import com.ui.transport.header.HeaderFactory;
import com.ui.transport.observer.UcpObserver;
import com.ui.ucp.EnvelopeMapper;
import com.ui.ucp.message.Envelope;
import com.ui.ucp.message.header.Envelopes;
import com.ui.ucp.message.header.command.CommandHeader;
import com.ui.ucp.message.header.command.ExitCodeHeader;
import com.ui.ucp.message.header.event.EventHeader;
import com.ui.ucp.message.header.http.HttpMethod;
import com.ui.ucp.message.header.http.HttpResponseHeader;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;

public class Example {

    public static void main(String[] args) {
        // One mapper serves both sides, because each side must read the frame layout that the
        // other side wrote.
        EnvelopeMapper mapper = new EnvelopeMapper();

        // Blocking: the peer answers each request with its text in capitals.
        SimpleRpcClient simple = new SimpleRpcClient(bytes -> {
            // The body is read as text, and its id is reused for the response; "hello" comes back
            // as "HELLO" with status 200.
            Envelope<String> request = mapper.fromBytes(bytes, String.class);
            HttpResponseHeader header = HeaderFactory.response(request.header().id(), 200);
            return Optional.of(mapper.toBytes(Envelopes.ofText(header, request.body().toUpperCase())));
        }, mapper);
        Envelope<String> reply = simple.requestText("shout", "hello", String.class).join();
        System.out.println("requestText hello -> " + ((HttpResponseHeader) reply.header()).status() + " " + reply.body());

        // Asynchronous: each side's transport hands the bytes to the other side's observer.
        UcpObserver clientObserver = new UcpObserver(mapper);
        UcpObserver peerObserver = new UcpObserver(mapper);
        // Wired crosswise: the client's transport feeds peerObserver and the peer's feeds
        // clientObserver, so both observers must exist before either client.
        SubscribingRpcClient client = new SubscribingRpcClient(peerObserver::onMessage, mapper, clientObserver);
        SubscribingRpcClient peer = new SubscribingRpcClient(clientObserver::onMessage, mapper, peerObserver);

        // The body is read as int[] and its sum goes back under the request's id; [2, 3] gives 5
        // with status 201.
        peer.subscribe(request -> peer.respondObject(request.header().id(), 201,
            Arrays.stream(request.body()).sum()), int[].class);
        // Only command headers reach this subscriber; it answers exit code 0 with the UTF-8 of
        // "ran " plus the command's body text.
        peer.subscribeWhere(header -> header instanceof CommandHeader, command -> peer.sendExitCode(
            command.header().id(), 0, ("ran " + command.body()).getBytes(StandardCharsets.UTF_8)), String.class);
        peer.subscribeWhere(header -> header instanceof EventHeader, event -> System.out.println(
            "the peer received event " + ((EventHeader) event.header()).event() + ": " + event.body()), String.class);

        // The reply body 5 is JSON, so asking for Integer.class reads it as an Integer.
        Envelope<Integer> sum = client.httpRequestObject(HttpMethod.POST, "/sum", new int[] {2, 3}, Integer.class).join();
        System.out.println("httpRequestObject POST /sum [2, 3] -> " + ((HttpResponseHeader) sum.header()).status() + " " + sum.body());

        Envelope<byte[]> exit = client.executeCommand("uptime").join();
        System.out.println("executeCommand uptime -> exit code " + ((ExitCodeHeader) exit.header()).exitCode()
            + ", output: " + new String(exit.body(), StandardCharsets.UTF_8));

        // An event is not among the types HeaderTypes.expectsResponse accepts, so nothing is
        // joined; the peer's event subscriber prints it.
        client.sendEventText("started", "version 1");
    }

}
