/* Stand-in for the app's configuration server, which can't be had here: a plain HTTP server on
 * 127.0.0.1 that serves the files of stubs/servidor/datos (bongos.json and the cross image). */
package servidor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ServidorConfig {

	public static final int PUERTO = 18089;

	/** Where the app finds its configuration: the value of its "url_servidor" setting. */
	public static final String URL = "http://127.0.0.1:" + PUERTO + "/bongos.json";

	private static final Path DATOS = Paths.get("stubs", "servidor", "datos");

	private static HttpServer servidor;

	/** Starts the server, once; a server already on the port serves the same files. */
	public static synchronized void arrancar() throws IOException {
		if (servidor != null)
			return;
		try {
			servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO), 0);
		} catch (BindException yaArrancado) {
			return;
		}
		servidor.createContext("/", intercambio -> {
			Path archivo = DATOS.resolve(intercambio.getRequestURI().getPath().substring(1)).normalize();
			if (!archivo.startsWith(DATOS) || !Files.isRegularFile(archivo)) {
				intercambio.sendResponseHeaders(404, -1);
			} else {
				byte[] datos = Files.readAllBytes(archivo);
				intercambio.getResponseHeaders().set("Content-Type",
						archivo.toString().endsWith(".json") ? "application/json" : "image/png");
				intercambio.sendResponseHeaders(200, datos.length);
				try (OutputStream salida = intercambio.getResponseBody()) {
					salida.write(datos);
				}
			}
			intercambio.close();
		});
		servidor.start();
	}
}
