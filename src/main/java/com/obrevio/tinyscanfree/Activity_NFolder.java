package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.gallery.GalleryImporter;
import app.util.DocOperation;

import com.obrevio.maintab.DocumentListFragment;

/**
 * A folder's screen: the document list of the folder given as "folderid" ("" for the top
 * level), in the operation given as "docOperatorStatus" (merge picks documents there). Back goes
 * to the list first, which closes the screen when it has nothing to leave.
 */
public class Activity_NFolder extends BaseAnalyticsActivity {
    private DocumentListFragment fragment;
    private GalleryImporter galleryImporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fram_layout);
        setContentView(container);
        galleryImporter = new GalleryImporter(this);
        galleryImporter.launchGalleryPicker();
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fram_layout, DocumentListFragment.newInstance(intent.getStringExtra("folderid"), false,
                            (DocOperation) intent.getSerializableExtra("docOperatorStatus")))
                    .commitNow();
        }
        fragment = (DocumentListFragment) getSupportFragmentManager().findFragmentById(R.id.fram_layout);
    }

    /** Imports pictures from the gallery into a new document of this folder. */
    public void startImport(String folderId) {
        galleryImporter.configurePicker(false, null, folderId, 2, 2);
    }

    /** A document was saved into the folder: the list is reloaded. */
    public void refreshFolder(String folderId) {
        fragment.refreshDocuments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.handleKeyEvent(keyCode, event, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        galleryImporter.onPickerResult(requestCode, resultCode, data);
    }
}
