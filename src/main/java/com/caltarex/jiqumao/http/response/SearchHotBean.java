/*
 * Wraps a list of HotwodsBean entries, each holding only a name string. The list itself stays null
 * until set, so callers must check it before iterating.
 */
package com.caltarex.jiqumao.http.response;

import java.util.List;

/**
 * 热门搜索词。
 */
public class SearchHotBean {

    private List<HotwodsBean> hotwods;

    public List<HotwodsBean> getHotwods() {
        return hotwods;
    }

    public void setHotwods(List<HotwodsBean> hotwods) {
        this.hotwods = hotwods;
    }

    /**
     * 一个热搜词
     */
    public static class HotwodsBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
