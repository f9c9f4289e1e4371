/*
 * The answer to a DmPermission request: whether all were granted, and which were granted or denied.
 */
package com.common.theone.privacy;

import java.util.List;

public interface PermissionListener {
    void onResult(boolean all, List<String> granted, List<String> denied);
}
