package com.quatetro.phplogin.bean;

import java.util.List;

/**
 * One version note of getVersionMsg.php; boldWords are the words of intro shown in bold.
 */
public class WhatsNewBean {
    public String id;
    public String version;
    public String publishTime;
    public String title;
    public String intro;
    public List<String> boldWords;
    public String image;
}
