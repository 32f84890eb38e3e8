/*
 * Extracts ZIP archives into a directory and packs a directory tree into a ZIP, posting progress
 * to an Android Handler as it goes. The two unzip methods share one loop: each entry is resolved
 * against the output directory, its canonical path must stay inside that directory or an exception
 * stops the extraction, and each written file sends a message with what 10 and the running file
 * count. The two zip methods open a ZipOutputStream and hand the source folder to the recursive
 * addToZip, which filters files by name and sends what 1 messages carrying a "count/total" string.
 * The progress counters are static, so every call shares and resets them.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 解压缩相关的工具类
 */

public abstract class ZipUtils {
    /**
     * Files added by the current zip run; reset when zipFolder or zipFolderToStream starts.
     */
    private static long entryCount = 0;
    /**
     * Files counted by the current unzip run; reset at the start of each unzip method.
     */
    private static int extractedCount = 0;

    /**
     * The given stream is closed through the ZipInputStream only when the loop finishes; an
     * exception leaves it to the caller.
     */
    public static void unzip(InputStream is, String out, Handler h, boolean isOpen) throws Exception {
        ZipEntry entry;
        String name;
        File f;
        String fp;

        ZipInputStream Zin = new ZipInputStream(is);
        extractedCount = 0;
        // getNextEntry positions the stream at the next entry, so the read loop below copies only
        // the current entry's bytes.
        while ((entry = Zin.getNextEntry()) != null) {
            name = entry.getName();
            if (entry.isDirectory()) {
                //mkdirs ：创建以此抽象路径名命名的目录，包括任何必须但不存在的父目录
                name = name.substring(0, name.length() - 1);

                // A directory entry with this fixed name is not created; files under it are
                // separate entries and still get extracted, their parents made further down.
                if (name.equals("bScannner_backup"))
                    continue;

                f = new File(out + File.separator + name);

                fp = f.getCanonicalPath();
                // Appending the separator to both sides stops a sibling such as "/data/x2" from
                // matching out "/data/x". out must already be canonical, or even ordinary entries
                // fail. Example: out "/data/x" and entry "../y/f" resolve to "/data/y/f", so this
                // throws.
                if (!(fp + File.separator).startsWith(out + File.separator)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", fp));
                }

                f.mkdirs();
            } else {
                // Counted before the skip below, so skipped marker files still advance the
                // progress count.
                ++extractedCount;
                f = new File(out + File.separator + name);

                fp = f.getCanonicalPath();
                if (!(fp + File.separator).startsWith(out + File.separator)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", fp));
                }

                // A file ending in either fixed suffix that already exists on disk is kept as it
                // is, not overwritten.
                if ((f.getPath().endsWith("anti.beesoft") || f.getPath().endsWith("signanti.beesoft")) && f.exists()) {
                    continue;
                } else {

                    // Parent directory found by cutting at the last '/', so this relies on '/' as
                    // the path separator.
                    File fOut = new File(f.getPath().substring(0, f.getPath().lastIndexOf("/") + 1));
                    if (!fOut.exists()) {
                        fOut.mkdirs();
                    }

                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    OutputStream out1 = new FileOutputStream(f);
                    try {
                        int len = -1;
                        byte[] buffer;
                        buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the archive.
                        while ((len = Zin.read(buffer)) != -1) {
                            out1.write(buffer, 0, len);
                            out1.flush();
                        }
                    } finally {
                        out1.close();
                    }

                    // Progress message: what 10, obj the boxed running count; h must not be null.
                    Message oMsg = new Message();
                    oMsg.what = 10;
                    oMsg.obj = extractedCount;
                    h.sendMessage(oMsg);
                }
            }
        }
        Zin.close();
    }

    /**
     * Same extraction as unzip, but reads from a file path and closes the archive in finally even
     * when an entry fails.
     */
    public static void unzipFile(String path, String out, Handler h, boolean isOpen) throws Exception {
        ZipEntry entry;
        String name;
        File f;
        String fp;
        ZipInputStream Zin = new ZipInputStream(new FileInputStream(path));
        try {
        extractedCount = 0;
        while ((entry = Zin.getNextEntry()) != null) {
            name = entry.getName();
            if (entry.isDirectory()) {
                name = name.substring(0, name.length() - 1);

                if (name.equals("bScannner_backup"))
                    continue;

                f = new File(out + File.separator + name);
                //mkdirs ：创建以此抽象路径名命名的目录，包括任何必须但不存在的父目录
                fp = f.getCanonicalPath();
                if (!(fp + File.separator).startsWith(out + File.separator)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", fp));
                }

                f.mkdirs();
            } else {
                ++extractedCount;
                f = new File(out + File.separator + name);

                fp = f.getCanonicalPath();
                if (!(fp + File.separator).startsWith(out + File.separator)) {
                    throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", fp));
                }

                if ((f.getPath().endsWith("anti.beesoft") || f.getPath().endsWith("signanti.beesoft")) && f.exists()) {
                    continue;
                } else {

                    File fOut = new File(f.getPath().substring(0, f.getPath().lastIndexOf("/") + 1));
                    if (!fOut.exists()) {
                        fOut.mkdirs();
                    }

                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    OutputStream out1 = new FileOutputStream(f);
                    try {
                        int len = -1;
                        byte[] buffer;
                        buffer = new byte[1024];
                        while ((len = Zin.read(buffer)) != -1) {
                            out1.write(buffer, 0, len);
                            out1.flush();
                        }
                    } finally {
                        out1.close();
                    }

                    Message oMsg = new Message();
                    oMsg.what = 10;
                    oMsg.obj = extractedCount;

                    h.sendMessage(oMsg);
                }
            }
        }
        } finally {
            Zin.close();
        }
    }

