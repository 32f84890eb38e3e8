/*
 * Lists the docs picked for merging in a drag-to-reorder RecyclerView, asks for the merged doc's
 * name in a bottom popup, then hands the work to a MergeTask on a new thread. The selection
 * arrives through parseIntentExtras, and the drag listener reorders that same list; its order
 * decides which doc receives the others. MergeTask and the runnables it posts read this activity's
 * package-private fields directly: the list, dbHelper, userId, docDir, executor, settingsManager
 * and docOperatorStatus. The executor lives until onDestroy shuts it down.
 */
package com.obrevio.maintab;

import app.action.MergeAdapter;

import app.ui.binding.SwipeListBinding;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.DocOperation;
import app.util.ViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogUtils;
import app.dialog.ToastBuilder;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.tinyscanfree.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MergeActivity extends BaseActivity {
    private MergeAdapter adapter;
    /**
     * Item 0 is the doc the others are merged into. The adapter keeps the reference it is given in
     * onCreate, so parseIntentExtras has to assign this list before the adapter is built for both
     * to see the same items.
     */
    List selectedMergeLists = new ArrayList();
    SwipeListBinding binding;
    ScannerDBHelper dbHelper;
    AppPrefs settingsManager;
    String userId, docDir;
    private Typeface robotoMedium;
    /**
     * Single worker that MergeSuccessOpener uses for the recent-doc widget update.
     */
    ExecutorService executor;
    private OnItemMoveListener moveListener;
    private boolean itemMoved = false;
    /**
     * Taken from ListenerRegistry when the screen is created and notified just before the name
     * popup opens.
     */
    private ListenerRegistry.CloseListener pendingTask;
    /**
     * Set from the extras; MergeSuccessOpener takes its extra steps only when this equals
     * DocOperation.MERGE_DOC.
     */
    DocOperation docOperatorStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        dbHelper = new ScannerDBHelper(this);
        settingsManager = AppPrefs.getInstance(this);
        userId = settingsManager.getUserId();

        executor = Executors.newSingleThreadExecutor();
        // MergeTask builds every PDF and page-image path by appending a file name to this folder,
        // which is why it ends with a slash.
        docDir = context.getExternalFilesDir("") + "/MyTinyScan/Doc/";
        binding = SwipeListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        adapter = new MergeAdapter(this, selectedMergeLists, screenWidth, screenHeight);
        binding.recyclerView.setAdapter(adapter);
       ViewUtils.setupRootView(binding.getRoot());
       moveListener = new OnItemMoveListener() {
           @Override
           public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
               itemMoved = true;
               int fromPosition = srcHolder.getAdapterPosition();
               int toPosition = targetHolder.getAdapterPosition();
               // getAdapterPosition() is negative (RecyclerView.NO_POSITION) for a holder without
               // a current position, and refusing the move keeps the list and the adapter in step.
               if (toPosition < 0 || fromPosition < 0) {
                   return false;
               }
               // A drag fires this once per step. Moving the first item two places down swaps 0
               // and 1, then 1 and 2, so the former second item becomes the new merge target.
               Collections.swap(selectedMergeLists, fromPosition, toPosition);
               adapter.notifyItemMoved(fromPosition, toPosition);
               return true;
           }

           @Override
           public void onItemDismiss(RecyclerView.ViewHolder myViewHolder) {
           }
       };
        MyLinealayoutManager myLayoutManager = new MyLinealayoutManager(this);
        binding.recyclerView.setLayoutManager(myLayoutManager);
        binding.recyclerView.setNestedScrollingEnabled(true);
        binding.recyclerView.setOnItemMoveListener(moveListener);
        // Long-press drags go through moveListener; its onItemDismiss is empty, so a dismiss
        // gesture leaves the list unchanged.
        binding.recyclerView.setLongPressDragEnabled(true);

        binding.emptyText.setOnClickListener(this);
        binding.emptyImage.setOnClickListener(this);
        robotoMedium = AppUtils.getRobotoMedium(context);
        binding.emptyText.setTypeface(robotoMedium);
        pendingTask = ListenerRegistry.getInstance().getCloseListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MergeSuccessOpener checks isShutdown() on this executor, so a merge that outlives the
        // screen switches to execute() for the widget update.
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            // The empty image closes the screen; the empty text first notifies pendingTask and
            // then opens the name popup.
            case R.id.nz_empty_image:
                finish();

                    break;
            case R.id.nz_empty_text:
                if (pendingTask != null) {
                    pendingTask.onClose();
                }
                showMergePopup();
                break;
        }
    }

    @Override
    public void parseIntentExtras(Bundle bundle) {
        // With a null bundle the list stays empty, yet showMergePopup and MergeTask read item 0,
        // so at least one item is needed.
        if (bundle != null) {
            selectedMergeLists = (List) bundle.getSerializable("select_merge_lists");
            docOperatorStatus = (DocOperation) bundle.getSerializable("docOperatorStatus");
        }

    }
    private void showMergePopup() {

        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.poup_rename, null);
        popupWindow.setContentView(popupView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE and ALWAYS_VISIBLE opens the keyboard
        // and resizes the window so the field stays above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText ev_rename = popupView.findViewById(R.id.name_edit);
        final TextView tv_cancel = popupView.findViewById(R.id.cancel_text);
        final TextView tv_ok = popupView.findViewById(R.id.ok_text);
        final TextView titire = popupView.findViewById(R.id.title_text);

        titire.setText(getResources().getString(R.string.merge_pdf));
        tv_ok.setText(getResources().getString(R.string.done_text));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        ev_rename.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The field starts with the first doc's getAuthor(). MergeTask checks the typed text
        // against the getAuthor() values of the selection to decide whether an existing name may
        // be reused.
        ev_rename.setText(((DocumentInfo)selectedMergeLists.get(0)).getAuthor());
        ev_rename.requestFocus();

        popupWindow.showAtLocation(binding.getRoot(), Gravity.BOTTOM,0,0);

        AccountDialogs.dimBackgroundWhile(popupWindow, this);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onCancelPopup(popupWindow,v);
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             onConfirmRename(ev_rename,popupWindow,v);
            }
        });

    }

    private void onCancelPopup(PopupWindow popupWindow,View view){
        toggleKeyboard();
        popupWindow.dismiss();
    }

    private void onConfirmRename(EditText evRename, PopupWindow popupWindow,View view){
        String name = evRename.getText().toString().trim();
        // A blank or whitespace-only name shows a toast and keeps the popup open; nothing is
        // merged.
        if (name.equals("")) {
            showToast(getResources().getString(R.string.document_name_limit2));
            return;
        }
        popupWindow.dismiss();
        // The dialog stays up until MergeSuccessOpener or MergeErrorNotifier dismisses it. Because
        // it is cancelable, the user can close it while the merge keeps running.
        Dialog dialog = DialogUtils.createDialog(context, "sf");
        dialog.show();
        dialog.setCancelable(true);
        // docName is the first doc's name, captured now. MergeTask writes it as the doc_id of
        // every moved page, and the editor is opened on it. docSetting supplies that editor's
        // folder id.
        final String docName = ((DocumentInfo)selectedMergeLists.get(0)).getName();
        final DocSetting docSetting = dbHelper.getDoc(docName);
        Runnable newRunable = new MergeTask(this, evRename, dialog, docName, docSetting);

        // The merge runs on a new plain thread rather than on executor, so onDestroy's shutdown
        // does not stop it.
        Thread thread = new Thread(newRunable);
        thread.start();

    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This flips the soft keyboard's state instead of only hiding it, closing the keyboard the
        // popup opened.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    public void showToast(final String meg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ToastBuilder(context, meg).show();
            }
        });
    }

}
