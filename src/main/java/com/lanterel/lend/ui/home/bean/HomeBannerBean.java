/*
 * Wraps the banner list so HomeFragment adds all banners as one list item.
 */
package com.lanterel.lend.ui.home.bean;

import java.util.List;

public class HomeBannerBean {

    public  List<HomeBanner> homeBannerList;

}
