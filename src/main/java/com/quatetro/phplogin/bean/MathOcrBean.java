package com.quatetro.phplogin.bean;

/**
 * What ocr_detection.php answers for a photo of a formula: its LaTeX and the id to ask for the
 * solution with.
 */
public class MathOcrBean {
    private String latex;
    private String calculateId;

    public String getLatex() {
        return latex;
    }

    public String getCalculateId() {
        return calculateId;
    }
}
