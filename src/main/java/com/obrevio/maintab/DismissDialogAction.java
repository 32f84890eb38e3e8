/*
 * Click handler that closes the clicked dialog, then has the fragment delete the stored document.
 */
package com.obrevio.maintab;

import android.app.Dialog;

import com.obrevio.entity.DocumentInfo;

import app.dialog.DialogClickListener;

class DismissDialogAction implements DialogClickListener {
    final DocumentListFragment fragment;
    final DocumentInfo doc;
    final Dialog dialog;

    DismissDialogAction(DocumentListFragment fragment, DocumentInfo doc, Dialog dialog) {
        this.fragment = fragment;
        this.doc = doc;
        this.dialog = dialog;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.dismiss();
        // Hands over the dialog captured at construction, which need not be the one just clicked.
        fragment.deleteDoc(doc, this.dialog);
    }
}
