// Stand-in for JPush's CustomMessage (library not served here): a pushed in-app message.
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    /** JSON */
    public String extra;
    public String title;

    @Override
    public String toString() {
        return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
