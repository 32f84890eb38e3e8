/*
 * Builds a multi-page PDF from the numbered JPEG page images in a folder named by the launching
 * intent, shows it in a PDFView, and lets the user set watermark text, size and opacity. onCreate
 * loads preferences and views, then readIntent resolves the folder and name and starts generatePdf
 * on a worker thread. generatePdf turns each image into a one-page temporary PDF, appends that
 * page to a combined file through PdfCopy, and, when the watermark preference is on, passes the
 * combined file to PdfWatermarker. The watermark callback stores the result path in antifakePath
 * and posts message 1 to the handler, which loads that file on the main thread. With watermarking
 * off, nothing is shown until the clear button loads the combined file itself.
 */
package com.obrevio.tinyscanfree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import app.util.PdfWatermarker;
import app.util.AppPrefs;

import com.obrevio.data.WatermarkStyle;
import com.obrevio.tinyscanfree.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.listener.PathCallback;

public class Activity_PreviewPDF extends BaseAnalyticsActivity implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener{
    PDFView pdfView;
    /**
     * Folder holding the page images; the combined PDF is written inside it as fileName + ".pdf".
     */
    String filePath;
    Toolbar toolbar;
    private RelativeLayout editLayout;
    private RelativeLayout clearLayout;
    private AppPrefs settings;
    /**
     * Set on a worker thread by the watermark callbacks and read by the handler on the main
     * thread; null until the first callback.
     */
    String antifakePath;
    String fileName;
    /**
     * Last path segment of filePath, used only to name the per-page temporary PDF in outputDir.
     */
    String baseName;
    private String outputDir;


