/*
 * Records a visit to the diary with the given id on the server. A success is only logged, and
 * failures are printed without telling the user or the caller.
 */
package com.melratec.mate.utils;

import android.util.Log;

import com.melratec.mate.network.RetrofitHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VisitUtils{
    public void visit(String id){
        RetrofitHelper.getUserApi().visit(id, "diary")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        Log.d("visit", "visit success");
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }
}
