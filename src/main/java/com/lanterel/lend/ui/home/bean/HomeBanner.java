/*
 * Holds one banner entry's display and link fields, plus the homeBannerList it inherits.
 */
package com.lanterel.lend.ui.home.bean;

public class HomeBanner  extends HomeBannerBean {

    public String bannerId;
    public String image;
    public String sort;
    public String title;
    public String url;
    public String bannerType;


}
