package app.util;

import android.content.Context;
import android.graphics.Color;

import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.obrevio.data.WatermarkStyle;

import java.io.File;
import java.io.FileOutputStream;

import app.listener.PathCallback;

/**
 * Stamps the anti-counterfeit text from the settings diagonally across every page of a PDF and
 * writes the result, under the same file name, into outputDir. The text size and opacity come
 * from the settings (0-100), the colour from the style. The callback gets the new file's path;
 * it is not called when the PDF cannot be read or written.
 */
public class PdfWatermarker {

    public void apply(Context context, String pdfPath, String outputDir, WatermarkStyle style, PathCallback callback) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        String text = prefs.getAntiFString();
        float fontSize = Math.max(1, prefs.getAntiFSize());
        float opacity = Math.max(0, Math.min(100, prefs.getAntiFAlpha())) / 100f;
        int color = style.getBottom();
        File dir = new File(outputDir);
        dir.mkdirs();
        File output = new File(dir, new File(pdfPath).getName());
        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            reader = new PdfReader(pdfPath);
            out = new FileOutputStream(output);
            PdfStamper stamper = new PdfStamper(reader, out);
            BaseFont font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED);
            PdfGState state = new PdfGState();
            state.setFillOpacity(opacity);
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                Rectangle size = reader.getPageSizeWithRotation(page);
                PdfContentByte over = stamper.getOverContent(page);
                over.saveState();
                over.setGState(state);
                over.beginText();
                over.setFontAndSize(font, fontSize);
                over.setRGBColorFill(Color.red(color), Color.green(color), Color.blue(color));
                over.showTextAligned(Element.ALIGN_CENTER, text, size.getWidth() / 2, size.getHeight() / 2, 45);
                over.endText();
                over.restoreState();
            }
            stamper.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
                output.delete();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (callback != null) {
            callback.onResult(output.getAbsolutePath());
        }
    }
}
