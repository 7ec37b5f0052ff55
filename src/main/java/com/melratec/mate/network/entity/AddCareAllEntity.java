/*
 * Response model whose data is a list of empty DataBean objects, so only reCode, reMsg and the
 * list length carry information.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class AddCareAllEntity {


    public List<DataBean> data;
    public String reMsg;
    public String reCode;

    public static class DataBean {

    }
}
