package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Static helpers for clearing, copying and deleting files, and for building one multi-page PDF out
 * of page images.
 */
public abstract class FileHelper {

    /**
     * Delete all files in the specified directory and its subdirectories
     *
     * @param filePath The path of the directory to be cleared
     * @return true if everything inside the directory was deleted, otherwise false
     */
    public static boolean clearDirectory(final String filePath) {
        final String suffixSlash = File.separator;
        // The separator is appended only when it is missing, so "a/b" and "a/b/" name the same
        // directory.
        final String directoryPath = !filePath.endsWith(suffixSlash) ? filePath + suffixSlash : filePath;

        final File dirFile = new File(directoryPath);

        // A missing path or a plain file returns false and nothing is touched.
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;

        boolean flag = true;
        File[] files = dirFile.listFiles();
        // The loop stops at the first entry that cannot be deleted, and later entries stay in
        // place. Entries that are neither files nor directories are skipped and do not change the
        // result.
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag)
                    break;
            } else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag)
            return false;

        return true;
    }

    /**
     * Copy the contents of the Stream to the specified file
     *
     * @param inputStream the input stream
     * @param target      the target file
     * @throws IOException the io exception
     */
    public static void copyStream(InputStream inputStream, File target) throws IOException {
        // Both streams are closed in the finally block, even if opening the target fails, so the
        // caller must not use inputStream again.
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(target);
            // read may fill less than the 1 KB buffer, so only len bytes are written. It returns
            // -1 only at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            // The nested finally still closes the output stream when closing the input throws.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
    }

    /**
     * Delete files according to the specified file path
     *
     * @param pathName The path of the file to be deleted
     */
    public static boolean deleteFile(File file) {
        return deleteFile(file.getPath());
    }

    public static boolean deleteFile(String pathName) {
        // Returns false for a missing path or a directory, as well as when delete fails.
        boolean result = false;
        File file = new File(pathName);
        if (file.exists() && file.isFile()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * Delete the directory (including all files below the directory)
     *
     * @param filePath The path of the directory to be deleted
     * @return If the directory deletion succeeds, return true, otherwise return false
     */
    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;

        String suffixSlash = File.separator;
        String directoryPath = !filePath.endsWith(suffixSlash) ? filePath + suffixSlash : filePath;

        File dirFile = new File(directoryPath);

        if (!dirFile.exists() || !dirFile.isDirectory())
            return flag;

        // An empty directory counts as success and goes straight to its own delete.
        flag = true;
        File[] files = dirFile.listFiles();

        // Recursive deletion
        for (File file : files) {

            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag)
                    break;
            } else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        // A child that failed to delete leaves this directory in place, because a non-empty
        // directory cannot be removed.
        if (!flag)
            return false;

        // Delete the current directory
        return dirFile.delete();
    }

    /**
     * Copy Asset to target file
     *
     * @param context the context
     * @param name    the asset file to copy
     * @return the corresponding copied file
     * @throws IOException the io exception
     */
    public static File copyAssetToFile(Context context, String name) throws IOException {
        // The asset is copied under the same name into the app's external files root. Any existing
        // file there is overwritten.
        final File dir = context.getExternalFilesDir("");

        File targetFile = new File(dir, name);
        InputStream inputStream = context.getAssets().open(name);

        copyStream(inputStream, targetFile);

        return targetFile;
    }

    /**
     * Renders each page into a single-page temporary PDF, reads it back and passes it to the
     * combined writer. Returns null for a null or empty page list, or when the combined file
     * cannot be opened or closed; otherwise returns the output file even when some pages failed.
     */
    public static File createPdf(Activity activity, DocSetting docSetting, ArrayList<Page> pages, int docWidth, int docHeight) {
        String name = docSetting.getDoc_name();

        String docdicPath = activity.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        String tempPdfPath = activity.getExternalFilesDir("") + "/MyTinyScan_PDF/Documents/";
        String pdfPath = activity.getExternalFilesDir("") + "/MyTinyScan_PDF/";

        String pwd = docSetting.getPdf_share_pwd();
        int pdfsize = docSetting.getPdfsize();
        FooterDao footerDao = JsonUtils.parseJsonOrThrow(docSetting.getDoc_footer(),FooterDao.class);
        NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(docSetting.getDoc_numbering(),NumberingDao.class);

        // The folder is emptied and the old output deleted before the empty-pages check, so even
        // an empty call removes a previous export.
        AppUtils.deleteDirContents(tempPdfPath, false);

        com.lowagie.text.pdf.PdfCopy writer = null;

        File retuenFile = new File(tempPdfPath + name + ".pdf");
        if (retuenFile.exists()){
            retuenFile.delete();
        }

        if (pages == null || pages.size() == 0){
            return null;
        }

        com.lowagie.text.Document document = new com.lowagie.text.Document();

        // Errors opening the combined writer are logged and end the export with null.
        try {
            writer = new com.lowagie.text.pdf.PdfCopy(document, new FileOutputStream(retuenFile));
            document.open();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        ArrayList<String> wartermark = null;
        String sizestr = null;

        String imagename = null;
        // This starting value is used until a page names a recognised size; "A4" maps to the same
        // value.
        com.lowagie.text.Rectangle ps = com.lowagie.text.PageSize.A4;
        com.lowagie.text.Image pageImage = null;
        com.lowagie.text.Document pdfdocument;
        PdfWriter pageWriter = null;

        for (Page page :pages) {
            sizestr = page.getPage_size();
            imagename = page.getPage_name();

            // indexOf returns the first equal element, so a page listed twice is numbered by its
            // first position.
            int currentpagenum = pages.indexOf(page);
            wartermark = PDFTools.parseWatermarkList(page.getWartermark());

            // An unknown size keeps the size of the previous page
            if ("Original".equals(sizestr)) {
                // "Original" uses the image file's own width and height as the page rectangle.
                int[] WH = AppUtils.getImageSize(docdicPath + imagename);
                ps = new com.lowagie.text.Rectangle(WH[0], WH[1]);
            } else if ("Letter".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.LETTER;
            } else if ("A4".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.A4;
            } else if ("Legal".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.LEGAL;
            } else if ("A3".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.A3;
            } else if ("A5".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.A5;
            } else if ("Ledger".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.LEDGER;
            } else if ("Tabloid".equals(sizestr)) {
                ps = com.lowagie.text.PageSize.TABLOID;
            } else if ("Business Card".equals(sizestr)) {
                // "Business Card" is a fixed 241 x 156 rectangle.
                ps = new com.lowagie.text.Rectangle(241, 156);
            }

            pdfdocument = new com.lowagie.text.Document(ps);
            try {
                // Every page is written to the same temporary path. The file is overwritten on
                // each pass and deleted after merging.
                pageWriter = PdfWriter.getInstance(pdfdocument, new FileOutputStream(pdfPath + name + ".pdf"));
                pdfdocument.open();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                String imagepath = docdicPath + imagename;
                // The watermark setting is the same for all pages but is parsed again on each
                // pass.
                CropBounds cb = PDFTools.parseWatermarkSetting(docSetting.getWatermark());
                int doc_pagecount = pages.size();
                Bitmap bm = BitmapTools.loadPdfPageBitmap(activity, imagepath, cb, wartermark, footerDao,
                        numberingDao,currentpagenum, doc_pagecount,docWidth,docHeight);
                pageImage = null;
                if (bm != null) {
                    // pdfsize selects the JPEG quality: 0 gives 85, 1 gives 50 and 2 gives 5. Any
                    // other value leaves pageImage null, and the page is skipped.
                    if (pdfsize == 0) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 85, os);
                        pageImage = com.lowagie.text.Image.getInstance(os.toByteArray());
                    } else if (pdfsize == 1) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 50, os);
                        pageImage = com.lowagie.text.Image.getInstance(os.toByteArray());
                    } else if (pdfsize == 2) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 5, os);
                        pageImage = com.lowagie.text.Image.getInstance(os.toByteArray());
                    }
                }
                if (pageImage != null) {
                    // paddingX is subtracted from the second dimension and paddingY added to the
                    // second offset. Both are 0, so neither changes the result.
                    final float paddingX = 0.00f;
                    final float paddingY = 0.00f;
                    if (pageImage.getWidth() >= pdfdocument.getPageSize().getWidth() || pageImage.getHeight() >= pdfdocument.getPageSize().getHeight() - paddingX) {
                        pageImage.scaleToFit(pdfdocument.getPageSize().getWidth(), pdfdocument.getPageSize().getHeight() - paddingX);
                    }
                    pageImage.setAbsolutePosition((pdfdocument.getPageSize().getWidth() - pageImage.getScaledWidth()) / 2, paddingY + ((pdfdocument.getPageSize().getHeight() - paddingX - pageImage.getScaledHeight()) / 2));
                    pdfdocument.add(pageImage);
                } else {
                    // Without an image there is no page to merge
                    continue;
                }
            } catch (Exception e) {
                // A failing page is only logged, and the loop still goes on to the merge step
                // below.
                System.err.println(e.getMessage());
            } finally {
                // This finally block also runs on the continue above.
                if (pageWriter != null && pageWriter.getPageNumber() != 0 && !pageWriter.isPageEmpty()) {
                    pdfdocument.close();
                } else {
                    try {
                        pdfdocument.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            com.lowagie.text.pdf.PdfReader outnewpdffile;
            try {
                // The temporary page file is deleted right after it is handed over, so at most one
                // exists at a time.
                outnewpdffile = new com.lowagie.text.pdf.PdfReader(pdfPath + name + ".pdf");
                for (int p = 1; p <= outnewpdffile.getNumberOfPages(); p++) writer.addPage(writer.getImportedPage(outnewpdffile, p));
                outnewpdffile.close();
                File deletefile = new File(pdfPath + name + ".pdf");
                deletefile.delete();
            } catch (IOException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Close errors end the export with null, so an unfinished file is neither encrypted nor returned.
        try {
            document.close();
        }catch (Exception ex){
            return null;
        }

        // Encryption runs on the finished file only when the password is non-empty.
        if (!TextUtils.isEmpty(pwd)) {
            PDFTools.encryptPdf(retuenFile.getPath(), pwd);
            // A PDF that could not be encrypted is removed: the export ends with null, as above.
            if (!retuenFile.exists()) {
                return null;
            }
        }


        return retuenFile;
    }
}
