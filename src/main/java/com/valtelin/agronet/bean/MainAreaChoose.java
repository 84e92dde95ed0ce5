package com.valtelin.agronet.bean;

import java.util.List;

/**
 * The older API's region tree (GetRegionalSwitch): code 0 when found; provinces with their cities
 * and their districts, and the hot regions. Field names are the JSON keys.
 */
public class MainAreaChoose {
    private int code;
    private String message;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ProvinceListBean> provinceList;
        private List<KV> hotList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public List<KV> getHotList() {
            return hotList;
        }

        public static class ProvinceListBean extends KV {
            private List<CityListBean> cityList;

            public List<CityListBean> getCityList() {
                return cityList;
            }

            public static class CityListBean extends KV {
                private List<KV> areaList;

                public List<KV> getAreaList() {
                    return areaList;
                }
            }
        }
    }
}
