package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 财经日历 (api/financial/list).
 */
public class HomeCalenderBean implements Serializable {
    public List<FinancialListBean> financialList;

    /**
     * One calendar event to guess on: guessStatus "0" up, "1" down, empty not yet guessed;
     * countDown is in seconds.
     */
    public static class FinancialListBean implements Serializable {
        public String id;
        public String title;
        public String url;
        public String guessStatus;
        public String high;
        public String low;
        public String totalnum;
        public String points;
        public String previous;
        public String consensus;
        public String actual;
        public String unit;
        public String status_name;
        public int countDown;
    }
}
