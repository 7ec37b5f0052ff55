// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle: a working replacement written for this project
package com.scwang.smartrefresh.layout.constant;

/** How a header moves while pulled; Translate moves it along with the content. */
public enum SpinnerStyle {
    Translate
}
