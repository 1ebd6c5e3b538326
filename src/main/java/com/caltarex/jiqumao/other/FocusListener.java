package com.caltarex.jiqumao.other;

import com.qiniu.pili.droid.shortvideo.PLFocusListener;

/**
 * Focus callbacks of the short video recorder. Nothing here reacts to focus changes; subclasses
 * override what they need.
 */
public class FocusListener implements PLFocusListener {
}
