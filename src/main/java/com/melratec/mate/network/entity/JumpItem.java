/*
 * Describes one navigation target through public fields that can be set either directly or through
 * the getters and setters, which read and write the same fields with no checks. The three
 * constructors differ only in how much they fill: the twelve-argument one leaves fullScreen at 0,
 * and none of them sets h5Type, isLookComment, msgtype, parentid or msgid, so those are assigned
 * afterwards.
 */
package com.melratec.mate.network.entity;

public class JumpItem {
    /**
     * h5Type has no accessor, so it is reachable only through the field itself.
     */
    public String h5Type;
    public String jumpid;
    public String cate;
    public String showtype;
    public String title;
    public String html;
    public String comtype;
    public String webtype;
    public String usertype;
    public String diaryid;
    public int isfinish;
    /**
     * The bean accessors for this flag are isGetDetail() and setGetDetail(boolean), so the getter
     * shares its name with the field.
     */
    public boolean isGetDetail;//跳转类型为00:全屏H5 ，用于规范第二次跳转行为
    public boolean isLookComment;
    public String msgtype;             //跳转必须 ,消息的数据类型 （02评论回复,03评论点赞,04评论被回复）
    public String parentid;        //跳转必须 ,消息Id,新增评论的id
    public String msgid;          //跳转必须 ,新增回复id，msgType为04，该字段才有值
    public int fullScreen;//新的强提醒需要新添加该字段,0:普通,1:全屏  -- 针对H5(webtype=121) 该字段是用来跳转是否刷新的
    public String path;

    public String getJumpid() {
        return jumpid;
    }

    public void setJumpid(String jumpid) {
        this.jumpid = jumpid;
    }

    public String getCate() {
        return cate;
    }


    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getComtype() {
        return comtype;
    }

    public void setComtype(String comtype) {
        this.comtype = comtype;
    }

    public String getWebtype() {
        return webtype;
    }

    public void setWebtype(String webtype) {
        this.webtype = webtype;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getDiaryid() {
        return diaryid;
    }

    public void setDiaryid(String diaryid) {
        this.diaryid = diaryid;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public boolean isGetDetail() {
        return isGetDetail;
    }

    public void setGetDetail(boolean getDetail) {
        isGetDetail = getDetail;
    }

    public boolean isLookComment() {
        return isLookComment;
    }

    public void setLookComment(boolean lookComment) {
        isLookComment = lookComment;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves every field at its default: null strings, 0 for isfinish and fullScreen, and false
     * for both flags.
     */
    public JumpItem() {

    }

    /**
     * Keeps fullScreen at 0; the thirteen-argument overload below is the only constructor that
     * sets a non-zero fullScreen.
     */
    public JumpItem(String jumpid, String cate, String showtype, String title, String html, String comtype, String webtype, String usertype, String diaryid, int isfinish, boolean isGetDetail, String path) {
        this.jumpid = jumpid;
        this.cate = cate;
        this.showtype = showtype;
        this.title = title;
        this.html = html;
        this.comtype = comtype;
        this.webtype = webtype;
        this.usertype = usertype;
        this.diaryid = diaryid;
        this.isfinish = isfinish;
        this.isGetDetail = isGetDetail;
        this.path = path;
    }

    /**
     * Repeats every assignment of the twelve-argument constructor and adds fullScreen, so the two
     * have to be kept in step when fields are added.
     */
    public JumpItem(String jumpid, String cate, String showtype, String title, String html, String comtype, String webtype, String usertype, String diaryid, int isfinish, boolean isGetDetail, String path, int fullScreen) {
        this.jumpid = jumpid;
        this.cate = cate;
        this.showtype = showtype;
        this.title = title;
        this.html = html;
        this.comtype = comtype;
        this.webtype = webtype;
        this.usertype = usertype;
        this.diaryid = diaryid;
        this.isfinish = isfinish;
        this.isGetDetail = isGetDetail;
        this.path = path;
        this.fullScreen = fullScreen;
    }

    /**
     * Second setter for isLookComment next to setLookComment; both assign the same field, so
     * either name works and the last call wins.
     */
    public void setIsLookComment(boolean isLookComment) {
        this.isLookComment = isLookComment;
    }

    /**
     * Writes the same msgtype field as setMsgtype; likewise setParentId and setMsgId below write
     * parentid and msgid, matching setParentid and setMsgid.
     */
    public void setMsgType(String msgType) {
        this.msgtype = msgType;
    }

    public void setParentId(String parentId) {
        this.parentid = parentId;
    }

    public void setMsgId(String msgId) {
        this.msgid = msgId;
    }
}
