package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A popup ad (api/quotesAdsense/show, seats 5 and 7).
 */
public class GradeShowBean implements Serializable {
    public String images;
    public String url;
}
