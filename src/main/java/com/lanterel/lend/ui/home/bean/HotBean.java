/*
 * Empty marker that HomeFragment appends after the loan item and before the products.
 */
package com.lanterel.lend.ui.home.bean;

public class HotBean {
}
