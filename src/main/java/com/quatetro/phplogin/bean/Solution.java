package com.quatetro.phplogin.bean;

/**
 * One step of a math solution or graph: its LaTeX text or an image.
 */
public class Solution {
    private String latex;
    private String image_url;

    public String getLatex() {
        return latex;
    }

    public String getImage_url() {
        return image_url;
    }
}
