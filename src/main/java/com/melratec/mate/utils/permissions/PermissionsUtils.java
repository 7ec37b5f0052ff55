/*
 * Checks runtime permissions for an Activity and reports success through one static listener.
 * checkPermissions stores the listener and builds a checker from DiaryApplication.getContext(). If
 * nothing is lacking, it calls getSucceed at once; otherwise it asks the system for the
 * permissions with request code 0. The Activity must forward its own onRequestPermissionsResult to
 * the static method of the same name. That method calls the stored listener only when the code
 * matches and no result is denied. startAppSettings opens the system details page for this app.
 */
package com.melratec.mate.utils.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.utils.CustomToask;

/**
 * 描述：权限请求工具类
 */
public class PermissionsUtils {
    /**
     * A new instance replaces this on every checkPermissions call, so it always reflects the most
     * recent check.
     */
    private static PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Passed to ActivityCompat.requestPermissions and compared in onRequestPermissionsResult, so
     * both sides must use this same value or the result is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Shared by all callers: each checkPermissions call overwrites it, so a later check replaces
     * the listener that a still-pending request will notify.
     */
    public static PermissionsListener mPermissionsListener;

    /**
     * 检查权限
     *
     * @param activity  上下文
     */
    public static void checkPermissions(Activity activity, PermissionsListener mPermissionsListener,
                                        String... permissions) {
        // A null listener or activity makes the call a silent no-op, with no request made and no
        // callback fired.
        if(mPermissionsListener == null || activity == null) {
            return ;
        }
        PermissionsUtils.mPermissionsListener = mPermissionsListener;
        mPermissionsChecker = new PermissionsChecker(DiaryApplication.getContext());
        // 缺少权限时, 请求权限
        if (mPermissionsChecker.lacksPermissions(permissions)) {
            if (mPermissionsChecker.lacksPermissions(permissions)) {
                requestPermissions(activity, permissions);
            } else {
                allPermissionsGranted();
            }
        } else {
            // Nothing is lacking, so success is reported synchronously, before checkPermissions
            // returns.
            PermissionsUtils.mPermissionsListener.getSucceed();
        }
    }

    /**
     * 权限申请结果回调
     *
     * @param activity 上下文
     * @param requestCode  权限申请的请求码
     * @param permissions  权限列表，弃用参数
     * @param grantResults 权限结果，0 成功 -1 拒绝
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // If any entry is denied, nothing is called, because the listener interface has only a
        // success callback.
        if (requestCode == PERMISSION_REQUEST_CODE &&
                hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        }
    }

    /**
     * 显示提示对话框
     */
    private static void showMissingPermissionDialog(final Activity activity) {
       try {
           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
           builder.setTitle("帮助");
           builder.setMessage("当前应用缺少必要权限。\n请点击 \"setting_new \" - " +
                   " \"权限\" - \"打开所需权限\" \n最后点击两次后退按钮，即可返回。");
           // 拒绝, 提示无法使用该功能
           builder.setNegativeButton("退出",
                   new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           CustomToask.showToastInThread("没有此权限,无法开启这个功能");
                           builder.create().dismiss();
                       }
                   });
           builder.setPositiveButton("setting_new",
                   new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           startAppSettings(activity);
                           builder.create().dismiss();
                       }
                   });
           builder.setCancelable(false);
           builder.show();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * 启动应用的设置
     */
    public static void startAppSettings(Activity activity) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details-settings action needs the package scheme followed by this app's package name
        // to open this app's own page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 含有全部的权限
     *
     * @param grantResults 具体的授权结果
     * @return boolean
     */
    private static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty grantResults array never enters the loop, so it returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全部权限已授予
     */
    private static void allPermissionsGranted() {
        // Does nothing when no listener has been stored yet.
        if(mPermissionsListener != null) {
            mPermissionsListener.getSucceed();
        }
    }

    /**
     * 请求没有授过的权限
     *
     * @param activity 上下文
     * @param permissions 权限列表
     */
    private static void requestPermissions(Activity activity, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * Success-only callback, with no method for denial.
     */
    public interface PermissionsListener {
         void getSucceed();
    }
}
