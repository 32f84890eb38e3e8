/*
 * Handles the confirm button of a rename dialog for a list entry, which is treated as a folder
 * when doc.isDeleted() is true and as a document otherwise. Input is checked for emptiness, for
 * being unchanged, for unsafe characters and for a clash with an existing name, each rejection
 * showing a tip anchored to the dialog. An accepted name renames the entry through the fragment,
 * stores it on doc, refreshes ad state and runs the recent-docs widget updater on the fragment's
 * executor.
 */
package com.obrevio.maintab;

import android.app.Dialog;
import android.text.TextUtils;

import app.dialog2.OnInputConfirmListener;
import app.util.AppUtils;
import app.widget.RecentDocWidgetUpdater;
import app.dialog.PopupBuilder;

import com.obrevio.entity.DocumentInfo;
import com.obrevio.tinyscanfree.R;

class RenameDialogCallback implements OnInputConfirmListener {
    final DocumentListFragment fragment;
    final DocumentInfo doc;

    RenameDialogCallback(DocumentListFragment fragment, DocumentInfo doc) {
        this.fragment = fragment;
        this.doc = doc;
    }

    @Override
    public void onConfirm(Dialog dialog, String mTempContent) {


        // The dialog stays open whenever the entered name is rejected.
        boolean close = true;



        if (!TextUtils.isEmpty(mTempContent)){
            // Input equal to the current author value closes the dialog without renaming anything.
            if(mTempContent.equals(doc.getAuthor())){
                close = true;
            }else {

                // Only the trimmed text is checked here; the lookup and rename below use it
                // untrimmed, so entering " Receipts " is checked as "Receipts" but saved with its
                // spaces.
                if (AppUtils.isSafeFileName(mTempContent.trim())) {
                    boolean isExit;
                    if (doc.isDeleted()) {
                        // Folders are checked against the fragment's folderId, documents against
                        // doc.getRemark(), both within the fragment's doc folder name.
                        isExit = DocumentListFragment.getDbHelper(fragment).folderNameExists(
                                mTempContent, fragment.folderId, DocumentListFragment.getDocFolderName(fragment));
                    } else {
                        isExit = DocumentListFragment.getDbHelper(fragment).docNameExists(mTempContent, doc.getRemark(), DocumentListFragment.getDocFolderName(fragment));
                    }

                    if (isExit) {
                        close = false;
                        int title = doc.isDeleted() ? R.string.folder_already_exists : R.string.title_already_exists;

                        new PopupBuilder(fragment.activity2, title)
                                .setFullWidth(true)
                                .setAnchorView(dialog.getWindow().getDecorView()).show();
                    }  else {
                        if (doc.isDeleted()) {
                            fragment.renameFolder(doc.getName(), mTempContent);
                        } else {
                            fragment.renameDocument(doc.getName(), mTempContent);
                        }

                        doc.setAuthor(mTempContent);
                        fragment. refreshAdState();
                        RecentDocWidgetUpdater updater = new RecentDocWidgetUpdater(fragment.activity2);
                        updater.executeOnExecutor(DocumentListFragment.getExecutor(fragment));
                    }
                } else {
                    close = false;
                    int title = R.string.file_name_cannot_contain_special_characters;
                    fragment.showAnchoredTip(fragment.getResources().getString(title), 0, dialog.getWindow().getDecorView());
                }
            }
        }else {
            close = false;
            int title = R.string.please_input_name_hint;
            fragment.showAnchoredTip(fragment.getResources().getString(title), 0, dialog.getWindow().getDecorView());
        }

        // Dismissal happens last, only when no branch rejected the input.
        if (dialog != null && close) {
            dialog.dismiss();
        }

    }
}
