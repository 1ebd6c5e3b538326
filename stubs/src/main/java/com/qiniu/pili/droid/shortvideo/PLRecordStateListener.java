// Stand-in for Qiniu short video's PLRecordStateListener (SDK not served here): what PLShortVideoRecorder reports.
package com.qiniu.pili.droid.shortvideo;

public interface PLRecordStateListener {

    /** 预览就绪（resume 之后） */
    void onReady();

    void onError(int errorCode);

    void onDurationTooShort();

    /** 一段开始录制 */
    void onRecordStarted();

    /** 一段停止录制 */
    void onRecordStopped();

    /** 新增一段：该段时长、总时长（毫秒）、段数 */
    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    /** 删除一段：该段时长、剩余总时长（毫秒）、段数 */
    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    /** 达到最大录制时长 */
    void onRecordCompleted();

    /** 录制中：当前段时长、总时长（毫秒）、已完成的段数 */
    void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount);
}
