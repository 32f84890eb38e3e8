package app.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on the calling thread, reporting progress to the handler as message 101 with
 * the percent done (0-100) as obj.
 */
public class FileDownloader {
    public static final int MSG_PROGRESS = 101;

    /**
     * totalSize is the size the server announced, in bytes; the response's own length is used
     * when it gives one. Returns false when the download failed.
     */
    public static boolean download(String address, File target, double totalSize, Handler handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.connect();
            long length = connection.getContentLengthLong();
            double total = length > 0 ? length : totalSize;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (percent != lastPercent && handler != null) {
                        lastPercent = percent;
                        handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, percent));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
