package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * One past guess (api/financial/guessList): guessStatus "0" guessed up, "1" down; result is the
 * outcome text and points what it earned.
 */
public class GuessHistoryBean implements Serializable {
    public String title;
    public String guessStatus;
    public String result;
    public String points;
    public String createTime;
}
