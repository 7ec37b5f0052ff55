// Stand-in for the Pangle ad SDK's dislike menu: only the callback type the callers implement.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
