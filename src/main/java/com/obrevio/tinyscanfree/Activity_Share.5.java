package com.obrevio.tinyscanfree;

import app.ui.binding.ShareSettings;
import util.AdUtils;
import util.JsonUtils;
import app.util.PermissionHelper;
import billing.PurchasesUpdatedListener;
import common.DialogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import com.obrevio.data.DocSetting;
import com.obrevio.data.MediaDetails;
import com.obrevio.data.Page;
import com.obrevio.data.Profile;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.a0_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_Share extends BaseActivity {

    private Typeface typeface10;

    private List itemList;
    private int docCount;

    private String imageDir;
    private String pdfDir;
    private MediaDetails docData;
    private String footer;
    private String numbering;
    private String filePath;
    private String shareTitle;
    private Dialog loadingDialog;

    private String docName;
    private String docTitle;
    private boolean drawerActive;

    private long startTime;

    private ArrayList linkItems = new ArrayList<>();
    private ArrayList documentList = new ArrayList<>();
    ArrayList fileItems = new ArrayList<>();
    AdUtils.ShareAwardListener adHelper;
    private int imageCount = 0;
    private int freeLimit = 3;
    private int actShareNumber = 0;
    int actShareCount = 0;
    PurchasesUpdatedListener loader;
    AdUtils.DeviceAwardListener coinsCallback;
    boolean singleTxt;
    private Activity activity;
    SharedPreferences prefs9;
    ShareSettings binding;
    Handler handler;
    private PermissionHelper.PermissionCallback listener;

    /**
     * Builds the PDF export on a worker thread while a non-cancelable loading dialog is shown. A
     * single document produces one file; otherwise there is one file per entry in the page list.
     */
    private void exportPdf() {
        AdUtils.deleteDirContents(shareTitle, false);
        filePath = binding.nameEdit.getText().toString();
        loadingDialog = DialogUtils.createLoadingDialog(activity, "sf");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shared file list is reset before building, so an earlier export's files are
                // not shared again. Files are added only after each PDF is closed.
                Activity_Share.setShareFiles(Activity_Share.this, new ArrayList<>());
                if (Activity_Share.isSingleDoc(Activity_Share.this)){
                    AdUtils.deleteDirContents(Activity_Share.getUserName(Activity_Share.this), false);
                    String fullPath = Activity_Share.getUserName(Activity_Share.this) + Activity_Share.getTempDir(Activity_Share.this) + ".pdf";
                    File file = new File(fullPath);
                    if (file.exists()){
                        file.delete();
                    }
                    // With no pages, no file is written and no message is sent on this path.
                    if(Activity_Share.getPages(Activity_Share.this).size() != 0){

                        // rectPageSize is set once, before the loop, and carries across pages. A
                        // page whose size string matches none of the branches below gets the
                        // previous page's size, and only the first page falls back to A4.
                        Rectangle rectPageSize = PageSize.A4;
                        Document document = new Document();
                        // If the constructor or open throws, pdfWriter1 stays null. The per-page
                        // calls on it then throw inside the second try and are caught there.
                        a0_2 pdfWriter1 = null;
                        try {
                            pdfWriter1 = new a0_2(document, new FileOutputStream(file));
                            document.open();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This parsing runs outside any try. Anything thrown here ends the worker
                        // thread before message 3 is sent.
                        FooterDao footerDao = JsonUtils.parseJsonOrThrow(Activity_Share.getDocSetting(Activity_Share.this).getDoc_footer(), FooterDao.class);
                        NumberingDao numberingDao = JsonUtils.parseJsonOrThrow(Activity_Share.getDocSetting(Activity_Share.this).getDoc_numbering(), NumberingDao.class);
                        // The page total and the zero-based index are passed to the renderer. For
                        // example, the third of five pages gets currentPage 2 and docCounts 5.
                        // indexOf returns the first match, so two equal pages get the same index.
                        int docCounts = Activity_Share.getPages(Activity_Share.this).size();
                        PdfWriter pdfWriter = null;
                        for (Object item : Activity_Share.getPages(Activity_Share.this)){
                            Page page1 = (Page) item;
                            String tempPagesize = page1.getPage_size();
                            String pagename = page1.getPage_name();
                            int currentPage = Activity_Share.getPages(Activity_Share.this).indexOf(page1);
                            ArrayList watermarks = PDFTools.parseWatermarks(page1.getWartermark());
                            if ("Original".equals(tempPagesize)) {
                                // For "Original", the page takes the image's own dimensions in
                                // points, width first. A 1200 x 1600 image gives a 1200 x 1600 pt
                                // page.
                                int[] size = AdUtils.getImageSize(Activity_Share.getFileName(Activity_Share.this)+pagename);
                                rectPageSize = new Rectangle(size[0], size[1]);
                            } else if ("Letter".equals(tempPagesize)) {
                                rectPageSize = PageSize.LETTER;
                            } else if ("A4".equals(tempPagesize)) {
                                rectPageSize = PageSize.A4;
                            } else if ("Legal".equals(tempPagesize)) {
                                rectPageSize = PageSize.LEGAL;
                            } else if ("A3".equals(tempPagesize)) {
                                rectPageSize = PageSize.A3;
                            } else if ("A5".equals(tempPagesize)) {
                                rectPageSize = PageSize.A5;
                            } else if ("Ledger".equals(tempPagesize)) {
                                rectPageSize = PageSize.LEDGER;
                            } else if ("Tabloid".equals(tempPagesize)) {
                                rectPageSize = PageSize.TABLOID;
                            } else if ("Business Card".equals(tempPagesize)) {
                                // 241 x 156 points is a landscape card of about 3.35 x 2.17 inches
                                // at 72 points per inch.
                                rectPageSize = new Rectangle(241.0f, 156.0f);
                            }
                            Document document1 = new Document(rectPageSize);

                            try {

                                // Every page writes to the same temp path and overwrites the file.
                                // The file must be read back and deleted below before the next
                                // page reuses the path.
                                pdfWriter = PdfWriter.getInstance(document1, new FileOutputStream(Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getTempDir(Activity_Share.this) + ".pdf"));

                                document1.open();

                                Image itextImage = null;

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                byte[] buf ;
                                Bitmap bitmap = BitmapTools.createPageBitmap(Activity_Share.this, Activity_Share.getFileName(Activity_Share.this)+pagename, PDFTools.parseWatermark(Activity_Share.getDocSetting(Activity_Share.this).getWatermark()),
                                        watermarks, footerDao, numberingDao, currentPage, docCounts, screenWidth, screenHeight);
                                if (bitmap != null) {
                                    // Level 0 uses the configured JPEG quality, 1 uses 50 and 2
                                    // uses 5. Any other level leaves itextImage null, and the page
                                    // is skipped.
                                    if (Activity_Share.getCompressLevel(Activity_Share.this) == 0) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, Activity_Share.getJpgQuality(Activity_Share.this), baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);

                                    } else if (Activity_Share.getCompressLevel(Activity_Share.this) == 1) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);


                                    } else if (Activity_Share.getCompressLevel(Activity_Share.this) == 2) {

                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                                        buf = baos.toByteArray();
                                        itextImage = Image.getInstance(buf);

                                    }

                                }
                                // a page without an image is not merged
                                if (itextImage == null) {
                                    // The finally block still runs before the next page. The
                                    // read-back step below is skipped for this page, so the page
                                    // is left out of the combined file.
                                    continue;
                                }
                                // Only images at least as wide or as tall as the page reach the
                                // call below, which gets the full page rectangle. Smaller images
                                // keep their own size. The "- 0" terms reserve no margin.
                                if ((itextImage.getWidth() >= document1.getPageSize().getWidth() || itextImage.getHeight() >= document1.getPageSize().getHeight() - 0)) {

                                    itextImage.d1(new Rectangle(document1.getPageSize().getWidth(), (document1.getPageSize().getHeight() - 0)));

                                }
                                // Centres the scaled image on the page. For example, on A4 (595 x
                                // 842 pt) a 500 x 700 image sits at x = 47.5, y = 71.
                                itextImage.setAbsolutePosition((document1.getPageSize().getWidth() - itextImage.getScaledWidth()) / 2, 0 + (document1.getPageSize().getHeight() - 0 - itextImage.getScaledHeight()) / 2);
                                document1.add(itextImage);

                            } catch (Exception de) {
                                // A failing page is only logged, and the loop moves on to the next
                                // page.
                                System.err.println(de.getMessage());
                            } finally {
                                // This close is gated on the writer's state. Closing is what
                                // completes the temp file that the reader below opens.
                                if (pdfWriter != null && pdfWriter.i0() != 0 && !pdfWriter.w0()) {
                                    document1.close();
                                }
                            }
                            try {
                                // The temp file is read before it is deleted. If reading fails,
                                // the delete is skipped and the file stays until the next page
                                // overwrites it.
                                PdfReader pdfReader = new PdfReader(Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getTempDir(Activity_Share.this) + ".pdf");

                                pdfWriter1.K0(pdfReader);

                                pdfReader.j();
                                String fullPath1 = Activity_Share.getShareTitle(Activity_Share.this) + Activity_Share.getTempDir(Activity_Share.this) + ".pdf";
                                File source = new File(fullPath1);
                                source.delete();

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Errors on close are ignored. The file is still added to the share list
                        // and message 3 is still sent.
                        try {
                            document.close();
                        } catch (Exception e) {
                        }
                        // The subject is set only for a non-empty subject and export types other
                        // than 3, 4 and 5. It runs after close because it works on the finished
                        // file by its path.
                        if (!TextUtils.isEmpty(Activity_Share.getShareSubject(Activity_Share.this)) && Activity_Share.getExportType(Activity_Share.this) != 3 && Activity_Share.getExportType(Activity_Share.this) != 4 && Activity_Share.getExportType(Activity_Share.this) != 5) {
                            PDFTools.setPdfSubject(file.getPath(), Activity_Share.getShareSubject(Activity_Share.this));
                        }

                        Activity_Share.getSelectedFiles(Activity_Share.this).add(file);
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);


                    }
                }else {
                    AdUtils.deleteDirContents(Activity_Share.getUserName(Activity_Share.this), false);
                    PdfWriter pdfWriter = null;
                    for (int i = 0; i < Activity_Share.getPageList(Activity_Share.this).size(); i++) {
                        Profile profile1 = (Profile) Activity_Share.getPageList(Activity_Share.this).get(i);
                        String address = profile1.getAddress();
                        String title1 = profile1.getName();
                        // In this branch the PDF subject comes from each profile's nickname, not
                        // from the activity's share subject.
                        String shareSubject = profile1.getNickname();
                        profile1.getRank();
                        ArrayList<Page> pages = Activity_Share.getDbHelper(Activity_Share.this).queryPages(address);
                        PDFTools.parseWatermark(Activity_Share.getDbHelper(Activity_Share.this).queryWatermark(address));
                        DocSetting docSetting1 = Activity_Share.getDbHelper(Activity_Share.this).queryDocSetting(address);
                        FooterDao footerDao23 = JsonUtils.parseJsonOrThrow(docSetting1.getDoc_footer(), FooterDao.class);
                        NumberingDao numberingDao23 = JsonUtils.parseJsonOrThrow(docSetting1.getDoc_numbering(), NumberingDao.class);
                        // Reset to A4 for each document, but within one document an unmatched page
                        // size still keeps the previous page's size.
                        Rectangle rectPageSize = PageSize.A4;
                        Log.v("mtest", "shareall  " + profile1.getTitle() + "/" + profile1.getName());
                        // Each document goes into a folder named by its title, and the folder is
                        // created when missing. Two documents with the same title and name share
                        // one path, and the later one replaces the earlier.
                        String getfileDocumetDirPath = Activity_Share.getUserName(Activity_Share.this) + profile1.getTitle();
                        File getfileDocumentDir = new File(getfileDocumetDirPath);
                        if (!getfileDocumentDir.exists()) {
                            getfileDocumentDir.mkdirs();
                        }
                        String fullPath = getfileDocumentDir.getPath() + "/" + profile1.getName() + ".pdf";
                        File file = new File(fullPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        // An empty document produces no file and is not added to the share list.
                        // Message 3 is still sent once after the loop.
                        if (pages.size() == 0){
                            if (file.exists()) {
                                file.delete();
                            }
                        }else {

                            Document document = new Document();
                            a0_2 pdfWriter1 = null;
                            try {
                                pdfWriter1 = new a0_2(document, new FileOutputStream(file));
                                document.open();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int docCounts = pages.size();
                            for (Page page : pages) {
                                String tempPagesize = page.getPage_size();
                                String pagename = page.getPage_name();
                                int currentPage = pages.indexOf(page);
                                ArrayList watermarks = PDFTools.parseWatermarks(page.getWartermark());
                                if ("Original".equals(tempPagesize)) {
                                    int[] size = AdUtils.getImageSize(Activity_Share.getFileName(Activity_Share.this) + pagename);
                                    rectPageSize = new Rectangle(size[0], size[1]);
                                } else if ("Letter".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LETTER;
                                } else if ("A4".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A4;
                                } else if ("Legal".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LEGAL;
                                } else if ("A3".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A3;
                                } else if ("A5".equals(tempPagesize)) {
                                    rectPageSize = PageSize.A5;
                                } else if ("Ledger".equals(tempPagesize)) {
                                    rectPageSize = PageSize.LEDGER;
                                } else if ("Tabloid".equals(tempPagesize)) {
                                    rectPageSize = PageSize.TABLOID;
                                } else if ("Business Card".equals(tempPagesize)) {
                                    rectPageSize = new Rectangle(241.0f, 156.0f);
                                }
                                Document document1 = new Document(rectPageSize);

                                try {
                                    // The temp file here is named after the document, so each
                                    // document's per-page temp file is distinct from the
                                    // single-document one.
                                    pdfWriter = PdfWriter.getInstance(document1, new FileOutputStream(Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf"));

                                    document1.open();

                                    Image itextImage = null;

                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    byte[] buf;

                                    Bitmap bitmap = BitmapTools.createPageBitmap(Activity_Share.this, Activity_Share.getFileName(Activity_Share.this) + pagename, PDFTools.parseWatermark(docSetting1.getWatermark()),
                                            watermarks, footerDao23, numberingDao23, currentPage, docCounts, screenWidth, screenHeight);
                                    // The compression level is read once per page, so it applies
                                    // to the JPEG step for that page only.
                                    int compressLevel = Activity_Share.getCompressLevel(Activity_Share.this);
                                    if (bitmap != null) {
                                        if (compressLevel == 0) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, Activity_Share.getJpgQuality(Activity_Share.this), baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);

                                        } else if (compressLevel == 1) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);


                                        } else if (compressLevel == 2) {

                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                                            buf = baos.toByteArray();
                                            itextImage = Image.getInstance(buf);

                                        }
                                    }
                                    // a page without an image is not merged
                                    if (itextImage == null) {
                                        continue;
                                    }

                                    if ((itextImage.getWidth() >= document1.getPageSize().getWidth() || itextImage.getHeight() >= document1.getPageSize().getHeight() - 0)) {

                                        itextImage.d1(new Rectangle(document1.getPageSize().getWidth(), (document1.getPageSize().getHeight() - 0)));
                                    }
                                    itextImage.setAbsolutePosition((document1.getPageSize().getWidth() - itextImage.getScaledWidth()) / 2, 0 + (document1.getPageSize().getHeight() - 0 - itextImage.getScaledHeight()) / 2);
                                    document1.add(itextImage);

                                } catch (Exception de) {
                                    System.err.println(de.getMessage());
                                } finally {
                                    if (pdfWriter != null && pdfWriter.i0() != 0 && !pdfWriter.w0()) {
                                        document1.close();
                                    }
                                }
                                try {
                                    PdfReader pdfReader = new PdfReader(Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf");

                                    pdfWriter1.K0(pdfReader);

                                    pdfReader.j();
                                    String fullPath1 = Activity_Share.getShareTitle(Activity_Share.this) + title1 + ".pdf";
                                    File source = new File(fullPath1);
                                    source.delete();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            try {
                                document.close();
                            } catch (Exception e) {
                            }

                            if (!TextUtils.isEmpty(shareSubject) && Activity_Share.getExportType(Activity_Share.this) != 3 && Activity_Share.getExportType(Activity_Share.this) != 4 && Activity_Share.getExportType(Activity_Share.this) != 5) {
                                PDFTools.setPdfSubject(file.getPath(), shareSubject);
                            }
                            Activity_Share.getSelectedFiles(Activity_Share.this).add(file);
                        }

                    }
                    // One message is sent after all documents, even when none produced a file.
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }

            }

        }).start();
    }

    static int getFreeLimit(Activity_Share share) {
        return share.freeLimit;
    }

    /**
     * Writes the OCR text of every page with non-empty OCR into one file named by the document id.
     * It then sends message 34 whether or not writing succeeded.
     */
    private void exportOcrText() {
        loadingDialog = DialogUtils.createLoadingDialog(activity, "sf");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileOCR = new File(Activity_Share.getFileName(Activity_Share.this) + Activity_Share.getDocId(Activity_Share.this) + ".txt");
                ArrayList<String> fileItemsOCR = new ArrayList<String>();
                for (int i = 0; i < Activity_Share.getPages(Activity_Share.this).size(); i++) {
                    if (!TextUtils.isEmpty(((Page) Activity_Share.getPages(Activity_Share.this).get(i)).getOcr_txt())){
                        String ocrPath =  Activity_Share.getFileName(Activity_Share.this) + ((Page) Activity_Share.getPages(Activity_Share.this).get(i)).getPage_name();
                        // The last four characters of the page name are replaced with ".txt", so
                        // "p1.jpg" becomes "p1.txt". A name shorter than four characters throws
                        // here, outside the try, and no message is sent.
                        ocrPath = ocrPath.substring(0, ocrPath.length()-4)+".txt";
                        fileItemsOCR.add(ocrPath);
                    }
                }
                // Any earlier export file is removed, so the new file holds only this run's text.
                if (fileOCR.exists()) {
                    fileOCR.delete();
                }
                try {
                    fileOCR.getParentFile().mkdirs();
                    fileOCR.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fileOCR);
                    for (int i = 0; i < fileItemsOCR.size(); i++) {
                        File file1 = new File(fileItemsOCR.get(i));
                        // The returned text is written as-is. Null or empty results are skipped,
                        // and each written entry is followed by a newline. getBytes uses the
                        // platform default charset, which is UTF-8 on Android.
                        String fileContent = Activity_Share.getSharePathOf(Activity_Share.this, file1);
                        if (fileContent != null && !fileContent.equals("")){
                            fos.write(fileContent.getBytes());
                            fos.write("\n".getBytes());
                        }
                    }
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent even when the write above failed, so the receiver cannot tell an empty file
                // from a failed one by the message alone.
                Message msg = new Message();
                msg.what = 34;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
