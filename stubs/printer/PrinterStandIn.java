/*
 * PrinterStandIn - a STAND-IN for a network printer. It is NOT a printer and NOT the
 * printer's firmware: it prints nothing. It only answers what ImageQuick DragNPrint asks
 * a printer over the network, so the program can be tried without a real device.
 *
 * One process is one printer on one loopback address, on port 80 (the few HTTP pages the
 * program's printer probe reads) and port 9100 (raw print jobs) of that address. Both
 * ports are fixed by the program. Give each stand-in its own address (127.0.0.2,
 * 127.0.0.3, ...) so several can run at once. Port 80 needs root (or CAP_NET_BIND_SERVICE).
 *
 *	java stubs/printer/PrinterStandIn.java <address> <kind> <job folder>
 *	java stubs/printer/PrinterStandIn.java 127.0.0.2 websimm /tmp/printer-jobs
 *
 * Kinds, as the program's probe (PrinterInfoParser, FindWebSimmPrinter) tells them apart:
 *	websimm	/cgi-bin/dnpinfo says PDF=true and HTML=true: added as a WebSIMM printer (SIMM type 1)
 *	pdf	/cgi-bin/dnpinfo says PDF=true, HTML=false: added as a PDF printer (SIMM type 3)
 *	plain	every HTTP page is 404, port 9100 answers: "not found, add anyway?", then
 *		added as a non-WebSIMM printer (SIMM type 0)
 *
 * Every print job becomes one file <job folder>/job-NNNN.job, numbered in the order the
 * connections came in (probes take a number too): a few ASCII header lines,
 * one empty line, then the payload bytes:
 *	NPACMD <the NPA command as the hex text the program sent>
 *	SETTINGS <its items as name(key)=value, e.g. copies(0007)=0002>
 *	SOURCE file			(or the URL of a pull-print job; raw if no PJL header)
 *	FETCH <outcome>			(pull-print jobs only)
 *	<empty line>
 *	<the file's bytes, or the bytes fetched from the URL>
 * Pull-print URLs are fetched only from loopback addresses (this machine). stdout gets one
 * line per job; stderr logs the HTTP requests and the connections that sent nothing (probes).
 * Needs only a JDK, 11 or newer (for running a single source file).
 */

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

public class PrinterStandIn {

	static final int HTTP_PORT = 80;
	static final int RAW_PORT = 9100;
	static final int IDLE_MILLIS = 120_000;	// a 9100 connection silent this long is closed
	static final String UEL = "\u001b%-12345X";
	static final Pattern FILE_JOB = Pattern.compile("@PJL LEXECNPA NPACMD = (\\S*)");
	static final Pattern URL_JOB = Pattern.compile("@PJL LPULLPRINT NPACMD = (\\S*) URL = (.*)");

	// names of the NPA item keys, as NpaMgr builds them
	static final Map<String, String> KEY_NAMES = new HashMap<>();
	static {
		String names = "0007 copies, 0030 paper-source, 000B duplex, 000E binding, 07C8 n-up, "
			+ "07D0 n-up-order, 07CD n-up-border, 80ED orientation, 80F5 orientation, 80E9 orientation, "
			+ "10FF orientation, 80E8 pdf-scale-to-fit, 80EF html-background-images, 80EA html-font, "
			+ "80EB html-font-size, 80EC html-scale, 80EE html-margin, 043F offset-stacking, 0430 staple, "
			+ "08C1 hole-punch, 0188 collate, 80FC paper-size, 80FD paper-type, 0403 output-bin";
		for (String pair : names.split(", "))
			KEY_NAMES.put(pair.substring(0, 4), pair.substring(5));
	}

