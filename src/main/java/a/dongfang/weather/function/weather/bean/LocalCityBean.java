/*
 * Mirrors a three-level region tree, in which a province holds cities and each city holds areas,
 * with a name and a code at every level and getters only. All levels are Serializable so one
 * province with its nested lists can travel as one object graph; that also needs the list
 * instances to be serializable at runtime.
 */
package a.dongfang.weather.function.weather.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the bundled city list (res/raw/citys.json); codes are 6-digit adcodes.
 */
public class LocalCityBean implements Serializable {

    private String name;
    private String code;
    private List<CityListBean> cityList;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public static class CityListBean implements Serializable {
        private String name;
        private String code;
        private List<AreaListBean> areaList;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        public static class AreaListBean implements Serializable {
            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
