/*
 * Activity list reply. Each entry is Serializable so it can travel as an intent extra to
 * DetailWebviewActivity.
 */
package com.tortenex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动列表
 */
public class ActivitiesBean {

    public int error;
    public ArrayList<ActivitiesDataBean> data;

    public static class ActivitiesDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String url;
    }

}
