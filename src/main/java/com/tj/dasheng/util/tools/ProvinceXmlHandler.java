package com.tj.dasheng.util.tools;

/*
 * Format of assets/province_data.xml, read by RegionDataManager through this handler:
 *
 *   <root>
 *     <province name="北京市">
 *       <city name="北京市">
 *         <district name="东城区" zipcode="100010"/>
 *         ...
 *       </city>
 *       ...
 *     </province>
 *     ...
 *   </root>
 *
 * Elements province, city and district, each with the attribute name; district also has zipcode.
 * The root element's name is free. Provinces and cities keep the file's order. Districts are
 * allowed but not kept: nothing in the app reads them.
 */

import com.tj.dasheng.entity.CityModel;
import com.tj.dasheng.entity.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler building the province list, each province with its cities.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel currentProvince;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        provinceList = new ArrayList<>();
        currentProvince = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        String element = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(element)) {
            currentProvince = new ProvinceModel();
            currentProvince.name = attributes.getValue("name");
            currentProvince.cityList = new ArrayList<>();
            provinceList.add(currentProvince);
        } else if ("city".equals(element) && currentProvince != null) {
            CityModel city = new CityModel();
            city.name = attributes.getValue("name");
            currentProvince.cityList.add(city);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String element = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(element)) {
            currentProvince = null;
        }
    }
}
