// Stand-in for the game's global score server, which is not part of this project. It keeps in
// memory what the game sends and answers from it. Start: java stubs/ScoreServer.java [port]
// (port 8642 by default, the game's Score-Server attribute).
//   GET /submit?name=N&score=S&token=T  keeps the player's best score and answers the player's
//                                       token (a new one for an empty or unknown token)
//   GET /scores                         answers "name score" lines, best first
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	static final class Entry {
		String name;
		int score;
	}

	private static final Map<String, Entry> entries = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submit", ScoreServer::submit);
		server.createContext("/scores", ScoreServer::scores);
		server.start();
		System.out.println("score server on port " + port);
	}

	private static synchronized void submit(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int score;
		try {
			score = Integer.parseInt(query.getOrDefault("score", ""));
		} catch (NumberFormatException ex) {
			answer(exchange, 400, "bad score");
			return;
		}
		String token = query.getOrDefault("token", "");
		if (!entries.containsKey(token)) {
			token = "T" + (entries.size() + 1);
			entries.put(token, new Entry());
		}
		Entry entry = entries.get(token);
		entry.name = query.getOrDefault("name", "");
		entry.score = Math.max(entry.score, score);
		System.out.println("submit " + entry.name + " " + score + " -> " + token);
		answer(exchange, 200, token);
	}

	private static synchronized void scores(HttpExchange exchange) throws IOException {
		List<Entry> best = new ArrayList<>(entries.values());
		best.sort((a, b) -> b.score - a.score);
		StringBuilder list = new StringBuilder();
		for (Entry entry : best)
			list.append(entry.name).append(' ').append(entry.score).append('\n');
		answer(exchange, 200, list.toString());
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
