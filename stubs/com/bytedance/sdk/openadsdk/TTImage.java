// Stand-in for the Pangle ad SDK's ad image: only the members the callers read.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    boolean isValid();

    String getImageUrl();
}
