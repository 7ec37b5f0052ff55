// Stand-in for the GDT ad SDK's express ad view: only the type the callers pool; no instance is ever served.
package com.qq.e.ads.nativ;

public class NativeExpressADView {

    public void destroy() {
    }
}
