// Stand-in for PdfiumAndroid's PdfiumCore (com.shockwave.pdfium): pdfium is native-only, so this
// hands on to PDFBox 2.0 (org.apache.pdfbox): it opens the document, gives the page count and page
// sizes in points, and renders a page into an android Bitmap by drawing it into a BufferedImage
// and copying the pixels with Bitmap.setPixels.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PdfiumCore {
    public PdfiumCore(Context context) {
    }

    /** Reads the whole file behind the descriptor; the caller still closes the descriptor. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        return new PdfDocument(PDDocument.load(in));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PDFBox needs no page to be opened; this only checks that the page exists. */
    public void openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
    }

    private static boolean turned(PDPage page) {
        return page.getRotation() % 180 != 0;
    }

    /** Width in points (1/72 inch) as the page shows, turned by its rotation. */
    public int getPageWidth(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return Math.round(turned(page) ? box.getHeight() : box.getWidth());
    }

    public int getPageHeight(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return Math.round(turned(page) ? box.getWidth() : box.getHeight());
    }

    /** Draws the page on white, scaled to drawSizeX x drawSizeY, at (startX, startY) in the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page with the background colour before drawing it.
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, drawSizeX, drawSizeY);
        try {
            // One renderer is not safe for several threads at once.
            synchronized (doc) {
                graphics.scale((double) drawSizeX / getPageWidth(doc, pageIndex),
                        (double) drawSizeY / getPageHeight(doc, pageIndex));
                doc.renderer.renderPageToGraphics(pageIndex, graphics);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Page " + pageIndex + " could not be rendered", e);
        } finally {
            graphics.dispose();
        }
        int left = Math.max(startX, 0);
        int top = Math.max(startY, 0);
        int width = Math.min(startX + drawSizeX, bitmap.getWidth()) - left;
        int height = Math.min(startY + drawSizeY, bitmap.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = image.getRGB(left - startX, top - startY, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, left, top, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
