package com.caltarex.jiqumao.http.response;

/**
 * 我的关注列表：与粉丝列表同形（字段名沿用 fans）。status 1 互相关注，3 已关注，4 未关注（已取消）。
 */
public class UserFocusBean extends MineFansBean {
}
