package com.caltarex.jiqumao.other;

import com.qiniu.pili.droid.shortvideo.PLVideoFilterListener;

/**
 * Custom video filter callbacks of the short video recorder. No custom filter is applied here;
 * subclasses override what they need.
 */
public class VideoFilterListener implements PLVideoFilterListener {
}
