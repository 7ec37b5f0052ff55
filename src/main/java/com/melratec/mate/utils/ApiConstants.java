/*
 * Holds the server base URL and the relative endpoint paths for device, member grade, shop order,
 * diary, template, tag, search and ad reward requests. Each path has no leading slash, so it is
 * appended beneath the base.
 */
package com.melratec.mate.utils;

public class ApiConstants {
    /**
     * Ends with a slash, so every path below resolves under its last segment.
     */
    public static final String SERVER_BASE_URL = "https://api.diary-app.example/diary/";
    //设备登录(加密)
    public static final String LOGIN_DEVICE = "mem/imei/signout/encrypt";
    //获取设备列表
    public static final String INTERFACE_DEVICES_LIST = "mem/imei/list";//设备列表
    //获取会员等级关系列表
    public static final String INTERFACE_GRADE_LIST = "mem/grade/list";
    //获取用户对应等级
    public static final String INTERFACE_GRADE_USER = "mem/grade/user";
    //会员等级删除和添加
    public static final String INTERFACE_GRADE_CHANGE = "mem/grade/change";
    /**
     * Order endpoints share the eshop/order prefix.
     */
    public static final String INTERFACE_ORDER_CREATE = "eshop/order/add";
    public static final String INTERFACE_ORDER_DETAIL = "eshop/order/detail";
    public static final String INTERFACE_ORDER_PRICE_CALCULATE = "eshop/order/price";
    public static final String INTERFACE_MY_ORDER = "eshop/order/list";//获取订单列表
    public static final String INTERFACE_GOODS_NUM_UPDATE = "eshop/order/up/num";//修改商品数量
    public static final String INTERFACE_ACT_LIST = "diary/act/list";
    public static final String INTERFACE_CARE_STATE = "care/state/list";
    public static final String INTERFACE_WORKS_LIST = "diary/work/list";
    public static final String INTERFACE_EDIT_MY_TEMPLATE = "res/temp/my/list";//我的模板列表
    public static final String INTERFACE_TASTE_LABEL = "taste/label/list";//兴趣标签
    public static final String SEARCH_DIARY = "search/result/list";//搜索日记
    public static final String AD_TEMPLATE = "reward/video/grant";//广告奖励
}
