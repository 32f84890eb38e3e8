// Stand-in for AndroidPdfViewer's OnPageErrorListener (com.github.barteksc.pdfviewer.listener): told when one page could not be rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
