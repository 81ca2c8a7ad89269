package com.lanterel.lend.utils;

import java.util.HashMap;

/**
 * Query parameters of an address, name to decoded value; filled by UrlParser.
 */
public class UrlParams extends HashMap<String, String> {
}
