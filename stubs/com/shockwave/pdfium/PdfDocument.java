// Stand-in for PdfiumAndroid's PdfDocument (com.shockwave.pdfium): pdfium is native-only, so an
// open document here is a PDFBox document (org.apache.pdfbox) with its renderer.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }
}
