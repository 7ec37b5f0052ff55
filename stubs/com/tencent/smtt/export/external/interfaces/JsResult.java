// Stand-in for the X5 JavaScript dialog result: the callers only hand it back to the default handling, where the system web view answers the dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
