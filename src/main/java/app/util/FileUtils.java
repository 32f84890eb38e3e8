/*
 * Small file helpers: reading a whole text file into one string, and copying a bundled asset into
 * the app's external files folder.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public abstract class FileUtils {

    /** 从文件中读取文字，找不到文件则返回 NULL */
    public static String readText(String path) {
        // Null or empty path returns null, as do a missing file and any read error.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        File file = new File(path);
        if(file.exists()) {
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String content = "";
                String line;
                // readLine strips line breaks, so lines are joined with no separator: "ab", then
                // "cd", yields "abcd".
                while ((line = buffreader.readLine()) != null) {
                    content += line;
                }
                instream.close();
                return content;
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the asset of that name into the app's external files folder under the same name.
     * A missing asset throws IOException.
     */
    public static void copyAsset(Context context, String name) throws IOException {
        // An existing file of the same name there is overwritten.
        File target = new File(context.getExternalFilesDir(""), name);
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks; try-with-resources closes both streams even when a read or
            // write throws, and the exception still reaches the caller.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
