/*
 * Builds a .docx from a list of scanned pages with Apache POI on a background thread, then
 * notifies a Handler. exportToWord first removes old .docx entries from the export folder and sets
 * the page size and margins. It then adds one paragraph per Page, each starting a new page. If a
 * .txt with the page's base name exists in imageFolder, its lines become text. Otherwise the page
 * image is scaled to fit the printable area and embedded as JPEG at the constructor's quality
 * level. Message 3333 goes out once the thread finishes, whether or not writing succeeded.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBody;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPageOrientation;

public class WordExporter {
    /**
     * Selects the JPEG quality for embedded images: 0 gives 85, 1 gives 50 and 2 gives 5.
     */
    private int quality;
    private Handler handler;
    private boolean landscape;
    private String docPath;
    private String textFolder;
    private String ocrFolder;
    private String imageFolder;
    private String exportFolder;

    private String subFolderName = "Sub-Folders";
    ArrayList pages;

    /**
     * Page size in twentieths of a point (twips), the unit OOXML uses for pgSz; the image scaling
     * divides by 20 to get points.
     */
    private long pageWidth = 11906;
    private long pageHeight = 16838;
    /**
     * Margins in twips, applied on both sides: left and right take marginLeft, top and bottom take
     * marginTop. The printable area is therefore 11906 − 1440 = 10466 by 16838 − 1440 = 15398.
     */
    private long marginLeft = 720;
    private long marginTop = 720;

    private int margin;

    /**
     * Only stores its arguments; no file is read or created until exportToWord runs.
     */
    public WordExporter(int quality, Handler h, boolean landscape,
                        String imageFolder, String exportFolder, String docPath,
                        String textFolder, String ocrFolder, int margin) {
        this.quality = quality;
        this.handler = h;
        this.landscape = landscape;
        this.exportFolder = exportFolder;
        this.docPath = docPath;
        this.margin = margin;
        this.textFolder = textFolder;
        this.ocrFolder = ocrFolder;
        this.imageFolder = imageFolder;
    }

    /**
     * Returns the file's lines, each followed by \n, so a non-empty result always ends with a
     * newline. Bytes are decoded with the platform default charset. On a missing file or a read
     * error it logs and returns whatever was gathered so far; it never returns null.
     */
    private String readFile(File file) {
        String value = "";
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            // Read every line using BufferedReader
            while ((line = buffreader.readLine()) != null) {
                value += line + "\n";
            }
            instream.close();
        } catch (FileNotFoundException e) {
            Log.v("TestFile", "The File doesn't not exist.");
        } catch (Exception e) {
            Log.v("TestFile", e.getMessage());
        }
        return value;
    }

    private String findTextFile(String path, String name) {
        // Drops everything up to the last / and the last four characters of name: "docs/page3.jpg"
        // becomes "page3", so path + "/page3.txt" is read. A name without / is used whole. Returns
        // null when that .txt does not exist.
        name = name.substring(name.lastIndexOf("/") + 1, name.length() - 4);
        File f = new File(path + "/" + name + ".txt");
        if (f.exists()) {
            return readFile(f);
        }
        return null;
    }

    public void deleteRecursive(File fileOrDirectory) { // 递归删除
        // Children are deleted before their directory, since File.delete removes only empty
        // directories.
        if (fileOrDirectory.isDirectory()) {

            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns at once; all work runs on a new thread, and completion is signalled only through the
     * handler. exportDir is joined to docName without a separator, so it must end with one:
     * ".../export/" and "scan" give ".../export/scan.docx". Each element of pageList must be a
     * Page.
     */
    public void exportToWord(final String backupDir, final String exportDir,
                             final String docName, final ArrayList pageList,
                             final ScannerDBHelper db) {

        if (pages != null) {
            int pageCount = pages.size();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                File file;
                FileOutputStream out = null;
                FilenameFilter filter;
                // Every entry in exportDir whose name contains .docx, in any letter case, is
                // deleted first, so only the new document remains there.
                filter = new ExtensionFilter(".docx");
                File f = new File(exportDir);
                if (f.exists()) {
                    File[] files = f.listFiles(filter);
                    for (File file1 : files) {
                        deleteRecursive(file1);
                    }
                } else {
                    // mkdir creates only the last directory level.
                    f.mkdir();
                }

                file = new File(exportDir + docName + ".docx");

                if (file.exists())
                    file.delete();

                File file_one = new File(exportDir + docName + ".docx");
                if (file_one.exists()) {
                    file_one.delete();
                }

                try {

                    XWPFDocument document = new XWPFDocument();

                    CTBody body = document.getDocument().getBody();
                    // Section properties are created on demand: sectPr and pgSz are added only
                    // when absent, while a new pgMar is added on every call.
                    if (!body.isSetSectPr()) {
                        body.addNewSectPr();
                    }
                    CTSectPr section = body.getSectPr();

                    if (!section.isSetPgSz()) {
                        section.addNewPgSz();
                    }
                    CTPageMar pageMar = section.addNewPgMar();
                    CTPageSz pageSize = section.getPgSz();

                    pageSize.setW(BigInteger.valueOf(pageWidth));
                    pageSize.setH(BigInteger.valueOf(pageHeight));
                    pageSize.setOrient(STPageOrientation.PORTRAIT);

                    pageMar.setLeft(BigInteger.valueOf(marginLeft));
                    pageMar.setTop(BigInteger.valueOf(marginTop));
                    pageMar.setRight(BigInteger.valueOf(marginLeft));
                    pageMar.setBottom(BigInteger.valueOf(marginTop));

                    for (Object listItem : pageList) {
                        Page item = (Page) listItem;
                        String title = null;

                        Log.e("page to word", ">>>>>>>>>>>>>>>>>");

                        title = item.getPage_name();
                        XWPFParagraph paragraph = document.createParagraph();
                        // setPageBreak puts a page break before each paragraph, so every Page
                        // starts on a new sheet.
                        paragraph.setPageBreak(true);
                        // The .txt is looked up in imageFolder under the page's name, so a page
                        // counts as text when a matching .txt sits beside its image.
                        String content = findTextFile(imageFolder, title);

                        // One run per page holds either all of the text lines or the picture.
                        XWPFRun runY = paragraph.createRun();
                        // A missing .txt (null) and an empty one ("") both fall through to the
                        // image branch.
                        if (content != null
                                && !content.equals("")) {
                            paragraph.setAlignment(ParagraphAlignment.LEFT);
                            String[] lines = content.split("\n");
                            // All lines go into the same run, each followed by a line break; the
                            // font size of 22 points is set again on every pass.
                            for (int i = 0; i < lines.length; i++) {

                                Log.v("mtest", "aaaaaa" + lines[i]);
                                runY.setText(lines[i]);
                                runY.setFontSize(22);
                                runY.addBreak();
                            }

                        } else {
                            paragraph.setAlignment(ParagraphAlignment.CENTER);
                            String imageFile = imageFolder + title;
                            // A missing image file throws here, which ends the whole export in the
                            // catch below instead of skipping the page.
                            InputStream inputs = new FileInputStream(imageFile);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // This decode reads only the dimensions, without allocating pixels;
                            // the stream is then reopened for the full decode because this one has
                            // been consumed.
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputs, null, opts);
                            inputs.close();
                            double pictureHeight = opts.outHeight;
                            double pictureWidth = opts.outWidth;
                            float availablePageHeight = pageHeight - 2 * marginTop;
                            float availablePageWidth = pageWidth - 2 * marginLeft;
                            double imageHeight;
                            double imageWidth;

                            // Fits the picture to the tighter side while keeping its aspect ratio,
                            // then converts twips to points. For a 1000×2000 picture, 10466/1000 =
                            // 10.47 beats 15398/2000 = 7.70, so height limits: height = 15398/20 =
                            // 769.9 pt and width = 15398 × 1000/2000 / 20 = 384.95 pt.
                            if (availablePageWidth / pictureWidth > availablePageHeight
                                    / pictureHeight) {
                                imageHeight = availablePageHeight / 20.0f;
                                imageWidth = availablePageWidth * (availablePageHeight / availablePageWidth)
                                        / (pictureHeight / pictureWidth) / 20.0;

                            } else {
                                imageWidth = availablePageWidth / 20.0f;
                                imageHeight = availablePageHeight * (availablePageWidth / availablePageHeight)
                                        / (pictureWidth / pictureHeight) / 20.0;
                            }


                            InputStream imageInput = new FileInputStream(
                                    imageFile);
                            Bitmap bitmap = BitmapFactory
                                    .decodeStream(imageInput);
                            imageInput.close();

                            // An image BitmapFactory cannot decode gives null and leaves a centred
                            // paragraph with no picture.
                            if (bitmap != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                                if (quality == 0) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                                            85, bos);
                                } else if (quality == 1) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                                            50, bos);
                                } else if (quality == 2) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                                            5, bos);
                                }
                                // Units.toEMU converts the point sizes into the EMU values
                                // addPicture takes.
                                runY.addPicture(
                                        new ByteArrayInputStream(bos
                                                .toByteArray()),
                                        6, "",
                                        Units.toEMU(imageWidth),
                                        Units.toEMU(imageHeight));
                            }
                        }
                    }

                    // Nothing reaches disk until every page has been added to the in-memory
                    // document.
                    out = new FileOutputStream(file);
                    document.write(out);
                    out.close();
                    Log.e("cov to word", ">>>>>>>>>>>" + file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A document whose writing failed part-way is not left for the caller to share.
                    file.delete();
                }

                // Sent whether or not the document was written; the caller shares a .docx only
                // when one is there.
                Message msg = new Message();
                msg.what = 3333;
                handler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Matches names that contain the extension anywhere, in any letter case, not only at the end:
     * "a.docx.bak" also matches.
     */
    class ExtensionFilter implements FilenameFilter {
        private String extension;

        public ExtensionFilter(String extension) {
            this.extension = extension.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().contains(extension);
        }
    }

    // orders file names by the three characters before their extension
    static Comparator fileSuffixComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {

            return compareNames((String) lhs, (String) rhs);
        }

        // Assumes a four-character extension and at least seven characters: "scan_012.jpg"
        // compares by "012", and a shorter name throws StringIndexOutOfBoundsException. Those
        // three characters are compared lexicographically.
        private int compareNames(String lhs, String rhs) {

            return lhs.substring(lhs.length() - 7, lhs.length() - 4)
                    .compareTo(rhs.substring(rhs.length() - 7, rhs.length() - 4));
        }
    };

    /**
     * Orders Pages by comparing the decimal strings of their indices character by character, so
     * with indices 2 and 10, "10" sorts before "2".
     */
    Comparator pageComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {

            return comparePages((Page) lhs, (Page) rhs);
        }

        private int comparePages(Page lhs, Page rhs) {

            String name1 = String.valueOf(lhs.getIndex());
            String name2 = String.valueOf(rhs.getIndex());

            int res = name1.compareTo(name2);
            return res;
        }
    };

}
