/*
 * Provides PDF helpers: a fixed palette of eight page colors, a comparator that orders page file
 * names by a three-character number, JSON parsers that turn watermark lists and "All"-type
 * anti-copy settings into objects, and in-place password encryption of a PDF with the com.lowagie
 * (iText-style) API. The palette and the comparator are shared static objects, and nothing else is
 * held between calls. encryptPdf writes the protected PDF back to the same path it was given,
 * using a renamed sibling file as its source while it writes.
 */
package com.obrevio.utiltools;

import app.util.AppUtils;
import app.util.JsonUtils;

import android.graphics.Color;

import com.obrevio.data.CropBounds;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.SingleWaterMark;
import com.google.common.reflect.TypeToken;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class PDFTools {

    /**
     * Colors are packed ARGB ints from Color.rgb, so every entry has alpha 255.
     */
    public static int[] pageColors = {
            Color.rgb(33, 33, 33), Color.rgb(255, 38, 18), Color.rgb(245, 127, 23),
            Color.rgb(252, 186, 2), Color.rgb(76, 175, 80), Color.rgb(0, 151, 167),
            Color.rgb(4, 117, 255), Color.rgb(213, 0, 249)};

    static Comparator pageComparator = new Comparator() {
        @Override
        public int  compare(Object o1,Object o2) {
            // Both arguments are cast to String, so any other element type throws
            // ClassCastException.
            return compareByPageNumber(( String)o1, ( String)o2);
        }

        // compares the three characters right before the four-character file extension
        public int  compareByPageNumber(String obj1, String obj2) {
            // For "scan_012.jpg" (length 12), substring(5, 8) gives "012". Names shorter than
            // seven characters throw StringIndexOutOfBoundsException.
            String str1 = obj1.substring(obj1.length() - 7, obj1.length() - 4);
            String str2 = obj2.substring(obj2.length() - 7, obj2.length() - 4);
            // The comparison is lexical, so ordering matches page order only when the numbers are
            // zero-padded to three digits. A name ending in "1000" is ordered by "000".
            return str1.compareTo(str2);
        }
    };


    public static ArrayList parseWaterMarks(String markjson) {
        // A null input gives null rather than an empty list.
        if (markjson == null) return null;

        // The Guava TypeToken keeps the element type List<SingleWaterMark> at runtime, so
        // JsonUtils can build typed items instead of generic maps.
        ArrayList marks = (ArrayList) JsonUtils.parseJsonType(markjson, new TypeToken<List<SingleWaterMark>>() {
        }.getType());
        return marks;
    }

    public static CropBounds parseAntiData(String antijson) {
        AntiData antiData = JsonUtils.parseJson(antijson, AntiData.class);
        if (antiData != null) {
            // Only type "All" produces bounds. Any other type, or JSON that parses to null,
            // returns null.
            if (antiData.getType().equals("All")) {
                CropBounds cropBounds = new CropBounds();
                cropBounds.setText(antiData.getText());
                cropBounds.setFontSize(antiData.getFont_size());
                cropBounds.setColor(AppUtils.parseColorArgb(antiData.getColor_str()));
                // The transparency value is narrowed to int by a cast.
                cropBounds.setTransparency((int) antiData.getTransparency());
                cropBounds.setLineSpace(antiData.getLine_space());
                cropBounds.setTypeface(antiData.getTypeface());
                cropBounds.setBold(antiData.getBold());
                return cropBounds;
            }
        }
        return null;
    }

    public static void encryptPdf(String file, String password) {

        File pdfFile;       // Existing PDF
        File secureFile = null;    // Temporary copy of the original PDF
        boolean moved = false;
        boolean done = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {

            pdfFile = new File(file);
            // Every ".pdf" in the path is replaced, so "a/doc.pdf" becomes "a/docsetpassword.pdf".
            // A path with no ".pdf" gets the suffix appended, which keeps the temporary name
            // distinct from the target.
            String securePath = file.replace(".pdf", "setpassword.pdf");
            if (securePath.equals(file)) securePath = file + "setpassword.pdf";
            secureFile = new File(securePath);

            // The original must be moved away first, because the output stream below truncates the
            // file at the original path.
            moved = pdfFile.renameTo(secureFile);

            fis = new FileInputStream(new File(secureFile.getPath()));
            fos = new FileOutputStream(new File(file));
            PdfReader reader = new  PdfReader(fis);
            PdfStamper stamper = new PdfStamper(reader, fos);

            // The same password bytes serve as both user and owner password, and printing is the
            // only permission granted.
            stamper.setEncryption(password.getBytes(), password.getBytes(),
                    PdfWriter.ALLOW_PRINTING,
                    true);
            // Closing the stamper is what writes the encrypted document to fos. Only after this
            // succeeds does the method count as done.
            stamper.close();
            done = true;

            secureFile.delete();

        } catch (Exception e) {
        } finally {
            try { if (fis != null) fis.close(); } catch (Exception ignored) { }
            try { if (fos != null) fos.close(); } catch (Exception ignored) { }
            // A PDF that could not be encrypted is not left under its name, where the callers
            // would hand it on unprotected; they leave out a file that is not there.
            if (!done) {
                new File(file).delete();
                if (moved) secureFile.delete();
            }
        }

    }
    // The callers name the two parsers by what they read.
    public static CropBounds parseCropBounds(String antijson) { return parseAntiData(antijson); }
    /**
     * All of these delegate unchanged, so they behave exactly like parseAntiData or
     * parseWaterMarks.
     */
    public static CropBounds parsePdfInfo(String antijson) { return parseAntiData(antijson); }
    public static CropBounds parseWatermark(String antijson) { return parseAntiData(antijson); }
    public static CropBounds parseWatermarkSetting(String antijson) { return parseAntiData(antijson); }
    public static CropBounds loadCropBounds(String antijson) { return parseAntiData(antijson); }
    public static ArrayList parseWatermarks(String markjson) { return parseWaterMarks(markjson); }
    public static ArrayList parseWatermarkItems(String markjson) { return parseWaterMarks(markjson); }
    public static ArrayList parseWatermarkList(String markjson) { return parseWaterMarks(markjson); }

    // The share screen keeps the password it encrypts with under the name shareSubject.
    public static void setPdfSubject(String file, String password) { encryptPdf(file, password); }
}
