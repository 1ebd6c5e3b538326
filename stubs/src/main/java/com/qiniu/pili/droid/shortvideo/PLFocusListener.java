// Stand-in for Qiniu short video's PLFocusListener (SDK not served here): the recorder stand-in has no camera lens to focus, so it never calls anything on this listener; it only takes it.
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {
}
