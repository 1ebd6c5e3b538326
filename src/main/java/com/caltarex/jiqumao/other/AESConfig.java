package com.caltarex.jiqumao.other;

/**
 *    desc   : 手机号与密码加密（AES）的密钥、偏移量与加密模式，与服务器一致
 */
public final class AESConfig {

    /** 密钥：16 字节，AES-128 */
    public static final String SECRET_KEY = "jqm2Kd7sPq4vX9wA";

    /** 偏移量（CBC 的 IV）：16 字节 */
    public static final String OFFSET = "r8Tz1cN5bY3eH6uM";

    /** 加密模式与填充方式 */
    public static final String MODEL_PADDING = "AES/CBC/PKCS5Padding";

    private AESConfig() {}
}
