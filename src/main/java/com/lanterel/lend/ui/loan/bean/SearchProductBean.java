/*
 * Holds the search-bar results that searchProducts receives; each entry carries an image, name,
 * URL, id and label.
 */
package com.lanterel.lend.ui.loan.bean;

import java.util.List;

public class SearchProductBean {

    public List<SearchProduct> searchBarList;

    public class SearchProduct {
        public String productImg;
        public String productName;
        public String productUrl;
        public String productId;
        public String productLabel;
    }
}
