/*
 * Holds shared recording constants.
 */
package com.caltarex.jiqumao.other;

public class RecordSettings {

    /**
     * Value is in milliseconds: 3 * 1000 = 3000.
     */
    public static final long DEFAULT_MIN_RECORD_DURATION = 3 * 1000; // 3s
}
