/*
 * Process-wide holder, created lazily on the first getInstance call, that lets separate screens
 * reach each other's callbacks. Selection and page listeners are kept in collections that many
 * parties can join and leave, while result, export, delete, close, share and refresh each have one
 * slot that the latest setter overwrites. Callers fetch listeners through the getters and invoke
 * them themselves; the registry never calls any listener.
 */
package com.obrevio.maintab;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListenerRegistry {
    /**
     * Single shared instance; getInstance is the only place it is created.
     */
    private static ListenerRegistry instance;

    /**
     * HashSet: adding the same listener twice keeps one entry, and iteration order is not defined.
     */
    private Set selectionListeners = new HashSet();

    /**
     * ArrayList: keeps registration order and allows duplicates; remove drops only the first
     * matching entry.
     */
    private List pageListeners = new ArrayList();

    /**
     * Single-slot listeners start null and stay null until their setter runs, so these getters can
     * return null.
     */
    private ResultListener resultListener;

    private ExportListener exportListener;

    private DeleteListener deleteListener;

    private CloseListener closeListener;

    private ShareListener shareListener;

    private RefreshListener refreshListener;

    public ResultListener getResultListener() {
        return resultListener;
    }

    public ExportListener getExportListener() {
        return exportListener;
    }

    public DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void addSelectionListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    /**
     * Returns the live set, not a copy: changes made through it change the registry.
     */
    public Set getSelectionListeners() {
        return selectionListeners;
    }

    public void addPageListener(PageListener listener) {
        pageListeners.add(listener);
    }

    public void removePageListener(PageListener listener) {
        pageListeners.remove(listener);
    }

    public List getPageListeners() {
        return pageListeners;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setExportListener(ExportListener exportListener) {
        this.exportListener = exportListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }


    public interface PageListener {
        void onPrimary();

        void onSecondary();

    }

    public interface SelectionListener {
        void onSelect();
    }

    public interface ShareListener {
        void onShare();
    }


    public interface CloseListener {
        void onClose();
    }

    public interface RefreshListener {
        void onRefresh();
    }


    public interface ResultListener {
        void onResult(int requestCode,String lastPage);
    }


    public interface DeleteListener {
        void onDelete();
    }


    public interface ExportListener {
        void onExport();
    }

    /**
     * No field or accessor here holds a MenuController or ScanRequestListener; these two
     * interfaces are only declared.
     */
    public interface MenuController {
        void onDocumentsAvailable();
    }

    public interface ScanRequestListener {
        void onScanRequested();
    }

}
