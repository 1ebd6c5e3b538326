// Stand-in for Qiniu short video's PLFaceBeautySetting (SDK not served here): the recorder takes it in prepare(); the project passes null (no face beauty), so it holds nothing.
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
}
