package com.obrevio.tinyscanfree;
import app.ui.binding.ShareSettings;
import app.util.AdManager;
import app.util.AnalyticsEvent;
import app.util.AppUtils;
import app.util.IapLauncher;
import app.util.PermissionHelper;
import app.util.PromoKind;
import app.tools.ToastHelper;
import app.adapter.ExportAdapter;
import app.adapter.PageAdapter;
import app.adapter.ShareSizeAdapter;
import app.listener.ItemClickListener;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.data.Profile;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.PhotoItem;
import com.obrevio.login.AccountDialogs;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.utiltools.Util;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Share screen for one document or a selection of documents and folders. It shows page previews,
 * export format choices and output size choices.
 */
public class Activity_Share extends BaseActivity {

    MyApplication app28;
    ShareSettings binding;

    /**
     * Holds Page objects: one per page for a single document, or one first-page preview per
     * document otherwise.
     */
    private ArrayList pages = new ArrayList();
    private PageAdapter pageAdapter;
    private ExportAdapter exportHelper;
    private ShareSizeAdapter detailAdapter;


    private int displayMode;
    private Dialog errorDialog;
    private String docId;
    private String docTitle,footer,numbering;
    private boolean hasPassword;

    private String fileName;
    /**
     * Page ids for a single document. When non-empty, only those pages are shared.
     */
    private ArrayList<String> linkItems = new ArrayList<>();
    private boolean isSingleDoc;
    private int docPageCount;
    private String pageCountText;


    private boolean canEdit = true;

    private ScannerDBHelper dbHelper;
    private DocSetting docSetting;

    private ArrayList<Profile> documentList = new ArrayList<>();
    private ArrayList<Profile> pageList = new ArrayList<>();

    private int docCount;

    private List itemList;

    private boolean isExporting;

    private String shareTitle;
    boolean hasOcr;
    /**
     * Holds PhotoItem entries that the size methods read for a single document.
     */
    ArrayList fileItems = new ArrayList();
    private long startTime;
    private String linkText;
    private int imageCount = 0;
    private boolean isLoading = false;
    private int currentCount = 0;
    private int bonusCount = 0;
    int actShareCount = 0;
    private String sharesubject;
    SharedPreferences prefs9;
    private IapLauncher docUsage;

    private int docPageLayout;
    AppUtils.ShareAwardListener adHelper;
    private int compressLevel = 0;

    private PermissionHelper.PermissionCallback listener;

    /**
     * Static accessors take the activity as a parameter and are called from the anonymous
     * listeners below.
     */
    static int getCurrentCount(Activity_Share share) {
        return share.currentCount;
    }

    /**
     * Sum of the OCR text file sizes for a single document. Pages without OCR and text files that
     * do not exist add nothing.
     */
    private long getOcrTextSize() {
        long ocrSize = 0L;
        if (!isSingleDoc) {
            return 0L;
        }
        for (int j = 0; j < fileItems.size(); j++) {
            if (((PhotoItem) fileItems.get(j)).hasOcr()) {
                String path = fileName + ((PhotoItem) fileItems.get(j)).getFileName();
                // The text file shares the page file's name with its last four characters
                // replaced: "page1.jpg" is looked up as "page1.txt". fileName is prepended as is,
                // so it must end with a path separator.
                File txtFile = new File(path.substring(0, path.length() - 4) + ".txt");
                if (txtFile.exists()) {
                    ocrSize += txtFile.length();
                }
            }
        }
        return ocrSize;
    }

    static Dialog getErrorDialog(Activity_Share share) {
        return share.errorDialog;
    }

