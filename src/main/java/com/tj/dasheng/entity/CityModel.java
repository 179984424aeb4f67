package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A city of assets/province_data.xml.
 */
public class CityModel implements Serializable {
    public String name;
}
