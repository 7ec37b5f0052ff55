/*
 * Shared singleton key-value map that carries template data between callers under KEY_TEMPLATE_ID
 * and KEY_TEMPLATE_BEAN.
 */
package com.melratec.mate.bean.common;

import java.util.HashMap;

/**
 * 模板数据bean
 **/
public class TemplateDataBean {

    public final static String KEY_TEMPLATE_ID="template_id";
    public final static String KEY_TEMPLATE_BEAN="diaryTemplate";

    private HashMap<String, Object> mMap = new HashMap<String, Object>();

    private static final TemplateDataBean HOLDER = new TemplateDataBean();

    public static TemplateDataBean getInstance() {
        return HOLDER;
    }

    /**
     * After clearMap sets the field to null, each call returns a new empty map that is not stored,
     * so anything put into it is lost until setMap installs a map again.
     */
    public HashMap<String, Object> getMap() {
        if (mMap == null) {
            return new HashMap<String, Object>();
        }
        return mMap;
    }

    public void setMap(HashMap<String, Object> map) {
        mMap = map;
    }
    public void clearMap() {
        if (mMap != null) {
            mMap.remove(KEY_TEMPLATE_ID);
            mMap.remove(KEY_TEMPLATE_BEAN);
            mMap = null;
        }
    }

}