	// the printer's pages; %1$s in DNPINFO is "true" for websimm, "false" for pdf
	static final String DNPINFO = "<?xml version=\"1.0\"?>\n"
		+ "<DNPINFO>\n"
		+ "<CAPABILITIES>\n"
		+ "<CAP NAME=\"PDF\">true</CAP>\n"
		+ "<CAP NAME=\"HTML\">%1$s</CAP>\n"
		+ "<CAP NAME=\"DirectImage\">%1$s</CAP>\n"
		+ "<CAP NAME=\"PullPrinting\">%1$s</CAP>\n"
		+ "</CAPABILITIES>\n"
		+ "</DNPINFO>\n";
	static final String INFO_XML = "<?xml version=\"1.0\"?>\n"
		+ "<INFO>\n"
		+ "<PRINTERINFO>\n"
		+ "NAME = \"Printer stand-in\"\n"
		+ "</PRINTERINFO>\n"
		+ "<IMAGEQUICKINFO>\n"
		+ "VERSION = \"1.0\"\n"
		+ "</IMAGEQUICKINFO>\n"
		+ "</INFO>\n";
	static final String PDF_XML = "<?xml version=\"1.0\"?>\n"
		+ "<PDF>true</PDF>\n";

	static class Page {
		final String type;
		final byte[] body;

		Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static String kind;
	static Path jobFolder;
	static byte[] blankGif;
	static int lastJob = 0;

	public static void main(String[] args) throws Exception {
		if (args.length != 3 || !List.of("websimm", "pdf", "plain").contains(args[1])) {
			System.err.println("usage: java PrinterStandIn.java <loopback address> websimm|pdf|plain <job folder>");
			System.exit(2);
		}
		InetAddress address = InetAddress.getByName(args[0]);
		if (!address.isLoopbackAddress()) {
			System.err.println(args[0] + " is not a loopback address: use 127.0.0.2, 127.0.0.3, ...");
			System.exit(2);
		}
		kind = args[1];
		jobFolder = Files.createDirectories(Paths.get(args[2]));
		try (DirectoryStream<Path> old = Files.newDirectoryStream(jobFolder, "job-*.job")) {
			for (Path file : old)	// left by an earlier run: number after them
				lastJob = Math.max(lastJob, Integer.parseInt(file.getFileName().toString().replaceAll("\\D", "")));
		}
		blankGif = blankGif();

		ServerSocket http = listen(address, HTTP_PORT);
		ServerSocket raw = listen(address, RAW_PORT);
		System.err.println("printer stand-in, kind " + kind + ", on " + address.getHostAddress()
			+ " ports " + HTTP_PORT + " and " + RAW_PORT + ", jobs to " + jobFolder.toAbsolutePath());
		new Thread(() -> acceptLoop(http, PrinterStandIn::serveHttp)).start();
		acceptLoop(raw, PrinterStandIn::serveRaw);
	}

	static ServerSocket listen(InetAddress address, int port) {
		try {
			ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(address, port));
			return server;
		} catch (IOException e) {
			String hint = e.getMessage().contains("Permission denied") ? " (port " + port + " needs root)" : "";
			System.err.println("cannot listen on " + address.getHostAddress() + ":" + port + ": " + e.getMessage() + hint);
			System.exit(1);
			return null;
		}
	}

	interface Handler {
		void handle(Socket socket, int number) throws IOException;
	}

	// one thread per connection, so a connection left open never blocks another; a 9100
	// connection takes its job number as it is accepted, so jobs are numbered in the order sent
	static void acceptLoop(ServerSocket server, Handler handler) {
		while (true) {
			try {
				Socket socket = server.accept();
				int number = server.getLocalPort() == RAW_PORT ? nextJob() : 0;
				new Thread(() -> {
					try (socket) {
						handler.handle(socket, number);
					} catch (IOException e) {
						System.err.println("port " + server.getLocalPort() + ": " + e);
					}
				}).start();
			} catch (IOException e) {
				System.err.println("accept on port " + server.getLocalPort() + ": " + e);
			}
		}
	}

	/* ---------------- HTTP, port 80 ---------------- */

