// Stand-in for AndroidPdfViewer's OnPageChangeListener (com.github.barteksc.pdfviewer.listener): told when another page comes to the top of the view.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
