/*
 * Unbinds the phone through user/unBindPhone using a single code that is encrypted when it is set.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

/**
 * 解绑手机
 */

public class UnBindMobileApi implements IRequestApi {

    private String code;

    /**
     * Turns the code into bytes and AES-encrypts them with AESConfig's key, offset and
     * mode/padding. The Base64 text is stored, and each call replaces the earlier value.
     */
    public UnBindMobileApi setCode(String code) {
        byte[] bytes = ConvertUtils.string2Bytes(code);
        byte[] secretK = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] offSet = ConvertUtils.string2Bytes(AESConfig.OFFSET);
        byte[] ret = EncryptUtils.encryptAES2Base64(bytes, secretK, AESConfig.MODEL_PADDING, offSet);
        this.code = ConvertUtils.bytes2String(ret);
        return this;
    }

    @Override
    public String getApi() {
        return "user/unBindPhone";
    }

}
