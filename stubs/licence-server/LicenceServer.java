// Stand-in for the vendor's licence server: it refuses every request with HTTP 403.
// Start: java stubs/licence-server/LicenceServer.java [port, 8403 by default]

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LicenceServer {

	public static void main(String[] args) throws Exception {

		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8403;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(403, -1);
			exchange.close();
		});
		server.start();
		System.out.println("Servidor de licencias en el puerto " + port + ": rechaza todo");

	}

}
