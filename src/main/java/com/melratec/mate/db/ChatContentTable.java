/*
 * ORMLite entity for the chatcontent table: each public field is a column of the same name, and
 * rows are built either through the full constructor or by ORMLite when reading.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One chat message; chat_index orders the messages between chatuserid and myuserid.
 */
@DatabaseTable(tableName = "chatcontent")
public class ChatContentTable {

    /**
     * Left at 0 by the full constructor; ORMLite fills it in on insert because generatedId is set.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String roomId;

    @DatabaseField
    public int chat_index;

    @DatabaseField
    public String username;

    @DatabaseField
    public String userimg;

    @DatabaseField
    public String chatuserid;//聊天人id

    @DatabaseField
    public String fromuserid;//发送人id

    @DatabaseField
    public String myuserid;//本人id

    @DatabaseField
    public String addtime;

    @DatabaseField
    public String content;

    @DatabaseField
    public int state;

    @DatabaseField
    public String msg;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public ChatContentTable() {

    }

    /**
     * Copies every column except table_id by position, so swapping two String arguments at a call
     * site compiles but fills the wrong columns.
     */
    public ChatContentTable(String roomId, int chat_index, String username, String userimg, String chatuserid,
                            String fromuserid, String myuserid, String addtime, String content, int state, String msg) {
        this.roomId = roomId;
        this.chat_index = chat_index;
        this.username = username;
        this.userimg = userimg;
        this.chatuserid = chatuserid;
        this.fromuserid = fromuserid;
        this.myuserid = myuserid;
        this.addtime = addtime;
        this.content = content;
        this.state = state;
        this.msg = msg;
    }
}
