/*
 * Describes one zone entry from the zone request. HomeFragment adds each entry to its list
 * directly, after the banner wrapper.
 */
package com.lanterel.lend.ui.home.bean;

import java.util.List;

public class JinGangBean {
    public int clickPosition = 0;
    public String dynamicPicture;
    public String labelBackgroundImg;
    public String linkUrl;
    public long modifyTime;
    public List<ProductDetail> productList;
    public String zoneId;
    public String zoneName;

    public class ProductDetail {
        public String productId;
        public String productName;
        public String url;
    }
}
