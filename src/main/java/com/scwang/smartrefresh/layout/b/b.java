/*
 * Listener callbacks for footer and header movement, combining the callbacks of d with the
 * state-change callback of e.
 */
package com.scwang.smartrefresh.layout.b;

/**
 * 刷新事件监听
 */
public interface b extends d, e {

    /**
     * Footer overloads take the footer type from the api package. The header overloads below take
     * the same arguments with the header type.
     */
    void a(com.scwang.smartrefresh.layout.api.d footer, float percent, int moveDistance, int totalFooterHeight,
           int footerExtendHeight);
    void a(com.scwang.smartrefresh.layout.api.d footer, int totalFooterHeight,
           int footerExtendHeight);
    void a(com.scwang.smartrefresh.layout.api.d footer, boolean freshing);

    void a(com.scwang.smartrefresh.layout.api.e header, float percent, int moveDistance, int totalHeaderHeight,
           int headerExtendHeight);
    void a(com.scwang.smartrefresh.layout.api.e header, int totalHeaderHeight,
           int headerExtendHeight);
    void a(com.scwang.smartrefresh.layout.api.e header, boolean freshing);

	/**
	 * Same arguments as the first footer and header overloads of a, but under a separate name, so
	 * an implementer must handle both.
	 */
	void b(com.scwang.smartrefresh.layout.api.d footer, float percent, int moveDistance, int totalFooterHeight,
		   int footerExtendHeight);
	void b(com.scwang.smartrefresh.layout.api.e header, float percent, int moveDistance, int totalHeaderHeight,
		   int headerExtendHeight);
}
