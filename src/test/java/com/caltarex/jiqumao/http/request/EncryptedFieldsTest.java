/*
 * Checks what the request objects actually hold to send. It reads their private fields by
 * reflection and decrypts them with the same key, mode/padding and offset from AESConfig, using
 * EncryptUtils.
 */
package com.caltarex.jiqumao.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.caltarex.jiqumao.other.AESConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The password and phone that the requests send decrypt, with AESConfig, back to what the user typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptedFieldsTest {

    /**
     * getDeclaredField finds only fields declared on the API class itself, not inherited ones.
     * Renaming the field makes this throw NoSuchFieldException.
     */
    static String sent(Object api, String field) throws Exception {
        Field f = api.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(api);
    }

    /**
     * The value is Base64 text. It is decoded and AES-decrypted with AESConfig's key, using OFFSET
     * as the IV, then turned back into a string.
     */
    static String decrypt(String base64) {
        return ConvertUtils.bytes2String(EncryptUtils.decryptBase64AES(ConvertUtils.string2Bytes(base64),
                ConvertUtils.string2Bytes(AESConfig.SECRET_KEY), AESConfig.MODEL_PADDING,
                ConvertUtils.string2Bytes(AESConfig.OFFSET)));
    }

    @Test
    public void passwordAndPhoneTravelEncrypted() throws Exception {
        LoginApi login = new LoginApi().setPhone("13800138000").setPassword("s3cret!");
        assertNotEquals("s3cret!", sent(login, "pwd"));
        assertEquals("s3cret!", decrypt(sent(login, "pwd")));
        // For login only the password is encrypted and the phone goes as typed, while the code
        // request encrypts the mobile.
        assertEquals("13800138000", sent(login, "phone"));

        GetCodeApi code = new GetCodeApi().setMobile("13800138000");
        assertEquals("13800138000", decrypt(sent(code, "mobile")));
    }
}
