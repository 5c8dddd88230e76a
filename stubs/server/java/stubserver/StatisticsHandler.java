package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statistics server: a POST adds its body (one "||"-separated record) to the
 * records received and answers how many there are now; a GET answers the records, one a line.
 */
final class StatisticsHandler implements HttpHandler {

    private final List<String> mRecords = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String record = StubServer.body(exchange).trim();
            if (record.isEmpty()) {
                StubServer.send(exchange, 400, "text/plain", "empty record");
                return;
            }
            mRecords.add(record);
            StubServer.send(exchange, 200, "text/plain", String.valueOf(mRecords.size()));
        } else {
            StubServer.send(exchange, 200, "text/plain", String.join("\n", mRecords));
        }
    }
}
