/*
 * Logs in with a phone number and SMS code through loginForPhone. Only the code is encrypted; the
 * phone number is stored as given.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

/**
 * 验证码登录
 */

public class VerificationCodeLoginApi implements IRequestApi {

    private String phone;

    private String shortMsg;

    public VerificationCodeLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Uses the same AES-then-Base64 steps as RegisterApi.setShortMsg, so shortMsg holds ciphertext
     * text instead of the typed code.
     */
    public VerificationCodeLoginApi setShortMsg(String shortMsg) {
        byte[] bytes = ConvertUtils.string2Bytes(shortMsg);
        byte[] secretK = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] offSet = ConvertUtils.string2Bytes(AESConfig.OFFSET);
        byte[] ret = EncryptUtils.encryptAES2Base64(bytes, secretK, AESConfig.MODEL_PADDING, offSet);
        this.shortMsg = ConvertUtils.bytes2String(ret);
        return this;
    }

    @Override
    public String getApi() {
        return "loginForPhone";
    }

}