    /**
     * Reads the file line by line with the platform default charset. Every line, including the
     * last, ends with "\n" in the result. On any exception, whatever was read so far is returned,
     * which is "" if the file could not be opened.
     */
    private String readFileText(File file) {
        String content = "";
        try {
            InputStream stream = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                content = content + line + "\n";
            }
            stream.close();
            return content;
        } catch (FileNotFoundException e) {
            Log.v("TestFile", "The File doesn't not exist.");
        } catch (Exception e) {
            Log.v("TestFile", e.getMessage());
        }
        return content;
    }

    static int getBonusCount(Activity_Share share) {
        return share.bonusCount;
    }

    /**
     * Sum of the page files for a single document. For a page with OCR, its text file's size is
     * used in place of the image's when the text file exists. A missing file adds 0, since
     * File.length() returns 0 for it.
     */
    private long getTotalFileSize() {
        long total = 0L;
        if (!isSingleDoc) {
            return 0L;
        }
        for (int j = 0; j < fileItems.size(); j++) {
            File file = new File(fileName + ((PhotoItem) fileItems.get(j)).getFileName());
            long size;
            if (((PhotoItem) fileItems.get(j)).hasOcr()) {
                // pages with OCR count their text file when it exists
                String filename = file.getName();
                // file.getName() holds no "/", so lastIndexOf gives -1 and the cut starts at 0.
                // The last four characters are dropped, so "p3.jpg" becomes "p3" and the text file
                // looked up is fileName + "p3.txt".
                filename = filename.substring(filename.lastIndexOf("/") + 1, filename.length() - 4);
                File txtFile = new File(fileName + filename + ".txt");
                size = txtFile.exists() ? txtFile.length() : file.length();
            } else {
                size = file.length();
            }
            total += size;
        }
        return total;
    }

    /**
     * Returns imageCount, which the click handlers compare against the share type codes.
     */
    static int getShareType(Activity_Share share) {
        return share.imageCount;
    }

    /**
     * Fills pages for the preview strip and sets up the export and size lists. A multi-selection
     * is expanded first: folders become their documents, then the documents in each folder from
     * getSubFolders. Each document gets one Profile in pageList.
     */
    private void loadShareData() {
        fileItems.clear();
        Log.e("share doc shareone11111", isSingleDoc + " ");



        if (!isSingleDoc) {
            docCount = 0;
            startTime = 0;
            for (int k = 0; k < documentList.size(); k++) {
                Profile item = (Profile) documentList.get(k);
                if (item.isFolder()) {

                    // A folder whose child count is zero contributes nothing and costs no database
                    // queries.
                    if (item.getChildCount() != 0) {
                        List<DocSetting> doclists = dbHelper.getDocsInFolder(item.getId());
                        for (DocSetting doc : doclists) {

                            Profile archiveItem = new Profile();
                            archiveItem.setId(doc.get_id());
                            archiveItem.setInFolder(true);
                            archiveItem.setName(doc.getDoc_name());
                            archiveItem.setFolderName(item.getName());
                            archiveItem.setFirstPageName(dbHelper.getFirstPageName(doc.get_id()));
                            archiveItem.setWatermark(doc.getWatermark());
                            archiveItem.setPdfSharePwd(doc.getPdf_share_pwd());
                            archiveItem.setPdfSize(doc.getPdfsize());
                            archiveItem.setFooter(doc.getDoc_footer());
                            archiveItem.setNumbering(doc.getDoc_numbering());
                            archiveItem.setPageCount(dbHelper.getPageCount(doc.get_id()));
                            // Builds the folder path from ids: parent folder id + "/" + folder id
                            // when the folder has a parent, just the folder id when it does not,
                            // and "" when the document is not in a folder. A document in folder
                            // "B" under "A" gets "A/B".
                            String folderIDNow2 = doc.getFolderid();
                            String folderIDNow =null;
                            if (folderIDNow2 != null){
                                DocSetting folderDocSetting = dbHelper.getFolder(folderIDNow2);
                                if (folderDocSetting != null){
                                    folderIDNow = folderDocSetting.getFolderid();
                                }
                            }
                            if (!TextUtils.isEmpty( folderIDNow2 )) {
                                if (!TextUtils.isEmpty( folderIDNow )) {
                                    folderIDNow2 = folderIDNow+"/"+folderIDNow2;
                                }
                            }else {
                                folderIDNow2 = "";
                            }
                            archiveItem.setFolderPath(folderIDNow2);
                            pageList.add(archiveItem);
                            loadPagesByName(doc.get_id(), doc.getPdfsize());
                        }

                        List<DocSetting> folderlists = dbHelper.getSubFolders(item.getId());
                        for (DocSetting folder : folderlists) {
                            String folderName = folder.get_id();
                            String folderName2 = folder.getDoc_name();
                            List<DocSetting> docSettings = dbHelper.getDocsInFolder(folderName);
                            for (DocSetting doc : docSettings) {


                                Profile archiveItem = new Profile();
                                archiveItem.setId(doc.get_id());
                                archiveItem.setInFolder(true);
                                archiveItem.setName(doc.getDoc_name());
                                // The display folder name joins the selected folder's name and the
                                // subfolder's name with "/".
                                archiveItem.setFolderName(item.getName() + "/" + folderName2);
                                archiveItem.setFirstPageName(dbHelper.getFirstPageName(doc.get_id()));
                                archiveItem.setWatermark(doc.getWatermark());
                                archiveItem.setPdfSharePwd(doc.getPdf_share_pwd());
                                archiveItem.setPdfSize(doc.getPdfsize());
                                archiveItem.setFooter(doc.getDoc_footer());
                                archiveItem.setNumbering(doc.getDoc_numbering());
                                archiveItem.setPageCount(dbHelper.getPageCount(doc.get_id()));

                                // Same path rule for documents in a subfolder: subfolder's parent
                                // id + "/" + subfolder id, or only the subfolder id, or "" when
                                // the subfolder id is empty.
                                String folderIDNow2 = folder.getFolderid();
                                archiveItem.setFolderPath(!TextUtils.isEmpty( folderName )
                                        ? !TextUtils.isEmpty( folderIDNow2 ) ? folderIDNow2+"/"+folderName : folderName
                                        : "");
                                pageList.add(archiveItem);

                                loadPagesByName(doc.get_id(), doc.getPdfsize());
                            }
                        }
                    }
                } else {
                    Profile archiveItem = new Profile();
                    archiveItem.setId(item.getId());
                    DocSetting currentDocSetting = dbHelper.getDocSetting(item.getId());
                    archiveItem.setName(item.getName());
                    archiveItem.setFirstPageName(item.getFirstPageName());
                    archiveItem.setPdfSharePwd(currentDocSetting.getPdf_share_pwd());
                    archiveItem.setPdfSize(currentDocSetting.getPdfsize());
                    archiveItem.setWatermark(currentDocSetting.getWatermark());

                    archiveItem.setFooter(currentDocSetting.getDoc_footer());
                    archiveItem.setNumbering(currentDocSetting.getDoc_numbering());
                    archiveItem.setPageCount(dbHelper.getPageCount(item.getId()));
                    String folderIDNow2 = currentDocSetting.getFolderid();
                    String folderIDNow =null;
                    if (folderIDNow2 != null){
                        DocSetting folderDocSetting = dbHelper.getFolder(folderIDNow2);
                        if (folderDocSetting != null){
                            folderIDNow = folderDocSetting.getFolderid();
                        }
                    }
                    if (!TextUtils.isEmpty( folderIDNow2 )) {
                        if (!TextUtils.isEmpty( folderIDNow )) {
                            folderIDNow2 = folderIDNow+"/"+folderIDNow2;
                        }
                    }else {
                        folderIDNow2 = "";
                    }
                    archiveItem.setFolderPath(folderIDNow2);
                    pageList.add(archiveItem);

                    loadPagesByName(item.getId(), currentDocSetting.getPdfsize());
                }

            }
            // a single document in the selection is shared as a single document
            if (pageList.size() == 1) {
                isSingleDoc = true;
                docId = pageList.get(0).getId();
            }else {
                for (int i = 0; i < pageList.size(); i++) {
                    Page page = new Page();
                    page.setPage_name(pageList.get(i).getFirstPageName());

                    page.setWartermark(pageList.get(i).getWatermark());
                    page.setFooter(pageList.get(i).getFooter());
                    page.setNumbering(pageList.get(i).getNumbering());
                    // Each preview stands for page 0 of its document and carries that document's
                    // total page count.
                    page.setRealIndex(0);
                    page.setSumPageCount(pageList.get(i).getPageCount());
                    pages.add(page);
                }
            }

        }
        Log.e("share doc shareone",isSingleDoc + " ");

        // Also reached when a multi-selection collapsed to one document above, with docId taken
        // from that entry.
        if (isSingleDoc) {
            docPageCount = 1;
            startTime = 0;
            docCount = 0;
            fileItems.clear();

            docSetting = dbHelper.getDocSetting(docId);
            compressLevel = docSetting.getPdfsize();

            binding.titleText.setText(docSetting.getDoc_name());

            ArrayList<Page> orderPages = dbHelper.getPages(docId);
            int pageCount = orderPages.size();
            // The assignment inside the condition leaves the share password in pageCountText.
            // hasPassword is only ever set to true here, never reset.
            if (!TextUtils.isEmpty(pageCountText = docSetting.getPdf_share_pwd())) {
                hasPassword = true;
            }
            docTitle = docSetting.getWatermark();
            footer = docSetting.getDoc_footer();
            numbering = docSetting.getDoc_numbering();
            // Only pages whose id appears in linkItems are kept, in linkItems order. Each keeps
            // its index in the full document and the full page count. For a 5-page document with
            // only the third page's id, one page is added with realIndex 2 and sumPageCount 5. Ids
            // that match nothing are skipped, and a repeated id adds the page twice.
            if (linkItems != null && linkItems.size() > 0) {
                for (int i = 0; i < linkItems.size(); i++) {
                    for (int j = 0; j < orderPages.size(); j++) {
                        if (linkItems.get(i).equals(orderPages.get(j).get_id())) {
                            if (((Page) orderPages.get(j)).getOcr_txt() != null && !((Page) orderPages.get(j)).getOcr_txt().equals("")) {
                                hasOcr = true;
                            }
                            Page page = orderPages.get(j);
                            page.setRealIndex(j);
                            page.setSumPageCount(pageCount);
                            pages.add(page);


                        }
                    }
                }
            } else {
                // pages now refers to the same list returned by getPages, and the loop sets the
                // index and page count on those Page objects.
                pages = orderPages;

                for (int j = 0; j < pages.size(); j++) {
                    Page page = (Page) pages.get(j);
                    page.setRealIndex(j);
                    page.setSumPageCount(pageCount);
                    if (((Page) pages.get(j)).getOcr_txt() != null && !((Page) pages.get(j)).getOcr_txt().equals("")) {
                        hasOcr = true;
                    }

                }
            }


            loadPages();



        } else {
            docPageCount = pageList.size();
            binding.singleDocPanel.setVisibility(View.GONE);
            binding.titleText.setText(pageList.size()+" " + getResources().getString(R.string.folderpages));


        }
        // getOcrTextSize and getTotalFileSize read fileItems and return 0 unless isSingleDoc is
        // true. startTime is passed to formatFileSize below, so it is treated as a byte count.
        long shareSize = calculateShareSize();
        long ocrSizes = getOcrTextSize();
        long totalSize = getTotalFileSize();
        calculateFileSize();

        String ocrSizeText2 = Util.formatFileSize(ocrSizes);
        String totalSiza = Util.formatFileSize(totalSize);
        String filesite = Util.formatFileSize(startTime);
        pageAdapter = new PageAdapter(this, pages, displayMode,docTitle,footer,numbering ,isSingleDoc,screenHeight);
        binding.pageRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.pageRecycler.setAdapter(pageAdapter);
        // One decoration instance is added to both the export and the size recyclers. It puts a
        // 32dp gap on the left of every item after the first.
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration () {
            @Override
            public void getItemOffsets ( Rect outRect , View view , RecyclerView parent , RecyclerView.State state ) {
                super.getItemOffsets( outRect , view , parent , state );
                int position = parent.getChildAdapterPosition( view );
                if (position > 0) { // 排除第一个item
                    outRect.left = AppUtils.dpToPx( Activity_Share.this , 32f );
                }
            }
        };
        exportHelper = new ExportAdapter(this,hasOcr ,filesite,ocrSizeText2,totalSiza,imageCount,isSingleDoc,hasPassword,canEdit);
        binding.exportRecycler.addItemDecoration( dividerItemDecoration );
        binding.exportRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.exportRecycler.setAdapter(exportHelper);

        // docSetting is only loaded in single-document mode, so its pdf size is read only then and
        // 0 is passed otherwise.
        detailAdapter = new ShareSizeAdapter(this,shareSize, isSingleDoc ?docSetting.getPdfsize() : 0);
        binding.detailRecycler.addItemDecoration( dividerItemDecoration );
        binding.detailRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.detailRecycler.setAdapter(detailAdapter);

        // Share type codes set here and read back through getShareType: 0 for share_document and
        // export_layout, 1 for PDF, 4 for link, 5 for Word, 6 for Excel.
        exportHelper.setOnItemClickListener(new ExportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Integer id) {
                boolean expande;

                switch (id) {
                    case R.id.excel_export: {
                        reportProductItemClickWithPage(getUserSetting(Activity_Share.this), "share", "to excel");
                        // When getAdvOrChargeOrNormal() returns 3, Excel export opens at once,
                        // with no subscription check and no ad. Otherwise a subscription prompt
                        // returns early, which also skips the selection and footer handling below.
                        if (app28.getAdvOrChargeOrNormal() != 3) {
                            if (AppUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                AppUtils.openSubscribeOrPage(getActivity(Activity_Share.this), getUserSetting(Activity_Share.this), 7, true, 14, PromoKind.to_excel.name());
                                return;
                            }
                            if (!getUserSetting(Activity_Share.this).isPaidUser()) {
                                // The export selection moves to this item only if the device was
                                // online at click time. The panel still switches when the ad is
                                // dismissed.
                                expande = AppUtils.isNetworkConnected(getActivity(Activity_Share.this));
                                // For free users the panel switch waits for the interstitial to
                                // close. By then the shared code below has already run with the
                                // previous share type, so this callback hides the email, link and
                                // footer rows itself.
                                AdManager.getInstance(Activity_Share.this).showInterstitial(Activity_Share.this, 6, new AdManager.AdCloseListener() {
                                    @Override
                                    public void onDismissed() {
                                        setShareType(Activity_Share.this, 6);
                                        binding.pdfExportRow.setVisibility(View.GONE);
                                        binding.pageRow.setVisibility(View.GONE);
                                        binding.bottomBar.setVisibility(View.VISIBLE);
                                        binding.toolRow.setVisibility(View.GONE);
                                        binding.detailRecycler.setVisibility(View.GONE);
                                        binding.statusText.setVisibility(View.VISIBLE);
                                        binding.statusText.setText(R.string.export_to_excel);
                                        binding.emailRow.setVisibility(View.GONE);
                                        binding.linkNote.setVisibility(View.GONE);
                                        binding.footerRow.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            }
                            setShareType(Activity_Share.this, 6);
                            binding.pdfExportRow.setVisibility(View.GONE);
                            binding.pageRow.setVisibility(View.GONE);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                            binding.toolRow.setVisibility(View.GONE);
                            binding.detailRecycler.setVisibility(View.GONE);
                            binding.statusText.setVisibility(View.VISIBLE);
                            binding.statusText.setText(R.string.export_to_excel);
                            expande = true;
                            break;
                        }
                        setShareType(Activity_Share.this, 6);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.GONE);
                        binding.detailRecycler.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.VISIBLE);
                        binding.statusText.setText(R.string.export_to_excel);
                        expande = true;
                        break;
                    }
                    case R.id.pdf_export:
                        setShareType(Activity_Share.this, 1);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.VISIBLE);
                        binding.statusText.setVisibility(View.GONE);
                        getSizeAdapter(Activity_Share.this).setIconSet(1);
                        getSizeAdapter(Activity_Share.this).notifyDataSetChanged();
                        expande = true;
                        break;
                    case R.id.link_export:
                        setShareType(Activity_Share.this, 4);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.GONE);
                        expande = true;
                        break;
                    case R.id.export_layout:
                        setShareType(Activity_Share.this, 0);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.GONE);
                        getSizeAdapter(Activity_Share.this).setIconSet(0);
                        getSizeAdapter(Activity_Share.this).notifyDataSetChanged();

                        // Switching to export_layout while getShareSubject is non-empty shows the
                        // not-supported toast and clears the value through savePasswordForShare
                        // with an empty string.
                        if (!TextUtils.isEmpty(getShareSubject(Activity_Share.this))){
                            ToastHelper.getInstance().showToastRes(getActivity(Activity_Share.this), R.string.share_as_not_support);
                            savePasswordForShare(Activity_Share.this, "");
                        }
                        expande = true;
                        break;
                    case R.id.share_document:
                        // With no subject set, the password dialog opens instead. The selection
                        // and panels stay as they were.
                        if (TextUtils.isEmpty(getShareSubject(Activity_Share.this))){
                            showPasswordSetDialog(Activity_Share.this);
                            expande = false;
                            break;
                        }
                        setShareType(Activity_Share.this, 0);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.VISIBLE);
                        binding.detailRecycler.setVisibility(View.VISIBLE);
                        binding.pdfExportRow.setVisibility(View.VISIBLE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.GONE);
                        expande = true;
                        break;
                    case R.id.word_export: {
                        reportProductItemClickWithPage(getUserSetting(Activity_Share.this), "share", "to word");
                        if (app28.getAdvOrChargeOrNormal() != 3) {
                            if (AppUtils.shouldShowSubs(getUserSetting(Activity_Share.this))) {
                                AppUtils.openSubscribeOrPage(getActivity(Activity_Share.this), getUserSetting(Activity_Share.this), 7, true, 13, PromoKind.to_word.name());
                                return;
                            }
                            if (!getUserSetting(Activity_Share.this).isPaidUser()) {
                                expande = AppUtils.isNetworkConnected(getActivity(Activity_Share.this));
                                AdManager.getInstance(Activity_Share.this).showInterstitial(Activity_Share.this, 5, new AdManager.AdCloseListener() {
                                    @Override
                                    public void onDismissed() {
                                        setShareType(Activity_Share.this, 5);
                                        binding.pdfExportRow.setVisibility(View.GONE);
                                        binding.pageRow.setVisibility(View.GONE);
                                        binding.bottomBar.setVisibility(View.VISIBLE);
                                        binding.toolRow.setVisibility(View.GONE);
                                        binding.detailRecycler.setVisibility(View.GONE);
                                        binding.statusText.setVisibility(View.VISIBLE);
                                        binding.statusText.setText(R.string.export_to_word);
                                        binding.emailRow.setVisibility(View.GONE);
                                        binding.linkNote.setVisibility(View.GONE);
                                        binding.footerRow.setVisibility(View.GONE);
                                    }
                                });
                                break;
                            }
                            setShareType(Activity_Share.this, 5);
                            binding.pdfExportRow.setVisibility(View.GONE);
                            binding.pageRow.setVisibility(View.GONE);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                            binding.toolRow.setVisibility(View.GONE);
                            binding.detailRecycler.setVisibility(View.GONE);
                            binding.statusText.setVisibility(View.VISIBLE);
                            binding.statusText.setText(R.string.export_to_word);
                            expande = true;
                            break;
                        }
                        setShareType(Activity_Share.this, 5);
                        binding.pdfExportRow.setVisibility(View.GONE);
                        binding.pageRow.setVisibility(View.GONE);
                        binding.bottomBar.setVisibility(View.VISIBLE);
                        binding.toolRow.setVisibility(View.GONE);
                        binding.detailRecycler.setVisibility(View.GONE);
                        binding.statusText.setVisibility(View.VISIBLE);
                        binding.statusText.setText(R.string.export_to_word);
                        expande = true;
                        break;
                    }
                    default:
                        expande = true;
                        break;
                }

                if (expande) {
                    getExportAdapter(Activity_Share.this).updateSelection(position);
                }
                // The link type shows the link panel and email row and starts handleShareAction
                // with "link". The scroll of 200px over 100ms happens only when the export adapter
                // holds exactly 4 items.
                if (getShareType(Activity_Share.this) == 4) {
                    binding.linkPanel.setVisibility(View.VISIBLE);
                    binding.emailRow.setVisibility(View.VISIBLE);
                    binding.linkNote.setVisibility(View.VISIBLE);
                    binding.footerRow.setVisibility(View.GONE);
                    handleShareAction(Activity_Share.this, "link");
                    if (getExportAdapter(Activity_Share.this).getItemCount() == 4) {
                        binding.exportRecycler.smoothScrollBy(200, 0, null, 100);

                    }
                } else {

                    binding.emailRow.setVisibility(View.GONE);
                    binding.linkNote.setVisibility(View.GONE);
                    String email = prefs9.getString("email", "");
                    // Word and Excel never show the footer row. The other types hide it only when
                    // subsType is 1 and no email is saved under "email".
                    if (getShareType(Activity_Share.this) == 5 || getShareType(Activity_Share.this) == 6) {
                        binding.footerRow.setVisibility(View.GONE);
                    } else {
                        if (getUserSetting( Activity_Share.this ).getSubsType() == 1 && TextUtils.isEmpty(email)) {
                            binding.footerRow.setVisibility(View.GONE);
                        } else {
                            binding.footerRow.setVisibility(View.VISIBLE);
                        }
                    }


                }
            }
        });

        // The size selection is refreshed with the shareSize computed when the screen loaded, not
        // a recomputed value. Only a single document stores the chosen level through
        // saveShareCount.
        detailAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                setShareSize(Activity_Share.this, position);
                AccountDialogs.logEvent(AnalyticsEvent.detailmore_size.name(), getActivity(Activity_Share.this));
                getSizeAdapter(Activity_Share.this).setSelection(getCompressLevel(Activity_Share.this), shareSize);
                if (isSingleDoc(Activity_Share.this)) {
                    saveShareCount(Activity_Share.this, getCompressLevel(Activity_Share.this));

                }
            }
        });
        handleNoop();
        binding.backButton.setOnClickListener(this);
    }


}
