/*
 * Empty marker that HomeFragment appends after a full page of products.
 */
package com.lanterel.lend.ui.home.bean;

public class HomeFooterBean {
}
