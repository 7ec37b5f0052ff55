// Stand-in for the X5 chrome client interface: only the full-screen video callback type the callers keep.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
