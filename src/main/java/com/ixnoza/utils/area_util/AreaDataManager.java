/*
 * Parses the bundled province, city and area JSON into three parallel lists for a three-level
 * picker: entry i of the second list holds the cities of province i, and entry [i][j] of the third
 * holds the areas of city j in that province. Results are built in locals and then published
 * through volatile fields, so each getter returns either the previous list or a fully built one,
 * and a failed parse leaves the previous data.
 */
package com.ixnoza.utils.area_util;

import android.content.Context;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.ixnoza.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 省市县三级数据（assets/province.json），供省市区选择器使用
 */
public class AreaDataManager {

    private static final String TAG = "AreaDataManager";
    /**
     * 数据文件：[{"name":省,"city":[{"name":市,"area":[县,...]}]}]
     */
    private static final String AREA_FILE = "province.json";

    /**
     * Start empty, so callers before the first successful parse get empty lists, not null.
     */
    private static volatile ArrayList<Province> sOptions1Items = new ArrayList<>();
    private static volatile ArrayList<ArrayList<String>> sOptions2Items = new ArrayList<>();
    private static volatile ArrayList<ArrayList<ArrayList<String>>> sOptions3Items = new ArrayList<>();

    /**
     * 解析省市县数据（耗时，在子线程调用），每次重新加载
     */
    public static void initJsonData(Context context) {
        ArrayList<Province> options1 = new ArrayList<>();
        ArrayList<ArrayList<String>> options2 = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3 = new ArrayList<>();
        try (InputStream in = context.getAssets().open(AREA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            JSONArray provinces = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                options1.add(new Province(province.getString("name")));
                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> areaLists = new ArrayList<>();
                JSONArray cities = province.getJSONArray("city");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityList.add(city.getString("name"));
                    ArrayList<String> areaList = new ArrayList<>();
                    JSONArray areas = city.getJSONArray("area");
                    for (int k = 0; k < areas.length(); k++) {
                        areaList.add(areas.getString(k));
                    }
                    areaLists.add(areaList);
                }
                options2.add(cityList);
                // Example: two provinces where the first has three cities give options1 size 2,
                // options2.get(0) size 3, and options3.get(0).get(2) holding the areas of the
                // third city.
                options3.add(areaLists);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "initJsonData", e);
            // Any read or JSON error, such as a missing key, is logged and returns before the
            // fields are replaced.
            return;
        }
        sOptions1Items = options1;
        sOptions2Items = options2;
        sOptions3Items = options3;
    }

    public static ArrayList<Province> getOptions1Items() {
        // The live list is returned, not a copy.
        return sOptions1Items;
    }

    public static ArrayList<ArrayList<String>> getOptions2Items() {
        return sOptions2Items;
    }

    public static ArrayList<ArrayList<ArrayList<String>>> getOptions3Items() {
        return sOptions3Items;
    }

    /**
     * 省
     */
    public static class Province implements IPickerViewData {

        private String mName;

        public Province(String name) {
            mName = name;
        }

        @Override
        public String getPickerViewText() {
            return mName;
        }
    }
}
