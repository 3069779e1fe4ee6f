/*
 * Receives per-permission results from an RxPermissions request and logs once the result for the
 * last permission in the requested array arrives.
 */
package app.main.listeners;

import app.util.AppLogger;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * 权限申请结果
 */
public final class PermissionRequestResultConsumer implements Consumer {
    /**
     * Must be non-empty and in request order, because the last index is read on every result and
     * an empty array throws.
     */
    public final String[] permissions;

    @Override
    public final void accept(Object obj) {
        Permission permissionResult = (Permission) obj;
        Boolean granted = permissionResult == null ? null : permissionResult.granted;
        // A null result or a null granted field throws here rather than being skipped.
        Intrinsics.checkNotNull(granted);
        if (!granted.booleanValue()) {
            boolean showRationale = permissionResult.shouldShowRequestPermissionRationale;
        }
        // 最后一个权限的结果返回时，申请流程结束
        if (Intrinsics.areEqual(permissions[permissions.length - 1], permissionResult.name)) {
            AppLogger.Companion.info("\u7533\u8bf7\u6743\u9650\u7ed3\u675f");
        }
    }

    public PermissionRequestResultConsumer(String[] permissions) {
        this.permissions = permissions;
    }
}
