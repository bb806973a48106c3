/*
 * Exposes one permission name string as a nested static constant.
 */
package com.zc.webview.josd;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String GetuiService="getui.permission.GetuiService";
    }
}
