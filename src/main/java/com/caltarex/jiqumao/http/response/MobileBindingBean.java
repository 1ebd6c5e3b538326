package com.caltarex.jiqumao.http.response;

/**
 * 绑定手机号的返回：新的 token 和用户的 id、昵称、头像（与验证码登录的返回相同）。
 */
public class MobileBindingBean extends LoginBean {
}
