/*
 * Shared FileFilter instances for numbered JPEG files and for folders that hold them, plus a check
 * for a text file.
 */
package app.util;

import java.io.File;
import java.io.FileFilter;

public abstract class FileFilters {

    public static FileFilter imageFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            // getName drops the folder part, and matches() must cover the whole name, so extra
            // prefixes or suffixes are rejected.
            String name = file.getName();
            //两个0-9 中间{18},代表18位长度的数字
            return name.matches("[0-9]{18}.jpg");
        }
    };

    public static FileFilter albumFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                // A folder passes only if it holds at least one image; listFiles returns null for
                // an unreadable folder, which counts as no images.
                File[] images = file.listFiles(imageFilter);
                return images != null && images.length > 0;
            }
            return false;
        }
    };

    public static FileFilter directoryFilter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };

    public static boolean hasTextFile(String path, String name) {
        // path is joined as is, so it needs its own trailing separator.
        File file = new File(path + name + ".txt");
        if (file.exists()) {
            return true;
        }
        return false;
    }

}