    /**
     * Counts non-directory entries only. The stream is consumed and closed, so extraction needs a
     * fresh stream.
     */
    public static int countEntries(InputStream is) throws IOException {
        ZipEntry entry;
        ZipInputStream Zin = new ZipInputStream(is);
        int total = 0;
        while ((entry = Zin.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                ++total;
            }
        }
        Zin.close();
        return total;
    }

    public static int countEntriesInFile(String path) throws IOException {
        ZipEntry entry;
        ZipInputStream Zin = new ZipInputStream(new FileInputStream(path));
        int total = 0;
        try {
            while ((entry = Zin.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    ++total;
                }
            }
        } finally {
            Zin.close();
        }
        return total;
    }

    /**
     * Errors are printed, not thrown, so a caller cannot tell a partial archive from a full one.
     * Closing the zip also closes out.
     */
    public static void zipFolderToStream(String srcFolder, OutputStream out, Handler h, long total, boolean isOpen) {
        entryCount = 0;
        ZipOutputStream zip = null;
        File target = null;

        try {
            target = new File(srcFolder);
            zip = new ZipOutputStream(out);

            // The base is the folder's parent, so entry names start with the folder name. Example:
            // "/a/b/docs" gives base "/a/b/" and entries such as "docs/x.jpg".
            addToZip((target.getParent() + File.separator), target.getName(), zip, h, total, isOpen);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != zip) {
                try {
                    zip.finish();
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void zipFolder(String srcFolder, String dstFolder, String name, Handler h, long total, boolean isOpen) {
        entryCount = 0;
        ZipOutputStream zip = null;
        File target = null;

        try {
            // Parts are joined directly, so dstFolder must end with a separator. Example:
            // "/sdcard/out/" and "docs" give "/sdcard/out/docs.zip".
            File dstFolderFile = new File(dstFolder + name + ".zip");
            target = new File(srcFolder);
            zip = new ZipOutputStream(new FileOutputStream(dstFolderFile));

            addToZip((target.getParent() + File.separator), target.getName(), zip, h, total, isOpen);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != zip) {
                try {
                    zip.finish();
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * dqcFilePath is the fixed base and imgFlieName the relative path that also becomes the entry
     * name.
     */
    private static void addToZip(String dqcFilePath, String imgFlieName, ZipOutputStream zip, Handler h, long total, boolean isOpen) throws IOException {
        if (zip == null) {
            return;
        }

        File file = new File(dqcFilePath + imgFlieName);
        if (file.isFile()) {
            // With isOpen, only names containing "ocr_" are skipped; otherwise names containing
            // "original_" are skipped as well.
            if (isOpen) {
                if (!file.getName().contains("ocr_")) {
                    // A name containing ".pdf" is added only when a fixed marker file sits in the
                    // same directory; otherwise the file is left out.
                    if (file.getName().contains(".pdf")) {
                        File f = new File(file.getParent() + "/" + "oripdf.beesoft");
                        if (!f.exists()) {
                            return;
                        }
                    }

                    // One count per file added. Example: the third file of 12 sends "3/12" with
                    // what 1.
                    ++entryCount;
                    ZipEntry zipEntry = new ZipEntry(imgFlieName);
                    InputStream inputStream = new FileInputStream(file);
                    try {
                        zip.putNextEntry(zipEntry);
                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = inputStream.read(buffer)) != -1) {
                            zip.write(buffer, 0, len);
                        }
                    } finally {
                        inputStream.close();
                    }
                    zip.closeEntry();

                    Message oMsg = new Message();
                    oMsg.what = 1;
                    oMsg.obj = entryCount + "/" + total;
                    h.sendMessage(oMsg);
                }
            } else {
                if (!file.getName().contains("original_") && !file.getName().contains("ocr_")) {
                    if (file.getName().contains(".pdf")) {
                        File f = new File(file.getParent() + "/" + "oripdf.beesoft");
                        if (!f.exists()) {
                            return;
                        }
                    }

                    ++entryCount;
                    ZipEntry zipEntry = new ZipEntry(imgFlieName);
                    InputStream inputStream = new FileInputStream(file);
                    try {
                        zip.putNextEntry(zipEntry);
                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = inputStream.read(buffer)) != -1) {
                            zip.write(buffer, 0, len);
                        }
                    } finally {
                        inputStream.close();
                    }
                    zip.closeEntry();

                    Message oMsg = new Message();
                    oMsg.what = 1;
                    oMsg.obj = entryCount + "/" + total;
                    h.sendMessage(oMsg);
                }
            }
        } else {//不是file,是文件夹
            String fileList[] = file.list();
            //如果是一个空的文件夹
            if (fileList.length <= 0) {
                // An empty folder is written as a name ending in the separator, so it comes back
                // as a directory entry on extraction.
                zip.putNextEntry(new ZipEntry(imgFlieName + File.separator));
                zip.closeEntry();
            }

            //如果文件夹不为空,则递归调用compression
            int fileListLength = fileList.length;
            for (int i = 0; i < fileListLength; i++) {
                // Relative names grow with each level, such as "docs/sub/a.jpg"; File.list gives
                // no guaranteed order, so entry order may vary.
                addToZip(dqcFilePath, imgFlieName + File.separator + fileList[i], zip, h, total, isOpen);
            }
        }
    }
}
