/*
 * Ad-close callback that exports the stored document to Excel: once the ad is dismissed it makes
 * sure a converter exists, then starts conversion by document name at the fragment's screen size.
 */
package com.obrevio.maintab;

import app.convert.ConvertManager;
import app.util.AdManager;

import com.obrevio.entity.DocumentInfo;
import com.obrevio.entity.ExportType;

import java.util.ArrayList;

class ExportExcelTask implements AdManager.AdCloseListener {
    final DocumentListFragment fragment;
    final DocumentInfo doc;

    ExportExcelTask(DocumentListFragment fragment, DocumentInfo doc) {
        this.fragment = fragment;
        this.doc = doc;
    }

    @Override
    public void onDismissed() {
        String theName = doc.getName();
        // A converter is built only when none is pending; the call below relies on setLoader
        // having made getPendingTask non-null.
        if (DocumentListFragment.getPendingTask(fragment) == null) {
            DocumentListFragment.setLoader(fragment, new ConvertManager(fragment.activity2, DocumentListFragment.getDbHelper(fragment)));
        }

        DocumentListFragment.getPendingTask(fragment).startConvert(theName,
                new ArrayList<>(), ExportType.excel.name(), fragment.screenWidth, fragment.screenHeight);
    }
}
