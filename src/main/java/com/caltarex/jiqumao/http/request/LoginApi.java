/*
 * Login request carrying the phone number in plain form and a password that setPassword stores
 * only as AES-encrypted Base64 text.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 登录
 */
public class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "login";
    }

    /**
     电话
     */
    private String phone;

    /**
     密码
     */
    private String pwd;


    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setPassword(String password) {

        byte[] bPlain = ConvertUtils.string2Bytes(password);
        byte[] bKey = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] bOffset = ConvertUtils.string2Bytes(AESConfig.OFFSET);

        // Uses the AESConfig key and mode, with the offset as IV; the Base64 bytes become the pwd
        // string, so the plain password is never kept in a field.
        byte[] bPassword = EncryptUtils.encryptAES2Base64(bPlain, bKey,
                AESConfig.MODEL_PADDING, bOffset);

        this.pwd = ConvertUtils.bytes2String(bPassword);
        return this;
    }

}
