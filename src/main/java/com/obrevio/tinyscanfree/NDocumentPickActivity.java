/*
 * Lets the user pick scanned documents from a date-grouped list and hands them back to the caller
 * as PDF files. On creation, a single-thread executor reads the documents for the stored user id
 * from the database and sorts them into time buckets. It flattens them into header and document
 * items and posts them to the adapter through uiHandler. Tapping the title starts an export: a
 * worker thread renders each selected document page by page into a PDF under documentsPath and
 * encrypts it when it has a share password. When the worker ends, the handler collects every PDF
 * under documentsPath, returns them as FileProvider URIs with read permission, and finishes.
 */
package com.obrevio.tinyscanfree;

import app.ui.binding.RecyclerBinding;
import app.util.FileHelper;

import app.util.AppPrefs;
import app.util.AppUtils;

import app.dialog.DialogUtils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrevio.data.CropBounds;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Option;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.maintab.DocListAdapter;
import com.obrevio.maintab.DocTime;
import com.obrevio.utiltools.BitmapTools;
import com.obrevio.utiltools.PDFTools;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.PdfCopy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NDocumentPickActivity extends BaseActivity {
    // newest documents first
    static  Comparator descendingComparator=new Comparator<Object>() {

        // Long.compare with the arguments swapped orders later times first. With times 100 and
        // 200, comparing the 100 item to the 200 item gives 1, so the 100 item sorts after it.
        public int compareDocs(DocumentInfo newsItem1, DocumentInfo newsItem2) {
            return Long.compare(newsItem2.getModifiedTime(), newsItem1.getModifiedTime());
        }

        @Override
        public int compare(Object o1, Object o2) {
            // This is a raw comparator, so every sorted element must be a DocumentInfo. The lists
            // sorted in loadDocGroups hold only items built by buildDocItems.
            return compareDocs((DocumentInfo)o1, (DocumentInfo)o2);
        }
    };
    private DocListAdapter docAdapter;
    private RecyclerBinding binding;

    /**
     * Refilled from the database on each loadDocGroups run and then split into the time buckets.
     */
    private CopyOnWriteArrayList<DocSetting> docSettings = new CopyOnWriteArrayList<>();
    /**
     * Assigned inside loadDocGroups on the executor. buildDocItems and exportPdfs join it with
     * stored file names to form image paths, so they depend on that assignment having run.
     */
    private String docFolder;
    /**
     * The flat header-plus-document list the adapter shows. It is a copy-on-write list, so the UI
     * thread can iterate it while the executor replaces its contents.
     */
    private CopyOnWriteArrayList<DocumentInfo> docItems = new CopyOnWriteArrayList<>();
    /**
     * Insertion order keeps the buckets in the order Today, Yesterday, ThisWeek, LastWeek,
     * Earlier, and the flattening loop emits them in that order.
     */
    private LinkedHashMap groupedDocs = new LinkedHashMap<String, CopyOnWriteArrayList>();
    private ScannerDBHelper dbHelper;
    private ExecutorService executor;
    /**
     * Folder for the temporary single-page PDFs. Each one is deleted right after its page is
     * copied into the document's PDF.
     */
    private String pdfRootPath;
    private boolean unusedFlag=false;
    /**
     * A subfolder of pdfRootPath. It is cleared before each export and then scanned for the
     * result, so temporary page files in the parent folder are never returned.
     */
    private String documentsPath;

    /**
     * One map per selected document with the keys path, name and doc_id. It is filled on the UI
     * thread and read by the worker thread.
     */
    private List exportRows = new ArrayList();
    private Dialog exportDialog;
    /**
     * Non-null while an export runs. prepareExport uses it as a busy guard, and message 3 resets
     * it.
     */
    private Thread worker;
    private List pdfFiles;
    private AppPrefs appPrefs;
    /**
     * Created while the activity is constructed on the main thread, so both message cases run on
     * the UI thread and may touch views.
     */
    Handler uiHandler=new Handler(Looper.myLooper()){

        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from loadDocGroups. Message 3 comes from exportPdfs when it
            // finishes, or from prepareExport when nothing was selected.
            switch (msg.what){
                case 0:
                    // Hands the refreshed docItems to the adapter and redraws the whole list.
                    docAdapter.setDocs(docItems);
                    docAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (exportDialog != null && exportDialog.isShowing())
                        exportDialog.dismiss();
                    exportDialog=null;
                    // Clearing worker lets prepareExport start another export.
                    worker=null;

                    // The result is rebuilt from whatever .pdf files exist under documentsPath,
                    // not from exportRows. When nothing was exported, documentsPath is emptied
                    // first, so no earlier PDFs are returned.
                    pdfFiles = new ArrayList<File>();
                    pdfFiles.clear();
                    // Recurses into subfolders, so PDFs placed in the folder subpaths taken from
                    // the "path" entries are found as well.
                    collectPdfs(documentsPath);

                    Intent data = new Intent();

                    ClipData clipData = null;
                    List uriList=new ArrayList();
                    // A single file goes into the intent's data. For several files, the first
                    // creates a ClipData with the PDF MIME type and each later one is added as an
                    // item. With no files, the intent carries neither data nor a clip.
                    if (pdfFiles.size()==1){
                        data.setData(FileProvider.getUriForFile(NDocumentPickActivity.this,
                                NDocumentPickActivity.this.getPackageName()+".fileprovider", (File) pdfFiles.get(0)));
                    }else {
                        for (int i = 0; i < pdfFiles.size(); i++) {
                            Uri uri =  FileProvider.getUriForFile(NDocumentPickActivity.this,
                                    NDocumentPickActivity.this.getPackageName()+".fileprovider", (File) pdfFiles.get(i));
                            uriList.add(uri);
                            ClipData.Item item=new ClipData.Item(uri);
                            if (clipData==null){
                                clipData= new ClipData("Document",new String[]{"application/pdf"},item);
                            }else {
                                clipData.addItem(item);
                            }
                        }
                        data.setClipData(clipData);
                    }
                    // The read grant covers both the data URI and the clip URIs, letting the
                    // caller open files that belong to this app.
                    data.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding= RecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Paths and the executor must exist before initViews, because initViews calls
        // loadDocGroups, which submits a task to the executor.
        dbHelper =new ScannerDBHelper(this);
        appPrefs = AppPrefs.getInstance(this);
        executor = Executors.newSingleThreadExecutor();
        pdfRootPath = getExternalFilesDir("") + "/MyTinyScan_PDF/";
        documentsPath = getExternalFilesDir("") + "/MyTinyScan_PDF/" + "Documents/";
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown accepts no new tasks but lets an already queued loadDocGroups task finish.
        executor.shutdown();
    }

    @Override
    public void parseIntentExtras(Bundle extras) {

    }



    /**
     * Puts the adapter in select mode with checkable set to false, attaches it to the recycler
     * view, then starts the background load that fills it.
     */
    protected void initViews(){
        Typeface robotoMedium=AppUtils.getRobotoMedium(this);
        binding.icon.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.titleText.setTypeface(robotoMedium);
        docAdapter = new DocListAdapter(this, screenWidth, screenHeight);
        docAdapter.setDocs(docItems);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(docAdapter);
        docAdapter.setSelectMode(true);
        docAdapter.setCheckable(false);
        loadDocGroups();
        binding.titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.titleText:
                // Tapping the title is the export/confirm action.
                prepareExport();
                break;

        }
    }

    public List getItems(){
        // Whatever the adapter reports as selected, which can include group header items.
        return docAdapter.getSelectedDocs();
    }
    private void prepareExport(){
        // Ignores taps while an export thread is still running.
        if (worker != null) {
            return;
        }
        exportRows.clear();
        List exportList = getItems();
        for(int i = 0; i<exportList.size(); i++){
            DocumentInfo docItem = (DocumentInfo) exportList.get(i);
            // Header items are marked synced in loadDocGroups, so this test drops them and keeps
            // only real documents.
            if (!docItem.isSynced()){
                String docID = docItem.getName();
                HashMap item = new HashMap();
                // "path" is the folder subpath stored by buildDocItems through setThumbPath.
                // "name" comes from getAuthor and becomes the PDF file name.
                item.put("path",docItem.getThumbPath());
                item.put("name",docItem.getAuthor());
                item.put("doc_id",docID);
                exportRows.add(item);
            }
        }
        if(exportRows.size()>0){
            exportPdfs();
        }else{
            // With nothing to export, the output folder is emptied and message 3 is sent at once.
            // The caller then gets an intent with no files instead of PDFs left from an earlier
            // run.
            deleteRecursively(documentsPath, false);

            Message msg = new Message();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Deletes files depth-first. The flag says whether the folder itself is removed, and nested
     * calls pass true. For Documents/a/x.pdf with flag false, x.pdf and a are removed and
     * Documents stays. A missing folder is created instead.
     */
    private void deleteRecursively(String path, boolean b) {
        File root = new File(path);
        if (root.exists()) {
            for (File file : root.listFiles()) {
                if (file.isDirectory()) {
                    deleteRecursively(file.getPath(),true);
                }else{
                    FileHelper.deleteFile(file);
                }
            }
            if(b){
                root.delete();
            }
        }else{
            root.mkdirs();
        }
    }
    /**
     * Turns document settings into list items, resolving each document's folder subpath, lock
     * state and first-page thumbnail from the database.
     */
    private List buildDocItems(List data) {


        List items = new ArrayList();

        for(int i = 0; i< data.size(); i++){

            DocSetting docSetting = (DocSetting) data.get(i);
            int docType = docSetting.getDoc_type();
            String docId = docSetting.get_id();
            String tag = docSetting.getDoc_name();
            String userPwd= docSetting.getPdf_share_pwd();

            String waterMark = docSetting.getWatermark();
            String footer = docSetting.getDoc_footer();

            String numbering = docSetting.getDoc_numbering();

            String folderID = docSetting.getFolderid();
            // The folder's own parent folder id, looked up so a two-level path can be built.
            String firstFolderID = null;
            if(folderID!=null){
                DocSetting folder = dbHelper.getFolder(folderID);
                if (folder!=null){
                    firstFolderID =  folder.getFolderid();
                }
            }
            // The path is built inside out. Folder "f2" inside "f1" gives "f1/f2/", a top-level
            // folder "f2" gives "f2/", and no folder gives "". Only two levels are resolved.
            String realPath="";
            if(!TextUtils.isEmpty(folderID)){
                realPath=folderID+"/";
                if(!TextUtils.isEmpty(firstFolderID)){
                    realPath = firstFolderID+"/"+realPath;
                }
            }
            boolean is_lock = false;
            Option ocrInfo = dbHelper.getDocSummary(docId);
            int pageCount = ocrInfo.getCount();
            // Documents whose summary reports zero pages are left out of the list entirely.
            if (pageCount == 0) {
                continue;
            }

            // The lock state comes from the summary's enabled flag.
            is_lock=ocrInfo.getEnabled();
            ArrayList pageThumbs = new ArrayList();
            if (ocrInfo.getCount() > 0) {
                String fsName = ocrInfo.getName();
                // The single thumbnail is docFolder plus the file name from the summary, so
                // docFolder must already be set.
                pageThumbs.add(docFolder + fsName);
            }
            DocumentInfo docItem = new DocumentInfo(docId,
                    tag,
                    "",
                    docSetting.getUpdate_time(),
                    pageCount, pageThumbs, false,
                    false, docType,
                    userPwd,
                    waterMark, footer,numbering);
            docItem.setLocked(is_lock);
            docItem.setTag(tag);
            // The folder subpath is stored in the thumb path field, and prepareExport later reads
            // it back as the output subfolder.
            docItem.setThumbPath(realPath);
            docItem.setRemoteId(docSetting.getCreate_time());

            items.add(docItem);
        }
        return items;
    }
    /**
     * Runs on the single-thread executor so database reads and bucketing stay off the UI thread.
     * When done, it posts message 0.
     */
    private void loadDocGroups(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List items = new ArrayList();
                docSettings.clear();
                // Set here, before buildDocItems runs, because thumbnail and page-image paths are
                // built from it.
                docFolder = getExternalFilesDir("") + "/MyTinyScan/Doc/";
                groupedDocs.clear();
                docSettings.addAll(dbHelper.getAllDocs(appPrefs.getUserId()));
                CopyOnWriteArrayList docTodays =new CopyOnWriteArrayList();
                CopyOnWriteArrayList docYesterday = new CopyOnWriteArrayList();
                CopyOnWriteArrayList docThisWeek = new CopyOnWriteArrayList();
                CopyOnWriteArrayList docLastWeek = new CopyOnWriteArrayList();
                CopyOnWriteArrayList docEarlier = new CopyOnWriteArrayList();
                CopyOnWriteArrayList recentTodays= new CopyOnWriteArrayList();
                CopyOnWriteArrayList recentYesterday= new CopyOnWriteArrayList();
                CopyOnWriteArrayList recentThisWeek= new CopyOnWriteArrayList();
                CopyOnWriteArrayList recentLastWeek= new CopyOnWriteArrayList();
                CopyOnWriteArrayList recentEarlier= new CopyOnWriteArrayList();
                for (DocSetting docSetting: docSettings) {

                    // Each setting is bucketed by its update time and also tagged with its bucket.
                    DocTime docTime = AppUtils.getDocTimeBucket(docSetting.getUpdate_time());
                    switch(docTime){
                        case Today:
                            docSetting.setDocTime(DocTime.Today);
                            docTodays.add(docSetting);
                            break;
                        case Yesterday:
                            docSetting.setDocTime(DocTime.Yesterday);
                            docYesterday.add(docSetting);
                            break;
                        case ThisWeek:
                            docSetting.setDocTime(DocTime.ThisWeek);
                            docThisWeek.add(docSetting);
                            break;
                        case LastWeek:
                            docSetting.setDocTime(DocTime.LastWeek);
                            docLastWeek.add(docSetting);
                            break;
                        case Earlier:
                            docSetting.setDocTime(DocTime.Earlier);
                            docEarlier.add(docSetting);
                            break;
                    }

                }
                // A bucket is built only if it has settings, and its key is added only if some
                // documents still have pages after buildDocItems. This prevents empty groups from
                // getting headers.
                if (docTodays.size() > 0) {

                    recentTodays.addAll(buildDocItems(docTodays));
                    if (recentTodays.size()>0) {
                        recentTodays.sort(descendingComparator);
                        groupedDocs.put(DocTime.Today.name(), recentTodays);
                    }
                }

                if (docYesterday.size() > 0) {
                    recentYesterday.addAll(buildDocItems(docYesterday));
                    if (recentYesterday.size()>0) {
                        recentYesterday.sort(descendingComparator);
                        groupedDocs.put(DocTime.Yesterday.name(), recentYesterday);
                    }
                }

                if (docThisWeek.size() > 0) {

                    recentThisWeek.addAll(buildDocItems(docThisWeek));
                    if (recentThisWeek.size()>0) {
                        recentThisWeek.sort(descendingComparator);
                        groupedDocs.put(DocTime.ThisWeek.name(), recentThisWeek);
                    }
                }


                if (docLastWeek.size() > 0) {

                    recentLastWeek.addAll(buildDocItems(docLastWeek));

                    if (recentLastWeek.size()>0) {
                        recentLastWeek.sort(descendingComparator);
                        groupedDocs.put(DocTime.LastWeek.name(), recentLastWeek);
                    }
                }

                if (docEarlier.size() > 0) {
                    recentEarlier.addAll(buildDocItems(docEarlier));
                    if (recentEarlier.size()>0) {
                        recentEarlier.sort(descendingComparator);
                        groupedDocs.put(DocTime.Earlier.name(), recentEarlier);
                    }
                }

                // each group gets a header item followed by its documents
                Iterator i = groupedDocs.keySet().iterator();
                while (i.hasNext()) {
                    String groupName = (String) i.next();
                    DocumentInfo groupItem = new DocumentInfo();
                    groupItem.setSynced(true);
                    groupItem.setName(groupName);
                    groupItem.setDocTime(DocTime.valueOf(groupName));
                    groupItem.setDocType(((CopyOnWriteArrayList) groupedDocs.get(groupName)).size());
                    items.add(groupItem);
                    List docInfos = (List)groupedDocs.get(groupName);
                    items.addAll(docInfos);
                }
                docItems.clear();
                // Clears docItems and refills it from a copy of the built list, so clearing the
                // local list afterward leaves docItems intact.
                docItems.addAll((ArrayList) ((ArrayList)items).clone());
                items.clear();
                Message msg = new Message();
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        });
    }
    public void exportPdfs() {
        // Clears earlier output first, so the result scan in message 3 sees only this run's PDFs.
        deleteRecursively(documentsPath, false);
        exportDialog = DialogUtils.createProgressDialog(this,
                "sf");
        exportDialog.show();
        // Cancelling only closes the dialog. The worker thread continues to the end and still
        // sends message 3.
        exportDialog.setCancelable(true);
        worker = new Thread(new Runnable() {
            private PdfWriter writer;

            @Override
            public void run() {

                // Documents are processed in selection order, each producing one PDF.
                for (int a = 0; a<exportRows.size(); a++) {
                    HashMap map = (HashMap) exportRows.get(a);
                    String uid = "" + map.get("doc_id");
                    String path = (String) map.get("path");
                    String name = (String) map.get("name");
                    String userPwd = dbHelper.getPdfSharePassword(uid);
                    // The output subfolder is documentsPath plus the stored folder subpath,
                    // created when missing.
                    File pathFile = new File(documentsPath + path);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    String pdfPath = pathFile.getPath() + "/" + name + ".pdf";
                    File pdfFile = new File(pdfPath);
                    // Removes an existing file with the same name before it is written again.
                    if (pdfFile.exists()) {
                        pdfFile.delete();
                    }
                    ArrayList pages = dbHelper.getDocPages(uid);
                    // Crop bounds come from the document's watermark field. They are shared by all
                    // pages along with the footer and numbering settings.
                    CropBounds cropBounds = PDFTools.parseCropBounds(dbHelper.getDocWatermark(uid));
                    FooterDao footloginDao = dbHelper.getDocFooter(uid);
                    NumberingDao numbeTingDao = dbHelper.getDocNumbering(uid);

                    int totalPage = pages.size();

                    // Declared outside the page loop and starting as A4. A page-size string that
                    // matches no branch keeps the previous page's size.
                    Rectangle pageSize = PageSize.A4;
                    Document document = new Document();
                    PdfCopy copy = null;

                    try {
                        // If opening fails, copy stays null. Pages are still rendered to temporary
                        // files but nothing is appended to the document.
                        copy = new PdfCopy(document, new FileOutputStream(pdfFile));
                        document.open();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                    int pageCount = pages.size();

                    // every page is rendered into a temporary single-page PDF and then appended
                    for (int i = 0; i < totalPage; i++) {

                        Page page = (Page) pages.get(i);
                        String paperSize = page.getPage_size();
                        String template = page.getPage_name();
                        String imageString = page.getPageID();
                        String watermarkJson = page.getWartermark();
                        ArrayList layouts = PDFTools.parseWatermarks(watermarkJson);

                        if ("Original".equals(paperSize)) {
                            // Uses the source image's pixel size directly as the page size in
                            // points.
                            int[] size = AppUtils.getImageSize(docFolder + template);
                            float width = size[0];
                            float height = size[1];

                            pageSize = new Rectangle(width, height);

                        } else if ("Letter".equals(paperSize)) {
                            pageSize = PageSize.LETTER;
                        } else if ("A4".equals(paperSize)) {
                            pageSize = PageSize.A4;
                        } else if ("Legal".equals(paperSize)) {
                            pageSize = PageSize.LEGAL;
                        } else if ("A3".equals(paperSize)) {
                            pageSize = PageSize.A3;
                        } else if ("A5".equals(paperSize)) {
                            pageSize = PageSize.A5;
                        } else if ("Ledger".equals(paperSize)) {
                            pageSize = PageSize.LEDGER;
                        } else if ("Tabloid".equals(paperSize)) {
                            pageSize = PageSize.TABLOID;
                        } else if ("Business Card".equals(paperSize)) {
                            // A fixed custom size of 241 by 156 points.
                            pageSize = new Rectangle(241f, 156f);
                        }
                        Document doc = new Document(pageSize);
                        try {

                            // The temporary file is named after the page id, so each page gets its
                            // own file.
                            String tempPageFile = pdfRootPath + imageString + ".pdf";
                            writer = PdfWriter.getInstance(doc, new FileOutputStream(tempPageFile));

                            doc.open();
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // The page index and total page count are passed along with the crop,
                            // watermark layouts, footer and numbering settings.
                            Bitmap bitmap = BitmapTools.loadFileWithDecorations(NDocumentPickActivity.this,
                                    docFolder + template, cropBounds, layouts, footloginDao, numbeTingDao, i, pageCount, screenWidth, screenHeight);
                            // If the image cannot be loaded, the page is left without an image.
                            if(bitmap!=null){
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                                Image image = Image.getInstance(byteArrayOutputStream.toByteArray());
                                // Images are only ever scaled down, never up. A 3000 by 4000 image
                                // on A4 (595 by 842) scales by the smaller ratio, about 0.198, to
                                // about 595 by 793.
                                if (image.getWidth() >= doc.getPageSize().getWidth() || image.getHeight() >= doc.getPageSize().getHeight()) {
                                    image.scaleToFit(doc.getPageSize().getWidth(), doc.getPageSize().getHeight());
                                }
                                // Centers the image. In the A4 example the offsets are 0
                                // horizontally and about 24 vertically.
                                image.setAbsolutePosition((doc.getPageSize().getWidth() - image.getScaledWidth()) / 2f, (doc.getPageSize().getHeight() - image.getScaledHeight()) / 2f);
                                doc.add(image);
                            }

                        } catch (DocumentException de) {
                            System.err.println(de.getMessage());
                        } catch (IOException ioe) {
                            System.err.println(ioe.getMessage());
                        } finally {
                            // Marking the page non-empty makes iText write it even with no image,
                            // so the following read finds a page 1 to import.
                            if (writer.getPageNumber() != 0) {
                                writer.setPageEmpty(false);
                                doc.close();
                            }
                        }

                        try {
                            String tempPageFile = pdfRootPath + imageString + ".pdf";
                            PdfReader reader = new PdfReader(tempPageFile);
                            if (copy != null) {
                                // Each temporary file holds one page, which is imported as page 1
                                // and appended to the document.
                                copy.addPage(copy.getImportedPage(reader, 1));
                            }
                            reader.close();
                            String mPdfFile=pdfRootPath+imageString+".pdf";
                            File file=new File(mPdfFile);
                            // The temporary page file is deleted once its page has been copied.
                            file.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (DocumentException e) {
                            e.printStackTrace();
                        }

                    }

                    try {
                        // Closing finishes the document's PDF file on disk, which must happen
                        // before the encryption step reads it.
                        document.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Encryption runs on the finished file, and only when the database holds a
                    // non-empty share password for the document.
                    if (!TextUtils.isEmpty(userPwd)) {
                        PDFTools.encryptPdf(pdfFile.getPath(),userPwd);
                    }


                }
                // Sent once after all documents are done. The handler then dismisses the dialog
                // and returns the files.
                Message msg = new Message();
                msg.what = 3;
                uiHandler.sendMessage(msg);

            }
        });


        worker.start();
    }
    /**
     * Walks the folder tree depth-first and adds every file ending in ".pdf" to pdfFiles, which
     * the caller must have created. A missing or empty folder adds nothing.
     */
    private void collectPdfs(String path) {
        File root = new File(path);
        File[] listArr = root.listFiles();
        if (listArr != null && listArr.length > 0) {
            for (int i = 0; i < listArr.length; i++) {
                if (listArr[i].isDirectory()) {
                    collectPdfs(listArr[i].getPath());
                } else {
                    if (listArr[i].getName().endsWith(".pdf")) {
                        pdfFiles.add(listArr[i]); // 放在一个全局变量中
                    }
                }
            }
        }
    }
}
