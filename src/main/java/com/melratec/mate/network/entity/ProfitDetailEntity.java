package com.melratec.mate.network.entity;

import java.util.List;

/**
 * The artist's income: the totals and one row per date or per template. Amounts are in fen and
 * arrive as text.
 */
public class ProfitDetailEntity {
    private String reCode;
    private DataBean data;

    public String getReCode() {
        return reCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String busCode;
        private String busMsg;
        private IncomeListBean incomeDetail;
        private List<IncomeListBean> incomeList;

        public String getBusCode() {
            return busCode;
        }

        public String getBusMsg() {
            return busMsg;
        }

        /**
         * The totals have the income and count of a row, so they share its type.
         */
        public IncomeListBean getIncomeDetail() {
            return incomeDetail;
        }

        public List<IncomeListBean> getIncomeList() {
            return incomeList;
        }

        public static class IncomeListBean {
            private String info;
            private String income;
            private String count;

            public String getInfo() {
                return info;
            }

            public String getIncome() {
                return income;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
