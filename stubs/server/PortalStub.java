// Stand-in for the portals' servers that the app calls with new URL(...).openStream()
// (WiFF/Vienna login and upload, Naturgucker login and submit, Naturbeobachtung and Roadkill login,
// BirderSMS login and report). It is not the portals' code: sign-in is not rebuilt, user and password
// are only compared with the lines of an accounts file (accounts.txt).
// It is an HTTP proxy on 127.0.0.1: the JVM's http.proxyHost/Port and https.proxyHost/Port point at it,
// so the app's URLs stay as written. https hosts arrive as CONNECT, plain http to them is refused; the
// stand-in ends TLS itself with the key that start.sh makes at run time. Every accepted submission is
// appended as its query line to <submissions dir>/wiff.txt, naturgucker.txt or birdersms.txt.
//
// java stubs/server/PortalStub.java <port> <accounts file> <keystore.p12> <store password> <submissions dir>

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalStub {

	// the hosts the app calls over https; start.sh puts the same names into the key
	static final Set<String> HTTPS_HOSTS = Set.of("wiff-upload.example", "www.naturgucker.at", "observation-portal.example", "birdersms.com",
			"www.naturbeobachtung.at", "www.citizen-science.at");
	static final String UNKNOWN = "{\"status\":-1,\"meldung\":\"nutzer unbekannt\"}";

	static Path accounts;
	static Path outDir;
	static SSLSocketFactory tls;

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		accounts = Paths.get(args[1]);
		char[] pass = args[3].toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(args[2]))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		tls = ctx.getSocketFactory();
		outDir = Files.createDirectories(Paths.get(args[4]));
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("bereit auf 127.0.0.1:" + port);
		while (true) {
			Socket s = server.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	static void serve(Socket s) {
		try (Socket raw = s) {
			String[] req = readRequest(raw.getInputStream());
			if (req == null) return;
			if (req[0].equals("CONNECT")) {
				String host = req[1].substring(0, req[1].lastIndexOf(':')).toLowerCase();
				OutputStream out = raw.getOutputStream();
				if (!HTTPS_HOSTS.contains(host)) {
					out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(ISO_8859_1));
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
				out.flush();
				try (SSLSocket ssl = (SSLSocket) tls.createSocket(raw, host, 443, true)) {
					ssl.setUseClientMode(false);
					String[] inner = readRequest(ssl.getInputStream());
					if (inner != null) answer(ssl.getOutputStream(), host, inner[1]);
				}
			} else {
				// absolute form: http://host[:port]/path?query
				String target = req[1].substring(req[1].indexOf("//") + 2);
				int slash = target.indexOf('/');
				String host = (slash < 0 ? target : target.substring(0, slash)).replaceFirst(":\\d+$", "").toLowerCase();
				// the https hosts take no plain http
				if (HTTPS_HOSTS.contains(host)) {
					raw.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(ISO_8859_1));
					return;
				}
				answer(raw.getOutputStream(), host, slash < 0 ? "/" : target.substring(slash));
			}
		} catch (Exception e) {
			System.out.println("Fehler: " + e);
		}
	}

	// reads the request line and headers byte by byte (nothing past them, the TLS handshake may follow)
	static String[] readRequest(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			head.write(c);
			String h = head.toString(ISO_8859_1);
			if (h.endsWith("\r\n\r\n")) return h.substring(0, h.indexOf("\r\n")).split(" ");
		}
		return null;
	}

	static void answer(OutputStream out, String host, String target) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String query = q < 0 ? "" : target.substring(q + 1);
		Map<String, String> p = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		String body = reply(host.replaceFirst("^www\\.", "") + path, query, p);
		System.out.println(host + path + " -> " + (body == null ? "404" : body));
		byte[] b = (body == null ? "unbekannt: " + host + path : body).getBytes(UTF_8);
		out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
				+ b.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
		out.write(b);
		out.flush();
	}

	// the answer as each screen reads it (only its last line counts); null for an address no portal has
	static String reply(String where, String query, Map<String, String> p) throws IOException {
		switch (where) {
		case "observation-portal.example/api/login.php":
			return known("wiff", p.get("user"), p.get("passwort")) ? "Success" : "Benutzername oder Passwort falsch";
		case "wiff-upload.example/MimeDex/WiFF/saveWiFFdb.php": {
			// without user and password the app uploads anonymously
			String email = p.getOrDefault("email", ""), passwort = p.getOrDefault("passwort", "");
			if (!(email.isEmpty() && passwort.isEmpty()) && !known("wiff", email, passwort)) return "Benutzername oder Passwort falsch";
			if (p.getOrDefault("msgid", "").isEmpty()) return "Fehler: msgid fehlt";
			store("wiff", query);
			return "Success";
		}
		case "naturgucker.at/mobil/":
			return modul("naturgucker", query, p);
		case "naturbeobachtung.at/mobil/":
			return modul("naturbeobachtung", query, p);
		case "citizen-science.at/roadkill/":
			return modul("roadkill", query, p);
		case "birdersms.com/birdsms/loginbirdergps.php": {
			// field 0, then 5 e-mail and 5 SMS targets "n;label;address"; an empty slot is just "n"
			boolean ok = known("birdersms", p.get("user"), p.get("passwort"));
			StringBuilder b = new StringBuilder(ok ? "OK" : "0;Mitgliedsname oder Passwort falsch");
			List<String[]> mails = lines("birdersms-email", p.get("user")), sms = lines("birdersms-sms", p.get("user"));
			for (int n = 1; n <= 10; n++) {
				List<String[]> list = n <= 5 ? mails : sms;
				int i = (n - 1) % 5;
				b.append("|||").append(n);
				if (ok && i < list.size()) b.append(';').append(list.get(i)[2]).append(';').append(list.get(i)[3]);
			}
			return b.toString();
		}
		case "birdersms.com/birdsms/sys_autosmsfromwiff.php":
			// an empty answer means sent
			if (lines("birdersms-sender", p.get("sender")).isEmpty()) return "Absender unbekannt";
			if (p.getOrDefault("text", "").isEmpty()) return "Meldung ohne Text";
			store("birdersms", query);
			return "";
		default:
			return null;
		}
	}

	static String modul(String portal, String query, Map<String, String> p) throws IOException {
		if (!known(portal, p.get("email1"), p.get("passwort"))) return UNKNOWN;
		String modul = p.getOrDefault("modul", "");
		if (modul.equals("login")) return "{\"status\":1,\"meldung\":\"ok\"}";
		if (modul.equals("beobachtungen_eintragen") && portal.equals("naturgucker")) {
			for (String f : new String[] {"datum", "lat", "lng", "fiart", "anzahl"}) {
				if (p.getOrDefault(f, "").isEmpty()) return "{\"status\":-2,\"meldung\":\"" + f + " fehlt\"}";
			}
			return "{\"status\":1,\"meldung\":\"beobachtung eingetragen\",\"id\":" + store(portal, query) + "}";
		}
		return "{\"status\":-3,\"meldung\":\"modul unbekannt\"}";
	}

	static boolean known(String portal, String user, String passwort) throws IOException {
		for (String[] f : lines(portal, user)) {
			if (!user.isEmpty() && f.length > 2 && f[2].equals(passwort)) return true;
		}
		return false;
	}

	// the lines "kind|user|..." of the accounts file, read anew for each request
	static List<String[]> lines(String kind, String user) throws IOException {
		List<String[]> found = new ArrayList<>();
		for (String line : Files.readAllLines(accounts, UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (!line.startsWith("#") && f.length > 1 && f[0].equals(kind) && f[1].equals(user)) found.add(f);
		}
		return found;
	}

	// appends the query line; returns the number of the entry in its file
	static synchronized int store(String name, String query) throws IOException {
		Path file = outDir.resolve(name + ".txt");
		Files.writeString(file, query + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return Files.readAllLines(file, UTF_8).size();
	}
}
