package app.util;

import com.obrevio.entity.PhotoItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder into targetDir + nameSuffix + ".zip". targetDir is concatenated directly, so it
 * needs a trailing separator.
 */
public abstract class ZipHelper {
    public static void zipFiles(String zipDir, String targetDir, String nameSuffix, ArrayList<PhotoItem> photoList) throws IOException {

        ZipOutputStream zos = null;

        try {
            File file = new File(targetDir + nameSuffix + ".zip");
            File dir = new File(zipDir);
            zos = new ZipOutputStream(new FileOutputStream(file));
            // Paths are relative to the parent, so entries start with the folder name: "/x/docs"
            // gives entries like "docs/a.jpg".
            addToZip(dir.getParent() + File.separator, dir.getName(), zos, photoList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish before close so the archive is completed even after an error.
            if (zos != null) {
                try {
                    zos.finish();
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void addToZip(String parentDir, String name, ZipOutputStream zos, ArrayList<PhotoItem> photoList) throws IOException {
        if (zos == null)
            return;
        // These checks test the whole relative path, so a matching folder name excludes everything
        // inside it.
        if (name.contains("original_")) {
            return;
        }
        if (name.contains(".pdf")) {
            return;
        }
        if (name.contains("ocr_")) {
            return;
        }
        if (name.contains("anti.beesoft")) {
            return;
        }
        File file = new File(parentDir + name);
        if (file.isFile()) {
            ZipEntry entry = null;
            FileInputStream fis = null;
            // A null photoList includes every file. Otherwise only files whose path exactly equals
            // a listed photo's path are added.
            if (photoList == null) {
                entry = new ZipEntry(name);
                fis = new FileInputStream(file);
                zos.putNextEntry(entry);
                byte[] buffer = new byte[4096];
                int size;
                while ((size = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, size);
                }
                zos.closeEntry();
            } else {
                // A path listed twice makes putNextEntry throw on the duplicate name, which ends
                // the whole zip.
                for (PhotoItem photo : photoList) {
                    if (photo.getPath().equals(file.getPath())) {
                        entry = new ZipEntry(name);
                        fis = new FileInputStream(file);
                        zos.putNextEntry(entry);
                        byte[] buffer = new byte[4096];
                        int size;
                        while ((size = fis.read(buffer)) != -1) {
                            zos.write(buffer, 0, size);
                        }
                        zos.closeEntry();
                    }
                }
            }
        } else {
            String[] childFiles = file.list();
            if (childFiles.length > 0) {
                for (int i = 0; i < childFiles.length; i++) {
                    addToZip(parentDir, name + File.separator + childFiles[i], zos, photoList);
                }
            } else {
                // An empty directory gets an entry ending in a separator, so it still appears in
                // the archive.
                ZipEntry entry = new ZipEntry(name + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
        }
    }
}
