/*
 * Response model whose data describes one music item by id, name, playurl and musicres.
 */
package com.melratec.mate.network.entity;

public class BookMusicEntity {

    public DataBean data;
    public String reMsg;
    public String reCode;

    public static class DataBean {
        public String id;
        public String name;
        public String playurl;
        public String musicres;
    }
}
