/*
 * Stand-in for the app's server: java stubs/server/ApiServer.java PORT. Users, locations and
 * messages stay in memory; each call is a form POSTed to /NAME; an unknown user gets 404.
 */
import com.sun.net.httpserver.*;

import java.net.*;
import java.util.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * An in-memory HTTP server answers form-encoded POSTs: main parses each request body into a
 * name-to-value map and passes the path, minus its leading slash, to answer, which returns a JSON
 * string, or null for a 404. Users are created on login and indexed both by id and by token, while
 * messages sit in one list in sending order that later calls scan. All state is static and shared
 * across requests. Every call except login needs the id of a known user, so login must come first.
 */
public class ApiServer {

	static class User {
		String id, name = "";
		Double lat, lng;
	}

	static class Message {
		User from, to;
		String text;
		boolean read;
	}

	/**
	 * Both maps hold the same User objects: users is keyed by id, byToken by the login token.
	 */
	static final Map<String, User> users = new HashMap<>(), byToken = new HashMap<>();
	static final List<Message> messages = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] nameValue = pair.split("=", 2);
				// A pair without "=" stores its name as its own value, because the last element of
				// the split is then the name itself.
				form.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], UTF_8));
			}
			String answer = answer(exchange.getRequestURI().getPath().substring(1), form);
			// String.valueOf turns a null answer into the text "null", which becomes the body of
			// the 404.
			byte[] body = String.valueOf(answer).getBytes(UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Listening on port " + args[0]);
	}

	static String answer(String call, Map<String, String> form) {
		User me = users.get(form.get("id")), to = users.get(form.get("to"));
		if (call.equals("login")) {
			return json(byToken.computeIfAbsent(form.get("token"), token -> {
				User user = new User();
				// Ids count up from the current size, so the third new user gets "3".
				user.id = users.size() + 1 + "";
				users.put(user.id, user);
				return user;
			}));
		}
		// A missing or unknown id gives 404, and so does a "to" that names no user.
		if (me == null || to == null && form.containsKey("to")) return null;
		switch (call) {
			case "name":
				me.name = form.get("name");
				break;
			case "location":
				me.lat = Double.valueOf(form.get("lat"));
				me.lng = Double.valueOf(form.get("lng"));
				break;
			case "near":
				// Users without a location are left out, and the list is empty when the caller has
				// none; the sort uses plain distance on raw degrees.
				return array(users.values().stream().filter(user -> user != me && user.lat != null && me.lat != null)
						.sorted(Comparator.comparingDouble(user -> Math.hypot(user.lat - me.lat, user.lng - me.lng)))
						.map(ApiServer::json));
			case "conversations":
				List<String> newestFirst = new ArrayList<>();
				Set<User> peers = new HashSet<>();
				// Walking from newest to oldest makes the first message seen for each peer its
				// latest, and peers.add skips every later one.
				for (int i = messages.size() - 1; i >= 0; i--) {
					Message message = messages.get(i);
					User peer = message.from == me ? message.to : message.to == me ? message.from : null;
					if (peer != null && peers.add(peer)) {
						newestFirst.add("{\"to\":" + json(peer) + ",\"last\":" + quote(message.text) + ",\"unread\":"
								+ messages.stream().filter(m -> m.from == peer && m.to == me && !m.read).count() + "}");
					}
				}
				return array(newestFirst.stream());
			case "messages":
				List<Message> between = messages.stream().filter(m -> m.from == me && m.to == to || m.from == to && m.to == me)
						.collect(Collectors.toList());
				// Only messages addressed to the caller are marked read, so the sender's own
				// messages stay unread for the other side.
				between.forEach(m -> m.read |= m.to == me);
				return "{\"to\":" + json(to) + ",\"messages\":" + array(between.stream().map(ApiServer::json)) + "}";
			case "send":
				Message message = new Message();
				message.from = me;
				message.to = to;
				message.text = form.get("text");
				messages.add(message);
				return json(message);
		}
		// The name and location calls, and any unknown call, fall through to return the caller's
		// own record.
		return json(me);
	}

	static String array(Stream<String> items) {
		return items.collect(Collectors.joining(",", "[", "]"));
	}

	static String json(User user) {
		return "{\"id\":" + quote(user.id) + ",\"name\":" + quote(user.name) + "}";
	}

	static String json(Message message) {
		return "{\"from\":" + quote(message.from.id) + ",\"text\":" + quote(message.text) + "}";
	}

	static String quote(String text) {
		// Only backslashes and double quotes are escaped, and any other character passes through
		// unchanged.
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
