// Stand-in for Qiniu short video's PLAuthenticationResultCallback (SDK not served here): licence check result.
package com.qiniu.pili.droid.shortvideo;

public interface PLAuthenticationResultCallback {

    /** -1 未知，0 未鉴权，1 已鉴权 */
    void onAuthorizationResult(int result);
}
