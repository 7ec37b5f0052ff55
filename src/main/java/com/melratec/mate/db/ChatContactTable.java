/*
 * ORMLite row for a chat contact entry: a room id, the other user's name, image and id, the local
 * user's id, a time string, content text and a message count.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chatcontact")
public class ChatContactTable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String roomId;

    @DatabaseField
    public String username;

    @DatabaseField
    public String userimg;

    @DatabaseField
    public String chatuserid;//聊天人id

    @DatabaseField
    public String myuserid;//本人id

    @DatabaseField
    public String addtime;

    @DatabaseField
    public String content;

    /**
     * Message count kept as an int column; the constructor sets it directly and nothing here
     * changes it.
     */
    @DatabaseField
    public int msgnum;

    public ChatContactTable() {

    }

    public ChatContactTable(String roomId, String username, String userimg, String chatuserid,
                            String myuserid, String addtime, String content, int msgnum) {
        this.roomId = roomId;
        this.username = username;
        this.userimg = userimg;
        this.chatuserid = chatuserid;
        this.myuserid = myuserid;
        this.addtime = addtime;
        this.content = content;
        this.msgnum = msgnum;
    }

}
