// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): the original draws with
// the native pdfium; this View renders the pages through the PdfiumCore stand-in (PDFBox) on a
// background thread and draws them one below the other at the view's width, scrolled by dragging.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {
    /** Pages are rendered at 1.5 pixels per point and scaled to the view's width when drawn. */
    private static final float RENDER_SCALE = 1.5f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<Bitmap> pages = new ArrayList<>();
    private Configurator shown;
    private int spacingPx;
    private int currentPage;
    private float lastTouchY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private float pageHeight(Bitmap page) {
        return (float) page.getHeight() * getWidth() / page.getWidth();
    }

    private float contentHeight() {
        float height = 0;
        for (Bitmap page : pages) {
            height += pageHeight(page) + spacingPx;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = 0;
        for (Bitmap page : pages) {
            float height = pageHeight(page);
            canvas.drawBitmap(page, null, new Rect(0, Math.round(top), getWidth(), Math.round(top + height)), null);
            top += height + spacingPx;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a one-finger drag scrolls this stub, with no fling and no pinch or double-tap
            // zoom, unlike AndroidPdfViewer's PDFView, which flings and zooms on pinch and double
            // tap.
            scrollToY(getScrollY() + Math.round(lastTouchY - event.getY()));
            lastTouchY = event.getY();
        }
        return true;
    }

    private void scrollToY(int y) {
        int max = Math.max(0, Math.round(contentHeight()) - getHeight());
        scrollTo(0, Math.max(0, Math.min(y, max)));
        if (shown == null || pages.isEmpty()) {
            return;
        }
        if (shown.onPageScroll != null) {
            shown.onPageScroll.onPageScrolled(currentPage, max == 0 ? 0 : (float) getScrollY() / max);
        }
        float top = 0;
        int page = 0;
        while (page < pages.size() - 1 && top + pageHeight(pages.get(page)) + spacingPx <= getScrollY()) {
            top += pageHeight(pages.get(page)) + spacingPx;
            page++;
        }
        if (page != currentPage) {
            currentPage = page;
            if (shown.onPageChange != null) {
                shown.onPageChange.onPageChanged(page, pages.size());
            }
        }
    }

    private void show(Configurator configurator, List<Bitmap> rendered) {
        shown = configurator;
        pages = rendered;
        spacingPx = Math.round(configurator.spacing * getResources().getDisplayMetrics().density);
        currentPage = -1;
        if (configurator.onLoad != null) {
            configurator.onLoad.loadComplete(rendered.size());
        }
        float top = 0;
        for (int i = 0; i < Math.min(configurator.defaultPage, rendered.size()); i++) {
            top += pageHeight(rendered.get(i)) + spacingPx;
        }
        scrollToY(Math.round(top));
        invalidate();
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private int spacing;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;
        private OnPageScrollListener onPageScroll;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** PDFBox draws the annotations with the page in any case. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            this.onPageScroll = listener;
            return this;
        }

        /** Renders every page on a background thread, then shows them on the main thread. */
        public void load() {
            PdfiumCore core = new PdfiumCore(getContext());
            // This stub renders every page whole into memory before any page shows, unlike
            // AndroidPdfViewer, which renders only the visible parts of pages as they scroll into
            // view.
            new Thread(() -> {
                List<Bitmap> rendered = new ArrayList<>();
                try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
                    PdfDocument document = core.newDocument(fd);
                    try {
                        for (int i = 0; i < core.getPageCount(document); i++) {
                            int width = Math.round(core.getPageWidth(document, i) * RENDER_SCALE);
                            int height = Math.round(core.getPageHeight(document, i) * RENDER_SCALE);
                            Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                            try {
                                core.renderPageBitmap(document, page, i, 0, 0, width, height);
                            } catch (RuntimeException e) {
                                int index = i;
                                mainHandler.post(() -> {
                                    if (onPageError != null) {
                                        onPageError.onPageError(index, e);
                                    }
                                });
                            }
                            rendered.add(page);
                        }
                    } finally {
                        core.closeDocument(document);
                    }
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        if (onError != null) {
                            onError.onError(e);
                        }
                    });
                    return;
                }
                mainHandler.post(() -> show(this, rendered));
            }, "pdfview-load").start();
        }
    }
}
