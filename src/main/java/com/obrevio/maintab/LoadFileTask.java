/*
 * Background job that rebuilds a PDF for one document from its stored settings and pages, records
 * it as the fragment's first output file and output path, then calls renameFolder with that file's
 * name.
 */
package com.obrevio.maintab;

import app.util.FileHelper;

import com.obrevio.data.DocSetting;
import com.obrevio.entity.DocumentInfo;

import java.io.File;
import java.util.ArrayList;

class LoadFileTask implements Runnable {
    final DocumentListFragment fragment;
    final DocumentInfo doc;

    LoadFileTask(DocumentListFragment fragment, DocumentInfo doc) {
        this.fragment = fragment;
        this.doc = doc;
    }

    @Override
    public void run() {

        // A new empty list is assigned before any early return, so a failed build leaves it empty.
        fragment.documentList2 = new ArrayList<File>();
        DocSetting settings = DocumentListFragment.getDbHelper(fragment).getDoc(doc.getName());
        ArrayList pageInfoArrayList = DocumentListFragment.getDbHelper(fragment).getDocPages(doc.getName());
        File file = FileHelper.createPdf(fragment.activity2, settings,
                pageInfoArrayList, fragment.screenWidth, fragment.screenHeight);
        // No PDF could be made (no pages, or the file could not be written): nothing to save.
        if (file == null) {
            return;
        }
        DocumentListFragment.getDocumentList(fragment).add(file);

        // get(0) is the file just added only if the list was empty before the add.
        fragment.pdfOutputPath = DocumentListFragment.getDocumentList(fragment).get(0).getPath();


        DocumentListFragment.renameFolder(fragment, DocumentListFragment.getDocumentList(fragment)
                .get(0).getName(), 0);


    }
}
