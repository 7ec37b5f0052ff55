// Stand-in for the GDT ad SDK's requested ad size: accepted and not kept, since no ad is ever served.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
