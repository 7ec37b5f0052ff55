// Stand-in for the Luban OnCompressListener: told when compression starts, and given each resulting file or the error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
