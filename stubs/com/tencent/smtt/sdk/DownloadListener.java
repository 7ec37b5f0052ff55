// Stand-in for the X5 download listener: the platform's android.webkit.DownloadListener under the X5 name.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
