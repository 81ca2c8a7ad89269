package com.lanterel.lend.ui.main.bean;

/**
 * App parameters of a channel: review "0" with the installed version means the app is in review.
 */
public class ReviewBean {
    /**
     * A string: "0" is compared as text.
     */
    public String review;
    public String version;
}
