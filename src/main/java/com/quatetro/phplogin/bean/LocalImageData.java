package com.quatetro.phplogin.bean;

/**
 * An image handed to the uploadFile server function: Base64 data, file name and type.
 */
public class LocalImageData {
    private String imageData;
    private String imageName;
    private String imageType;

    public String getImageData() {
        return imageData;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageType() {
        return imageType;
    }
}
