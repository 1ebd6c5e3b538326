// Stand-in for Qiniu short video's PLBuiltinFilter (SDK not served here): one built-in filter, a lookup image among the app's assets under filters/.
package com.qiniu.pili.droid.shortvideo;

public class PLBuiltinFilter {

    private final String mName;
    private final String mAssetFilePath;

    PLBuiltinFilter(String name, String assetFilePath) {
        mName = name;
        mAssetFilePath = assetFilePath;
    }

    /** 文件名去掉扩展名 */
    public String getName() {
        return mName;
    }

    /** assets 里的路径，如 filters/xxx.png */
    public String getAssetFilePath() {
        return mAssetFilePath;
    }
}
