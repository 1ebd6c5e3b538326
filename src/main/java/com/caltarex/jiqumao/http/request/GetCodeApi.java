/*
 * Request for sendSMS carrying an AES-encrypted mobile number and an SMS type string that stays
 * null until setSmstype runs.
 */
package com.caltarex.jiqumao.http.request;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;
import com.hjq.http.config.IRequestApi;

public class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "sendSMS";
    }

    /**
     手机号
     */
    private String mobile;

    /**
     get 获取验证码
     默认为get
     */
    private String smstype;

    public GetCodeApi setMobile(String mobile) {
        byte[] bPhone = ConvertUtils.string2Bytes(mobile);
        byte[] bKey = ConvertUtils.string2Bytes(AESConfig.SECRET_KEY);
        byte[] bOffset = ConvertUtils.string2Bytes(AESConfig.OFFSET);


        // Encrypts the phone with the AESConfig key and mode, using the offset as IV, and keeps
        // the Base64 text, so mobile never holds the plain number.
        byte[] bMobile = EncryptUtils.encryptAES2Base64(bPhone, bKey,
                AESConfig.MODEL_PADDING, bOffset);
        this.mobile = ConvertUtils.bytes2String(bMobile);
        return this;
    }

    public GetCodeApi setSmstype(String smstype) {
        this.smstype = smstype;
        return this;
    }

}
