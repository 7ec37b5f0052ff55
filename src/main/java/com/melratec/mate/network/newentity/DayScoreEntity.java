/*
 * Day score response holder with private fields and getters only: reCode, reMsg, busCode, busMsg
 * and a DataBean with points and score. It does not extend BaseEntity, so it declares its own
 * status fields.
 */
package com.melratec.mate.network.newentity;

public class DayScoreEntity {
    private String reCode;
    private String reMsg;
    private String busCode;
    private String busMsg;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public String getReMsg() {
        return reMsg;
    }

    public String getBusCode() {
        return busCode;
    }

    public String getBusMsg() {
        return busMsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A non-static inner class with getters only, so points and score are filled by whatever
     * writes the private fields directly, such as a JSON parser. Both read 0 when absent.
     */
    public class DataBean {

        private int points;
        private int score;

        public int getPoints() {
            return points;
        }

        public int getScore() {
            return score;
        }
    }
}
