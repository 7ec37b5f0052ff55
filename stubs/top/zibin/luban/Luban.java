// Stand-in for the Luban image compressor: off the main thread, halves each image while its shorter side stays at least 1280px, turns it upright and writes it as a quality-60 JPEG, reporting on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int TARGET_SHORT_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private int mIgnoreKb = 100;
        private String mTargetDir;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        /** Images of at most this many kilobytes are passed through uncompressed. */
        public Builder ignoreBy(int kb) {
            mIgnoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * In Luban, onStart is posted to the main thread once per image, and launching with no
         * images reports an error; here onStart runs once on the calling thread, and an empty list
         * gives nothing after it.
         */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (mListener != null) {
                mListener.onStart();
            }
            new Thread(() -> {
                for (String path : mPaths) {
                    try {
                        File file = compress(path);
                        main.post(() -> {
                            if (mListener != null) {
                                mListener.onSuccess(file);
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> {
                            if (mListener != null) {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if ((mPredicate != null && !mPredicate.apply(path)) || source.length() <= mIgnoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("Cannot read image " + path);
            }
            // Luban chooses its sample size from the long side and the aspect ratio; this stub
            // only doubles the sample size while the short side stays at least 1280 pixels.
            int shortSide = Math.min(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (shortSide / (options.inSampleSize * 2) >= TARGET_SHORT_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + path);
            }
            int degrees = rotationOf(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotated;
            }
            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            dir.mkdirs();
            File target = File.createTempFile("luban_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static int rotationOf(String path) throws IOException {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
