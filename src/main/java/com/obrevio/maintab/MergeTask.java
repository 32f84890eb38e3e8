/*
 * Merges the selected docs into the first one, off the UI thread. It first checks the typed name
 * against the database, and a name already used by a doc outside the selection stops everything.
 * If any selected doc has getRotation() of 1, PdfCopy writes a combined PDF over the first doc's
 * PDF path, turning page images into one-page A4 PDFs along the way. Pages of every later doc are
 * then reassigned to the first doc with continuing page indexes. Both the later docs and the first
 * doc are saved, and a MergeSuccessOpener or MergeErrorNotifier is posted to the UI thread.
 */
package com.obrevio.maintab;

import android.app.Dialog;
import android.util.Log;
import android.widget.EditText;

import app.util.AppUtils;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.entity.SyncImageState;
import com.obrevio.entity.DocumentInfo;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MergeTask implements Runnable {

    /**
     * MergeSuccessOpener and MergeErrorNotifier read these package-private fields on the UI
     * thread.
     */
    final MergeActivity activity;
    final EditText text;
    final Dialog dialog;
    final String name;
    final DocSetting setting;

    MergeTask(MergeActivity activity, EditText text, Dialog dialog, String docName, DocSetting docSetting) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
        this.name = docName;
        this.setting = docSetting;
    }

    @Override
    public void run() {
        // Continues the first doc's numbering and is incremented before each use. If
        // getNextPageIndex returns 5 and the second doc has 3 pages, those pages get pageindex 6,
        // 7 and 8.
        int pageIndex = 0;
        // Output for the combined PDF. It is opened only when a doc with getRotation() of 1 is
        // selected and is closed after the try, whatever happened.
        Document pdfDocument = new Document();
        // Doubles as the failure flag: the catch sets it, so one check picks between the success
        // and error runnables.
        boolean repeat = false;
        try {
            // The check and the comparison below use the trimmed field text, as the final rename
            // does.
            repeat = activity.dbHelper.docNameExistsForUser(text.getText().toString().trim(), activity.userId);
            // an existing name is allowed when it belongs to one of the merged docs
            if (repeat) {
                // Suppose the user types "Receipts" and a doc outside the selection already has
                // that name, so repeat is true. If one selected doc's getAuthor() is "Receipts",
                // the loop clears repeat and the name may be reused.
                for (int i = 0; i < activity.selectedMergeLists.size(); i++) {
                    if (((DocumentInfo) activity.selectedMergeLists.get(i)).getAuthor().equals(text.getText().toString().trim())){
                        repeat = false;
                        break;
                    }
                }
            }
            if (!repeat) {
                boolean isImge = false;
                // One selected doc with getRotation() of 1 is enough to make the whole merge build
                // a combined PDF.
                for (int i = 0; i < activity.selectedMergeLists.size(); i++) {
                    if (((DocumentInfo) activity.selectedMergeLists.get(i)).getRotation() == 1) {
                        isImge = true;
                        break;
                    }
                }
                PdfCopy pdfWriter = null;
                DocSetting doc1 = null;
                // doc1 is the merge target. It must exist, since its uid is copied into every
                // moved page and it is saved at the end.
                String docName = ((DocumentInfo) activity.selectedMergeLists.get(0)).getName();
                doc1 = activity.dbHelper.getDoc(docName);
                pageIndex = activity.dbHelper.getNextPageIndex(docName);
                for (int i = 0; i < activity.selectedMergeLists.size(); i++) {

                    String docName2 = ((DocumentInfo) activity.selectedMergeLists.get(i)).getName();
                    File filea = new File(activity.docDir + docName2 + ".pdf");
                    boolean isImge2 = false;
                    if (((DocumentInfo) activity.selectedMergeLists.get(i)).getRotation() == 1) {
                        isImge2 = true;
                    }
                    // The first doc is handled here only when a combined PDF is built; otherwise
                    // its pages stay as they are.
                    if (i == 0) {
                        if (isImge) {

                            if (isImge2) {
                                // The first doc's own PDF is moved to a temp file so that its path
                                // can be reopened for output. The temp file is then read back,
                                // appended and deleted.
                                String tempfile = "";
                                tempfile = activity.docDir + "tempbeesoft.pdf";
                                filea.renameTo(new File(tempfile));
                            }
                            if (isImge) {
                                // The combined PDF goes to the first doc's own PDF path, replacing
                                // what was there.
                                pdfWriter = new PdfCopy(pdfDocument, new FileOutputStream(activity.docDir + docName2 + ".pdf"));
                                pdfDocument.open();
                            }
                            if (isImge2) {
                                PdfReader reader = new PdfReader(activity.docDir + "tempbeesoft.pdf");
                                addDocument(pdfWriter, reader);
                                reader.close();
                                new File(activity.docDir + "tempbeesoft.pdf").delete();
                            } else {
                                // The first doc has no PDF of its own to copy. Each page image
                                // that exists is rendered into a one-page A4 PDF named by the page
                                // id, appended and deleted; missing images are skipped.
                                ArrayList<Page> pages = activity.dbHelper.getDocPages(docName2);
                                for (int j = 0; j < pages.size(); j++) {
                                    Page page = pages.get(j);
                                    String pageId = page.get_id();
                                    String page_name = page.getPage_name();
                                    final String imageFilePath = activity.docDir + page_name;
                                    File file = new File(imageFilePath);
                                    if (file.exists()) {
                                        Document newpdfDocument = new Document(PageSize.A4);
                                        String newpdfdocName = activity.docDir + pageId + ".pdf";
                                        final FileOutputStream fileOutputStream = new FileOutputStream(newpdfdocName);
                                        try {
                                        PdfWriter.getInstance(newpdfDocument, fileOutputStream);
                                        newpdfDocument.open();
                                        final Image image = Image.getInstance(imageFilePath);
                                        // Only images at least as wide or as tall as A4 are
                                        // shrunk, and their ratio is kept. An image reported as
                                        // 1200×1600 on a 595×842 page scales to about 595×793 and
                                        // sits at (0, about 24). A 400×300 image keeps its size
                                        // and sits at (97.5, 271), centred.
                                        if (image.getWidth() >= newpdfDocument.getPageSize().getWidth() || image.getHeight() >= newpdfDocument.getPageSize().getHeight()) {
                                            image.scaleToFit(newpdfDocument.getPageSize().getWidth(), newpdfDocument.getPageSize().getHeight());
                                        }
                                        float actWidth = newpdfDocument.getPageSize().getWidth() - image.getScaledWidth();
                                        float actHeight = newpdfDocument.getPageSize().getHeight() - image.getScaledHeight();
                                        image.setAbsolutePosition(actWidth / 2, actHeight / 2);
                                        newpdfDocument.add(image);

                                        } finally {
                                            try {
                                                newpdfDocument.close();
                                            } finally {
                                                fileOutputStream.close();
                                            }
                                        }

                                        PdfReader reader = new PdfReader(newpdfdocName);
                                        addDocument(pdfWriter, reader);
                                        reader.close();
                                        new File(newpdfdocName).delete();
                                    }
                                }
                            }
                        }
                    } else {

                        // A later doc with its own PDF is appended whole. Its page images are not
                        // converted, because the conversion below requires !isImge2.
                        if (isImge && isImge2) {
                            PdfReader reader = new PdfReader(activity.docDir + docName2 + ".pdf");
                            addDocument(pdfWriter, reader);
                            reader.close();
                        }
                        DocSetting doc2 = null;
                        String docName3 = ((DocumentInfo) activity.selectedMergeLists.get(i)).getName();
                        doc2 = activity.dbHelper.getDoc(docName3);
                        ArrayList<Page> pages = activity.dbHelper.getDocPages(docName3);
                        // pages of the later docs move into the first doc
                        for (int j = 0; j < pages.size(); j++) {
                            Page page = pages.get(j);
                            String pageId = page.get_id();
                            String page_name = page.getPage_name();
                            final String imageFilePath = activity.docDir + page_name;
                            File file = new File(imageFilePath);
                            // Only a combined-PDF merge converts and appends the existing images,
                            // and only for a doc without its own PDF. The page is reassigned below
                            // in every case.
                            if (isImge && !isImge2 && file.exists()) {
                                Document newpdfDocument = new Document(PageSize.A4);
                                String newpdfdocName = activity.docDir + pageId + ".pdf";
                                final FileOutputStream fileOutputStream = new FileOutputStream(newpdfdocName);
                                try {
                                PdfWriter.getInstance(newpdfDocument, fileOutputStream);
                                newpdfDocument.open();
                                final Image image = Image.getInstance(imageFilePath);
                                if (image.getWidth() >= newpdfDocument.getPageSize().getWidth() || image.getHeight() >= newpdfDocument.getPageSize().getHeight()) {
                                    image.scaleToFit(newpdfDocument.getPageSize().getWidth(), newpdfDocument.getPageSize().getHeight());
                                }
                                float actWidth = newpdfDocument.getPageSize().getWidth() - image.getScaledWidth();
                                float actHeight = newpdfDocument.getPageSize().getHeight() - image.getScaledHeight();
                                image.setAbsolutePosition(actWidth / 2, actHeight / 2);
                                newpdfDocument.add(image);
                                } finally {
                                    try {
                                        newpdfDocument.close();
                                    } finally {
                                        fileOutputStream.close();
                                    }
                                }

                                PdfReader reader = new PdfReader(newpdfdocName);
                                addDocument(pdfWriter, reader);
                                reader.close();
                                new File(newpdfdocName).delete();
                            }

                            // Every page of the later doc moves to the first doc, converted or
                            // not: doc_id becomes name and uid becomes doc1's uid. The boolean
                            // argument is true only for the doc's last page.
                            pageIndex++;
                            Map<String, Object> values = new HashMap<>();
                            values.put("syncstate", 2);
                            values.put("update_time", System.currentTimeMillis() / 1000);
                            values.put("pageindex", pageIndex);
                            values.put("doc_id", name);
                            values.put("uid", doc1.getUid());
                            activity.dbHelper.updatePageValuesLocal(values, page.get_id(), page.getUid(), name, j == pages.size() - 1, true);
                        }
                        // Once all its pages have moved, the later doc is saved with these values;
                        // it is not deleted.
                        doc2.setUpdate_time(System.currentTimeMillis() / 1000);
                        doc2.setDelete_time(2L);
                        doc2.setSyncstate(1);
                        activity.dbHelper.updateDoc(doc2, true, false);
                    }
                }

                // Without a combined PDF, any PDF file left at the first doc's path is removed.
                // name is the first doc's name, captured when Done was tapped.
                File file = new File(activity.docDir + name + ".pdf");
                if (!isImge && file.exists()) {
                    file.delete();
                }
                // The comparison uses the untrimmed field, but the stored name is trimmed. With
                // the field "Report " and getAuthor() "Report", the two differ and the name is set
                // to "Report".
                if (!text.getText().toString().equals(((DocumentInfo) activity.selectedMergeLists.get(0)).getAuthor())) {
                    doc1.setDoc_name(text.getText().toString().trim());
                }
                doc1.setSyncstate(2);

                if (isImge) {

                    // The resource entry names the merged PDF name + "_result.pdf", with state 4.
                    ArrayList<SyncImageState> syncImages = new ArrayList<>();
                    SyncImageState syncImageState = new SyncImageState();
                    syncImageState.setState(4);
                    syncImageState.setName(name + "_" + "result" + ".pdf");
                    syncImages.add(syncImageState);
                    doc1.setDoc_resources(AppUtils.toJson(syncImages));
                    doc1.setSyncstate(4);
                }
                // The doc type records whether a combined PDF was built: 1 if so, 0 if not.
                doc1.setDoc_type(isImge ? 1 : 0);
                doc1.setUpdate_time(System.currentTimeMillis() / 1000);
                // This last setSyncstate call decides the saved value, so doc1 is stored with
                // syncstate 2 whether or not isImge is set.
                doc1.setSyncstate(2);
                activity.dbHelper.updateDoc(doc1, true, true);
            }
        } catch (Exception e) {
            Log.v("mtest","aaaaaaaassss mergeerror"+e.toString());
            // A merge that failed part-way is reported as the error, not opened as a success.
            repeat = true;
        }
        // Closing pdfDocument finishes the PdfCopy output. It runs after success and failure
        // alike, and exceptions here are ignored so a result runnable is still posted.
        try {
            pdfDocument.close();

        } catch (Exception e) {
        }

        // repeat is true when the name belongs to a doc outside the selection (then no data was
        // changed) or when the merge failed. In both cases only the error is shown.
        if (!repeat) {
            activity.runOnUiThread(new MergeSuccessOpener(this));
        } else {
            activity.runOnUiThread(new MergeErrorNotifier(this));
        }

    }

    // Appends every page of reader to copy.
    private static void addDocument(PdfCopy copy, PdfReader reader) throws Exception {
        // PdfReader numbers pages from 1, so the loop runs from 1 through getNumberOfPages(); a
        // reader with no pages adds nothing.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            copy.addPage(copy.getImportedPage(reader, p));
        }
    }
}
