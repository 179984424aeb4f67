/*
 * Pairs a province name with its list of CityModel entries, both in plain public fields.
 */
package com.tj.dasheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of assets/province_data.xml.
 */
public class ProvinceModel implements Serializable {
    public String name;
    public List<CityModel> cityList;
}
