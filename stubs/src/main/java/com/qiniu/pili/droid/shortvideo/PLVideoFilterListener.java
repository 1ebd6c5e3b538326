// Stand-in for Qiniu short video's PLVideoFilterListener (SDK not served here): the recorder stand-in draws no GL frames to hand to a custom filter, so it never calls anything on this listener; it only takes it.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {
}
