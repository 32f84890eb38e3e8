/*
 * Describes one shared file link: its id, file name, size, download address and an expired flag.
 */
package com.quatetro.phplogin.bean;

public class CShareLink {

    private String download_address;
    /**
     * False until set; the class holds no time from which to decide expiry itself.
     */
    private boolean expired;
    private String file_name;
    /**
     * file_size is a String, so no unit or numeric conversion is applied here.
     */
    private String file_size;
    private String link_id;

    public String getDownload_address() {
        return download_address;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getLink_id() {
        return link_id;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }
}
