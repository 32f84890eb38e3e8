package app.util;

/**
 * FileHelper under the name the document screen uses for writing a document's PDF.
 */
public abstract class PdfExporter extends FileHelper {
}
