/*
 * Singleton that parses the province_data.xml asset with ProvinceXmlHandler and keeps the result
 * in public fields. These are an array of province names, a map from each province name to its
 * city names, and the first province and its first city as the default selection. loadData must
 * run before the fields are read; until then the array and selections are null and the map is
 * empty.
 */
package com.tj.dasheng.region;

import android.content.Context;
import android.content.res.AssetManager;

import com.tj.dasheng.entity.CityModel;
import com.tj.dasheng.entity.ProvinceModel;
import com.tj.dasheng.util.tools.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class RegionDataManager {
	private static RegionDataManager instance = new RegionDataManager();

	public String selectedProvince;
	public String selectedCity;
	public String[] provinceNames;
	/**
	 * Keyed by province name, so two provinces with the same name keep only the later city list;
	 * repeated loadData calls overwrite entries without clearing the map.
	 */
	public Map<String, String[]> cityNamesByProvince = new HashMap<>();

	public static RegionDataManager getInstance() {
		return instance;
	}

	private RegionDataManager() {
	}


	public void loadData(Context context) {
		// 解析资源
		AssetManager asset = context.getAssets();

		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			parser.parse(input, handler);
			input.close();

			//初始化列表
			List<ProvinceModel> provinceList = handler.getProvinceList();
			if (null != provinceList && !provinceList.isEmpty()) {
				selectedProvince = provinceList.get(0).name;
				List<CityModel> cityList = provinceList.get(0).cityList;
				if (null != cityList && !cityList.isEmpty()) {
					selectedCity = cityList.get(0).name;
				}
			}

			provinceNames = new String[provinceList.size()];
			// Index i keeps provinceNames in the handler's list order.
			for (int i=0; i< provinceList.size(); i++) {
				provinceNames[i] = provinceList.get(i).name;
				List<CityModel> cityList = provinceList.get(i).cityList;

				String[] cityNames = new String[cityList.size()];
				for (int cityIndex=0; cityIndex<cityNames.length; cityIndex++) {
					cityNames[cityIndex] = cityList.get(cityIndex).name;
				}

				cityNamesByProvince.put(provinceList.get(i).name, cityNames);
			}

		} catch (Throwable e) {
			// Any failure, such as a missing asset or a parse error, is only printed; fields keep
			// whatever was set before it.
			e.printStackTrace();
		}
	}
}
