// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout: a working replacement written for this project
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its header creators see it. */
public interface RefreshLayout {
    /** Resolves the colour resources and hands them to the header as its primary colours. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
