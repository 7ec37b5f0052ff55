// Stand-in for com.scwang.smartrefresh.layout.api.RefreshKernel: a working replacement written for this project
package com.scwang.smartrefresh.layout.api;

/** The layout as handed to a header when it is initialized. */
public interface RefreshKernel {
}
