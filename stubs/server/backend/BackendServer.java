// Stand-in for the app's two servers, m.backend.example and m.favorites-service.example, which
// can't be reached here. It serves the files under stubs/data for /HelloWorld/..., and keeps each
// favorite that my_favoritess.php is sent, answering with all it keeps. It listens on 127.0.0.1
// and points the JVM's http.proxyHost/http.proxyPort at itself, so the app's URLs stay as they are.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer implements HttpHandler {
	private static final String ROOT = "/HelloWorld/";
	private final Path data = Paths.get("stubs", "data");
	private final List<Map<String, String>> favorites = new ArrayList<>();
	private final HttpServer server;

	private BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static BackendServer start() throws IOException {
		return new BackendServer();
	}

	public void stop() {
		server.stop(0);
	}

	/** The favorites inserted so far, each a map of the fields sent. */
	public synchronized List<Map<String, String>> favorites() {
		return new ArrayList<>(favorites);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "text/html; charset=utf-8";
		if (path.equals(ROOT + "my_favoritess.php")) {
			body = favorites(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} else if (path.startsWith(ROOT) && !path.contains("..")) {
			Path file = data.resolve(path.substring(ROOT.length()));
			if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				type = path.endsWith(".png") ? "image/png" : type;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private synchronized byte[] favorites(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if ("insert".equals(fields.remove("action"))) {
			favorites.add(fields);
		}
		return new Gson().toJson(Collections.singletonMap("dataList", favorites)).getBytes(StandardCharsets.UTF_8);
	}
}