	static void serveHttp(Socket socket, int number) throws IOException {
		socket.setSoTimeout(30_000);
		InputStream in = new BufferedInputStream(socket.getInputStream());
		String request = readLine(in);
		if (request == null)
			return;
		for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in))
			;	// the headers don't matter
		String[] parts = request.split(" ");
		String method = parts[0];
		String path = parts.length > 1 ? parts[1].replaceFirst("\\?.*", "") : "/";
		Page page = page(path);

		String status = page != null ? "200 OK" : "404 Not Found";
		byte[] body = page != null ? page.body : "not found\n".getBytes(StandardCharsets.US_ASCII);
		StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\n");
		head.append("Date: ").append(httpDate(0)).append("\r\n");
		if (page != null) {
			// validateURL() wants 200 and an Expires date after 1970
			head.append("Expires: ").append(httpDate(24 * 3600 * 1000L)).append("\r\n");
		}
		head.append("Content-Type: ").append(page != null ? page.type : "text/plain").append("\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		head.append("Connection: close\r\n\r\n");
		OutputStream out = socket.getOutputStream();
		out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
		if (!method.equals("HEAD"))
			out.write(body);
		out.flush();
		System.err.println("http " + method + " " + path + " -> " + status);
	}

	// the pages a printer of this kind has; null is 404
	static Page page(String path) {
		if (kind.equals("plain"))
			return null;	// no printer web pages at all
		boolean websimm = kind.equals("websimm");
		switch (path) {
		case "/cgi-bin/dnpinfo":
			return xml(String.format(DNPINFO, websimm));
		case "/printer/imagequick/info.xml":
			return websimm ? xml(INFO_XML) : null;
		case "/printer/info/pdf.xml":
			return xml(PDF_XML);
		case "/printer/imagequick/files/img/prtsmall.gif":
			return new Page("image/gif", blankGif);
		default:
			return null;
		}
	}

	static Page xml(String text) {
		return new Page("text/xml", text.getBytes(StandardCharsets.US_ASCII));
	}

	static String httpDate(long fromNowMillis) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(System.currentTimeMillis() + fromNowMillis));
	}

	// a white 32x32 picture for the printer's icon
	static byte[] blankGif() throws IOException {
		byte[] white = {(byte) 255, 0};
		IndexColorModel colors = new IndexColorModel(1, 2, white, white, white);
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_BYTE_BINARY, colors);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}

	// one line up to LF, without the CR LF; null at end of stream
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n' && line.size() < 8192)
			line.write(c);
		if (c == -1 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.ISO_8859_1).replaceFirst("\r$", "");
	}

	/* ---------------- raw print jobs, port 9100 ---------------- */

	static void serveRaw(Socket socket, int number) throws IOException {
		socket.setSoTimeout(IDLE_MILLIS);
		String from = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
		InputStream in = new BufferedInputStream(socket.getInputStream());

		// the first line tells what the connection is
		ByteArrayOutputStream first = new ByteArrayOutputStream();
		int c = -1;
		try {
			while (first.size() < 65536 && (c = in.read()) != -1) {
				first.write(c);
				if (c == '\n')
					break;
			}
		} catch (SocketTimeoutException e) {
			if (first.size() == 0) {
				System.err.println("9100 connection from " + from + " silent for " + IDLE_MILLIS / 1000 + " s: probe, closed");
				return;
			}
		}
		if (first.size() == 0) {
			System.err.println("9100 probe from " + from + " (sent nothing)");
			return;
		}
		String line = first.toString(StandardCharsets.ISO_8859_1);
		Matcher fileJob = FILE_JOB.matcher(line);
		if (line.contains("@PJL LPULLPRINT")) {
			first.write(readRest(in));
			pullPrintJobs(number, first.toString(StandardCharsets.UTF_8));
		} else if (fileJob.find()) {
			fileJob(number, fileJob.group(1), "file", new byte[0], in);
		} else {
			fileJob(number, "-", "raw (no PJL job header)", first.toByteArray(), in);	// keep every byte
		}
	}

	// a file job: the header line, then the file's bytes until the connection closes
	static void fileJob(int number, String npa, String source, byte[] start, InputStream in) throws IOException {
		Path file = newJobFile(number);
		long size = start.length;
		String problem = "";
		try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(file))) {
			out.write(jobHeader(npa, source, null));
			out.write(start);
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					size += n;
				}
			} catch (IOException e) {
				problem = " (incomplete: " + e.getMessage() + ")";
			}
		}
		jobLine(file, source + ", " + size + " bytes" + problem, npa);
	}

	// pull-print jobs: one line "@PJL LPULLPRINT NPACMD = <hex> URL = <url>" each, between two UELs
	static void pullPrintJobs(int number, String text) throws IOException {
		int jobs = 0;
		for (String line : text.split("\n")) {
			Matcher job = URL_JOB.matcher(line.replace(UEL, "").trim());
			if (!job.find())
				continue;
			String npa = job.group(1);
			String url = job.group(2).trim();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			String fetched = fetch(url, body);
			Path file = newJobFile(jobs == 0 ? number : nextJob());
			try (OutputStream out = Files.newOutputStream(file)) {
				out.write(jobHeader(npa, url, fetched));
				body.writeTo(out);
			}
			jobLine(file, "url " + url + ", fetch " + fetched + ", " + body.size() + " bytes", npa);
			jobs++;
		}
		if (jobs == 0)
			System.err.println("9100: LPULLPRINT connection with no readable job line: " + text.replace(UEL, "<UEL>").trim());
	}

	static byte[] readRest(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} catch (SocketTimeoutException e) {
			return new byte[0];
		}
	}

	// fetch a pull-print URL as the printer would; only loopback hosts, as this machine has no other network
	static String fetch(String url, ByteArrayOutputStream body) {
		try {
			URL u = new URL(url);
			for (int hop = 0; hop < 5; hop++) {
				if (!List.of("http", "https", "ftp").contains(u.getProtocol()))
					return "skipped: only http, https and ftp URLs are fetched";
				if (u.getHost().isEmpty() || !InetAddress.getByName(u.getHost()).isLoopbackAddress())
					return "skipped: " + u.getHost() + " is not a loopback address";
				URLConnection connection = u.openConnection();
				connection.setConnectTimeout(10_000);
				connection.setReadTimeout(30_000);
				String outcome = "ok";
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection http = (HttpURLConnection) connection;
					http.setInstanceFollowRedirects(false);	// follow by hand, to check each host
					int code = http.getResponseCode();
					String location = http.getHeaderField("Location");
					if (code / 100 == 3 && location != null) {
						u = new URL(u, location);
						continue;
					}
					outcome = code + " " + http.getResponseMessage() + (u.toString().equals(url) ? "" : " from " + u);
					if (code >= 400)
						return outcome;
				}
				try (InputStream in = connection.getInputStream()) {
					in.transferTo(body);
				}
				return outcome;
			}
			return "failed: too many redirects";
		} catch (Exception e) {
			return "failed: " + e;
		}
	}

	static synchronized int nextJob() {
		return ++lastJob;
	}

	static Path newJobFile(int number) throws IOException {
		return Files.createFile(jobFolder.resolve(String.format("job-%04d.job", number)));
	}

	static byte[] jobHeader(String npa, String source, String fetched) {
		String header = "NPACMD " + npa + "\n"
			+ "SETTINGS " + settings(npa) + "\n"
			+ "SOURCE " + source + "\n"
			+ (fetched != null ? "FETCH " + fetched + "\n" : "")
			+ "\n";
		return header.getBytes(StandardCharsets.UTF_8);
	}

	static void jobLine(Path file, String what, String npa) {
		System.out.println(kind + " " + file.getFileName() + ": " + what + ", NPACMD " + npa + " -> " + file.toAbsolutePath());
		System.out.flush();
	}

	// NPA command: "A5" length(4 hex) "00E0B281" count(4 hex), then items key(4 hex) length(4 hex, bytes) value
	static String settings(String npa) {
		if (!npa.startsWith("A5") || npa.length() < 18)
			return "(not an NPA command)";
		StringBuilder items = new StringBuilder();
		int i = 18;
		try {
			while (i + 8 <= npa.length()) {
				String key = npa.substring(i, i + 4);
				int length = Integer.parseInt(npa.substring(i + 4, i + 8), 16);
				String value = npa.substring(i + 8, i + 8 + 2 * length);
				String name = KEY_NAMES.containsKey(key) ? KEY_NAMES.get(key) + "(" + key + ")" : key;
				items.append(' ').append(name).append('=').append(value);
				i += 8 + 2 * length;
			}
		} catch (RuntimeException e) {
			// malformed item: the rest is shown as it is
		}
		if (i < npa.length())
			items.append(" rest=").append(npa.substring(i));
		return items.length() == 0 ? "(none)" : items.substring(1);
	}
}
