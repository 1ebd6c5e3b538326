/*
 * Request for user/bindPhone carrying a mobile number in plain form and a verification code that
 * setCode stores only in AES-encrypted form.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

public class BindPhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/bindPhone";
    }

    /**
     手机号
     */
    private String mobile;

    /**
     验证码
     */
    private String code;

    public BindPhoneApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public BindPhoneApi setCode(String code) {
        byte[] bPlain = ConvertUtils.string2Bytes(code);
        byte[] bKey = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] bOffset = ConvertUtils.string2Bytes(AESConfig.OFFSET);


        // Encrypts the code with the AESConfig key and mode, using the offset as IV, then stores
        // the Base64 result as text, so the code field never holds the plain value.
        byte[] bCode = EncryptUtils.encryptAES2Base64(bPlain, bKey,
                AESConfig.MODEL_PADDING, bOffset);
        this.code = ConvertUtils.bytes2String(bCode);
        return this;
    }

}
