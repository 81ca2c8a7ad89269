// Stand-in for SmartRefreshLayout 1.x: how a footer moves; Translate = it moves in with the content.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Scale, FixedBehind and FixedFront.
 */
public enum SpinnerStyle {
    Translate
}
