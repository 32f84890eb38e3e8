package com.quatetro.phplogin.bean;

import java.io.Serializable;

/**
 * One step of a math solution or graph: its LaTeX text or an image.
 */
public class Solution implements Serializable {
    private String latex;
    private String image_url;

    public String getLatex() {
        return latex;
    }

    public String getImage_url() {
        return image_url;
    }
}
