// Stand-in plumbing: the front door of the account and tool server stand-ins. The app joins a base
// address that ends in "/" with script paths that begin with "/", so its request targets begin
// with "//"; the maker's web server takes them as one slash, as web servers in front of scripts
// do, but the JDK's HttpServer refuses such a target on some JDK 17 builds (400 "Bad request URI")
// before any handler runs. This front takes each connection on its own port, merges the leading
// slashes of the request target, asks for the connection to close after the answer (so each
// connection carries one request and one answer), and relays the bytes to the HttpServer behind it.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class SlashFront {
    private final ServerSocket socket;

    SlashFront(HttpServer server) throws IOException {
        int back = server.getAddress().getPort();
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> relay(client, back), "slash-front").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "slash-front");
        accepting.setDaemon(true);
        accepting.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void relay(Socket client, int back) {
        try (client; Socket server = new Socket("127.0.0.1", back)) {
            InputStream fromClient = new BufferedInputStream(client.getInputStream());
            String head = head(fromClient);
            if (head == null) {
                return;
            }
            int target = head.indexOf(' ') + 1;
            while (head.startsWith("//", target)) {
                head = head.substring(0, target) + head.substring(target + 1);
            }
            server.getOutputStream().write(closing(head).getBytes(StandardCharsets.ISO_8859_1));
            Thread body = new Thread(() -> pipe(fromClient, server), "slash-front");
            body.start();
            InputStream fromServer = new BufferedInputStream(server.getInputStream());
            String answer = head(fromServer);
            if (answer != null) {
                OutputStream out = client.getOutputStream();
                out.write(closing(answer).getBytes(StandardCharsets.ISO_8859_1));
                fromServer.transferTo(out);
            }
        } catch (IOException ignored) {
            // the client or the server went away; the connection ends here
        }
    }

    /** The head up to its blank line (without it), or null at the end of the stream. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            last = last << 8 | b;
            if (last == 0x0d0a0d0a) {
                return new String(head.toByteArray(), 0, head.size() - 2, StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The head with its Connection header replaced by "Connection: close", and its blank line. */
    private static String closing(String head) {
        StringBuilder out = new StringBuilder();
        for (String line : head.split("\r\n")) {
            if (!line.regionMatches(true, 0, "Connection:", 0, 11)) {
                out.append(line).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static void pipe(InputStream in, Socket server) {
        try {
            in.transferTo(server.getOutputStream());
        } catch (IOException ignored) {
            // the server closed after its answer
        }
    }
}
