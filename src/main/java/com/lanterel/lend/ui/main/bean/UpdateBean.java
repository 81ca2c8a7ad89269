package com.lanterel.lend.ui.main.bean;

/**
 * Newest app version: code is the version code, forcedUpdate "1" makes the update mandatory.
 */
public class UpdateBean {
    /**
     * A string, so "10" sorts before "9" as text; numeric comparison needs parsing.
     */
    public String code;
    public String versionNumber;
    public String downloadUrl;
    public String forcedUpdate;
    public String changeDesc;
    public String md5;
}
