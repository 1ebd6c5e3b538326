/*
 * Builds the registration request for the register path. The password and SMS code are encrypted
 * as soon as they are set, while the phone number is stored as given.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

/**
 * 注册接口类
 */

public class RegisterApi implements IRequestApi {

    private String phone;

    private String pwd;

    private String shortMsg;

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Turns the text into bytes and AES-encrypts it with AESConfig's key, offset and mode/padding.
     * The Base64 result is stored as a string, so pwd is assigned only ciphertext text.
     */
    public RegisterApi setPwd(String pwd) {
        byte[] bytes = ConvertUtils.string2Bytes(pwd);
        byte[] secretK = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] offSet = ConvertUtils.string2Bytes(AESConfig.OFFSET);
        byte[] ret = EncryptUtils.encryptAES2Base64(bytes, secretK, AESConfig.MODEL_PADDING, offSet);
        this.pwd = ConvertUtils.bytes2String(ret);
        return this;
    }

    /**
     * Applies the same encryption steps as setPwd to the SMS code. Each call encrypts its own
     * argument and replaces the earlier value.
     */
    public RegisterApi setShortMsg(String shortMsg) {
        byte[] bytes = ConvertUtils.string2Bytes(shortMsg);
        byte[] secretK = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] offSet = ConvertUtils.string2Bytes(AESConfig.OFFSET);
        byte[] ret = EncryptUtils.encryptAES2Base64(bytes, secretK, AESConfig.MODEL_PADDING, offSet);
        this.shortMsg = ConvertUtils.bytes2String(ret);
        return this;
    }

    @Override
    public String getApi() {
        return "register";
    }

}