    /**
     * Moves work from worker threads to the UI thread: every watermark callback sets antifakePath
     * and then sends what == 1, the only code handled here, because the PDFView must be updated on
     * the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                File filet = new File(antifakePath);
                pdfView.fromFile(filet)
                        .defaultPage(0)
                        .onPageChange(Activity_PreviewPDF.this)
                        .enableAnnotationRendering(true)
                        .onLoad(Activity_PreviewPDF.this::loadComplete)
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {

                            }
                        })
                        .onPageError(Activity_PreviewPDF.this)
                        .onError(Activity_PreviewPDF.this)
                        .spacing(16)
                        .load();
            }
        }
    };

    /**
     * Reads the extras, then starts PDF generation; a missing "path" extra closes the screen
     * before anything is generated.
     */
    private void readIntent() {
        // Must be set before generatePdf runs, because every temporary page PDF is written here.
        outputDir = getExternalFilesDir("") + "/MyTinyScan_PDF/";
        if (this.getIntent()!=null){
            filePath = this.getIntent().getStringExtra("path");
            if (filePath == null) {
                finish();
                return;
            }
            fileName = this.getIntent().getStringExtra("name");
            // Example: path "/x/scan/123" gives baseName "123", so each temporary page is
            // outputDir + "123.pdf"; a path with no slash gives index 0 and keeps the whole
            // string.
            baseName = filePath.substring(filePath.lastIndexOf("/")+1);
            Log.v("mtest", "aaaaaaaa" +filePath + "  " + fileName);
        }
        generatePdf();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pdfView = findViewById(R.id.pdfview);
        editLayout  = (RelativeLayout) findViewById(R.id.edit_rl);
        clearLayout  = (RelativeLayout) findViewById(R.id.clear_rl);
        clearLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);

    }

    /**
     * Prefills the dialog from the stored watermark text, size and opacity, both bars ranging 0 to
     * 100. On save all three are written back, and if watermarking is on, the watermark is
     * reapplied on a new thread. The size bar's listener does nothing, so values are read only
     * when Save is pressed.
     */
    private void showEditDialog() {
        View dialogview = getLayoutInflater().inflate(R.layout.addantifeit_dialog, null);
        EditText editText = dialogview.findViewById(R.id.anti_et);
        SeekBar sizeBar = dialogview.findViewById(R.id.size_seebar);
        SeekBar alphaBar = dialogview.findViewById(R.id.alpha_seebar);

        editText.setText(settings.getAntiFString());
        // Puts the cursor after the prefilled text.
        editText.setSelection(settings.getAntiFString().length());

        sizeBar.setMax(100);
        sizeBar.setProgress(settings.getAntiFSize());

        alphaBar.setMax(100);
        alphaBar.setProgress(settings.getAntiFAlpha());

        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.addtext))
                .setView(dialogview)
                .setPositiveButton(getResources().getString(R.string.sav), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        settings.setAntiFAlpha(alphaBar.getProgress());
                        settings.setAntiFSize(sizeBar.getProgress());
                        settings.setAntiFString(editText.getText().toString());
                        if (settings.isAntifakeEnabled()){
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Watermarks the combined PDF that generatePdf already wrote,
                                    // rather than rebuilding it from the images.
                                    File outputFile = new File(filePath + "/" + fileName + ".pdf");
                                    PdfWatermarker watermarker = new PdfWatermarker();
                                    watermarker.apply(Activity_PreviewPDF.this,
                                            outputFile.getPath(),
                                            getExternalFilesDir("") + "/MyTinyScan/temporary/antif/",
                                            new WatermarkStyle(),
                                            new PathCallback() {
                                                @Override
                                                public void onResult(String absolutePath) {
                                                    antifakePath = absolutePath;
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    handler.sendMessage(msg);
                                                }
                                            });
                                }
                            }).start();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create()
                .show();
    }

    /**
     * Orders page images by the three characters just before the four-character ".jpg" suffix,
     * compared as strings. For a 22-character name (18 digits plus ".jpg") it compares indexes 15
     * to 17. Equal-width digit strings therefore sort in numeric order. Only names that passed the
     * 18-digit filter are sorted, so each one is long enough.
     */
    Comparator<String> pageComparator = new Comparator<String>() {
        public int compare(String obj1, String obj2) {

            obj1 = obj1.substring(obj1.length()-7,obj1.length()-4);
            obj2 = obj2.substring(obj2.length()-7,obj2.length()-4);

            return obj1.compareTo(obj2);

        }
    };

    /**
     * Runs on a new thread: removes any earlier combined PDF, rebuilds it from the page images,
     * then hands it to the watermarker if that is enabled.
     */
    public void generatePdf() {

        new Thread(new Runnable() {
            // Shared across loop iterations and reassigned for each page.
            private PdfWriter writer;

            @Override
            public void run() {
                File file = new File(filePath + "/" + fileName + ".pdf");
                // The combined PDF is rebuilt from scratch each time generation runs.
                if (file.exists()) {
                    file.delete();
                }
                // Reached only when the old file could not be deleted; that file is then kept as
                // it is and only watermarked.
                if (file.exists()) {
                    settings.setAntifakeDirty(true);
                    if (settings.isAntifakeEnabled()){
                        PdfWatermarker watermarker = new PdfWatermarker();
                        watermarker.apply(Activity_PreviewPDF.this,
                                file.getPath(),
                                getExternalFilesDir("") + "/MyTinyScan/temporary/antif/",
                                new WatermarkStyle(),
                                new PathCallback() {
                                    @Override
                                    public void onResult(String absolutePath) {
                                        antifakePath = absolutePath;
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                });
                    }
                } else {
                    File directory = new File(filePath);
                    String[] fileset = directory.list();
                    List<String> filesetlist = new ArrayList<>();
                    for (int i = 0; i < fileset.length; i++) {
                        // Keeps only names of 18 digits followed by the jpg suffix; other files in
                        // the folder are ignored.
                        if (fileset[i].matches("[0-9]{18}.jpg")){
                            filesetlist.add(fileset[i]);
                        }
                    }
                    // With no page images the thread ends without writing a PDF or loading
                    // anything.
                    if (filesetlist.size() == 0){
                        return;
                    }
                    Collections.sort(filesetlist, pageComparator);
                    Rectangle pageSize = PageSize.A4;

                    // The combined document. PdfCopy imports whole pages from other PDFs, so each
                    // image is first written to a PDF of its own below.
                    Document document = new Document();
                    PdfCopy writerall = null;
                    try {
                        writerall = new PdfCopy(document, new FileOutputStream(file));
                        document.open();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int size = filesetlist.size();
                    for (int i = 0; i < size; i++) {
                        // The character at index 14 of the name selects the page size: 0 Letter, 1
                        // A4, 2 Legal, 3 A3, 4 A5, 5 a 241 by 156 point page, any other digit A4.
                        // Example: an index-14 digit of 3 gives an A3 page.
                        int pagetage =Integer.parseInt(filesetlist.get(i).substring(14,15));
                        switch (pagetage){
                            case 0:
                                pageSize = PageSize.LETTER;
                                break;
                            case 1:
                                pageSize = PageSize.A4;
                                break;
                            case 2:
                                pageSize = PageSize.LEGAL;
                                break;
                            case 3:
                                pageSize = PageSize.A3;
                                break;
                            case 4:
                                pageSize = PageSize.A5;
                                break;
                            case 5:
                                pageSize = new Rectangle(241, 156);
                                break;
                            default:
                                pageSize = PageSize.A4;
                                break;
                        }


                        Document document_child = new Document(pageSize);
                        FileOutputStream childOut = null;

                        try {
                            // Every page reuses the same temporary path; it is overwritten here
                            // and deleted once its page has been copied.
                            childOut = new FileOutputStream(outputDir+baseName+".pdf");
                            writer = PdfWriter.getInstance(document_child, childOut);

                            document_child.open();

                            FileInputStream imageIn = new FileInputStream(new File(filePath + "/" + filesetlist.get(i)));
                            Bitmap bmp;
                            try {
                                // The input stream is closed even when decoding throws.
                                bmp = BitmapFactory.decodeStream(imageIn);
                            } finally {
                                imageIn.close();
                            }
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Re-encodes the bitmap as JPEG at quality 20 before embedding; the
                            // source image file is left untouched.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                            Image img = Image.getInstance(stream.toByteArray());

                            if (img != null){
                                // An image smaller than the page in both dimensions keeps its
                                // natural size; if either side reaches the page size, it is scaled
                                // down proportionally to fit. Example: 3000 by 4000 on A4 (595 by
                                // 842) scales by min(595/3000, 842/4000), about 0.198, to about
                                // 595 by 793.
                                if (img.getWidth() < document_child.getPageSize().getWidth()
                                        && img.getHeight() < document_child.getPageSize().getHeight()){
                                } else {
                                    img.scaleToFit(document_child.getPageSize().getWidth(), document_child.getPageSize().getHeight());
                                }

                                // center the image on the page
                                img.setAbsolutePosition((document_child.getPageSize().getWidth() - img.getScaledWidth()) / 2, (document_child.getPageSize().getHeight() - img.getScaledHeight()) / 2);
                                document_child.add(img);
                            } else {
                                // The finally block below still closes the streams, then the loop
                                // moves to the next image without importing anything for this one.
                                continue;
                            }

                        } catch (Exception e) {
                            // A failure on one page is only logged and the loop goes on.
                            System.err.println(e.getMessage());
                        }finally {
                            try {
                                // The page document is closed only when the writer holds a
                                // non-empty page; the output stream is closed in every case by the
                                // inner finally.
                                if ((writer != null) && (writer.getCurrentPageNumber() != 0) && (!writer.isPageEmpty())){
                                    document_child.close();
                                }
                            } finally {
                                if (childOut != null) {
                                    try {
                                        childOut.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }

                        try {
                            // Copies every page of the temporary PDF into the combined document,
                            // then deletes the temporary file so the next image starts from
                            // nothing.
                            PdfReader readeradd = new PdfReader(outputDir+baseName+".pdf");
                            for (int p = 1; p <= readeradd.getNumberOfPages(); p++) {
                                writerall.addPage(writerall.getImportedPage(readeradd, p));
                            }
                            readeradd.close();


                            File readerdelet = new File(outputDir+baseName+".pdf");
                            readerdelet.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Closing finishes writing the combined file; any error here is ignored.
                        document.close();
                    } catch (Exception e){

                    }

                    settings.setAntifakeDirty(true);
                    // The watermark input is the finished combined file; the callback returns the
                    // path of the watermarked result.
                    if (settings.isAntifakeEnabled()){
                        PdfWatermarker watermarker = new PdfWatermarker();
                        watermarker.apply(Activity_PreviewPDF.this,
                                file.getPath(),
                                getExternalFilesDir("") + "/MyTinyScan/temporary/antif/",
                                new WatermarkStyle(),
                                new PathCallback() {
                                    @Override
                                    public void onResult(String absolutePath) {
                                        antifakePath = absolutePath;
                                        Message msg = new Message();
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                });
                    }

                }
            }
        }).start();
    }


    /**
     * Edit opens the watermark dialog; clear loads the combined PDF from filePath directly instead
     * of the file in antifakePath.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_rl:
                showEditDialog();
                break;
            case R.id.clear_rl:
                File filet = new File(filePath + "/" + fileName + ".pdf");
                pdfView.fromFile(filet)
                        .defaultPage(0)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this::loadComplete)
                        .onPageScroll(new OnPageScrollListener() {
                            @Override
                            public void onPageScrolled(int page, float positionOffset) {

                            }
                        })
                        .onPageError(this)
                        .onError(this)
                        .spacing(16)
                        .load();
                break;
            default:break;
        }
    }

    /**
     * Preferences must load before initViews and readIntent, and the views before readIntent,
     * because generation reads settings and its callback loads into pdfView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        settings = AppPrefs.getInstance(this);
        initViews();
        readIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The PDFView load, page-change and error callbacks do nothing, so a failed load shows no
     * message.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onError(Throwable t) {

    }
}
