// Stand-in for XXPermissions' OnPermissionCallback (library not served here): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never is true when the user asked not to be asked again for one of them. */
    default void onDenied(List<String> permissions, boolean never) {}
}
