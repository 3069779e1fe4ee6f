/*
 * Listens for posted status bar notifications and, while ConnectionManager reports a connection,
 * wraps each one's package, tag, title and text in a NotificationDate inside a BusEvent posted on
 * the default EventBus. For each notification it looks up the stored NotificationBean by package
 * through PackageQuery and, if none exists, through FallbackQuery. It then applies per-package
 * filters, drops events missing a title or text, and posts only when the bean's open flag is true.
 * On listener disconnect it asks the system to rebind and schedules a ReconnectTask five seconds
 * later; the other lifecycle callbacks only log and defer to the superclass.
 */
package com.tellatra.baoswatch.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import app.watch.bridge.config.PackageConstants;
import app.watch.bridge.ConnectionManager;
import app.watch.core.event.BusEvent;
import app.watch.core.constants.NotificationCodes;
import app.watch.bridge.task.ReconnectTask;
import app.util.DelayedExecutor;

import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.bean.NotificationDate;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;

public final class NotificationReceiverService extends NotificationListenerService {
    public static final int NOT_SET = 0;

    public final String logTag = "NotificationReceiverService";

    @Override
    @SuppressLint("LongLogTag")
    public void onCreate() {
        super.onCreate();
        //通知开启服务
        Log.i(logTag, "onCreate: ");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onDestroy() {
        super.onDestroy();
        //服务被杀死后执行
        Log.i(logTag, "onDestroy: ");
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        //设备没有连接 就不推送通知
        if (!ConnectionManager.Companion.getInstance().isConnected()) {
            Log.d(logTag, "onNotificationPosted:  设备未连接 通知不发送");
            return;
        }
        if (sbn == null) {
            return;
        }
        // Each extra may be absent, so each value becomes null rather than throwing; toString
        // flattens styled CharSequence text to a plain String.
        Bundle extras = sbn.getNotification().extras;
        //拿到系统推送过来的通知消息
        Object titleValue = extras.get(Notification.EXTRA_TITLE);
        String title = titleValue == null ? null : titleValue.toString();
        Object textValue = extras.get(Notification.EXTRA_TEXT);
        String contentText = textValue == null ? null : textValue.toString();
        Object subTextValue = extras.get(Notification.EXTRA_SUB_TEXT);
        String subText = subTextValue == null ? null : subTextValue.toString();
        Log.i(logTag, "onNotificationPosted: contentText " + contentText);
        Log.i(logTag, "onNotificationPosted: contentSubtext " + subText);
        //查询数据是否存在
        NotificationBean notificationBean = RealmExtensionsKt.queryFirst(new NotificationBean(),
                new PackageQuery(sbn));
        //查询全局数据是否存在
        if (notificationBean == null) {
            // The per-package record takes priority; the fallback applies only when no record
            // matches the package, and if both lookups return null nothing is posted further down.
            notificationBean = RealmExtensionsKt.queryFirst(new NotificationBean(), FallbackQuery.INSTANCE);
        }

        String packageName = sbn.getPackageName();
        // Filters run before the empty-field check. A Skype notification continues only when its
        // id is zero or negative, e.g. id 3 returns here while id 0 goes on.
        if (TextUtils.equals(packageName, "com.skype.raider")) {
            //skype 只推送 id 不大于 0 的通知
            if (sbn.getId() > 0) {
                return;
            }
        } else if (TextUtils.equals(packageName, "com.viber.voip")) {
            //viber 做特殊处理
            contentText = textValue == null ? null : String.valueOf(textValue);
        } else if (TextUtils.equals(packageName, "com.whatsapp")
                || TextUtils.equals(packageName, "com.twitter.android")
                || TextUtils.equals(packageName, "jp.naver.line.android")) {
            //line类型的 数据为空 过滤掉
            if (TextUtils.isEmpty(sbn.getTag())) {
                // For WhatsApp, Twitter and LINE, a notification without a tag is dropped.
                Log.i(logTag, "onNotificationPosted  数据为空");
                return;
            }
            if (TextUtils.isEmpty(sbn.getPackageName())) {
                Log.i(logTag, "onNotificationPosted  数据为空");
                return;
            }
        } else {
            // Any other package passes through unless it is the SMS, phone or in-call UI package,
            // which this listener never forwards.
            if (TextUtils.equals(packageName, PackageConstants.SMS_PACKAGE)) {
                Log.i(logTag, "短信不使用这种方式推送");
                return;
            }
            if (TextUtils.equals(packageName, PackageConstants.PHONE_PACKAGE)) {
                Log.i(logTag, "电话不使用这种方式推送");
                return;
            }
            if (TextUtils.equals(packageName, "com.android.incallui")) {
                Log.i(logTag, "过滤掉的内容: " + sbn.getPackageName());
                return;
            }
        }

        // The event is built before the emptiness check so that a dropped event can still be
        // logged with its fields.
        BusEvent event = new BusEvent(NotificationCodes.NOTIFICATION,
                new NotificationDate(sbn.getPackageName(), sbn.getTag(), title, contentText));
        //在数据为空时 也不推送到手表
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(contentText)) {
            // Both title and text must be non-empty; a notification with a title but no text is
            // not posted.
            Log.i(logTag, "通知信息为空  " + event);
            return;
        }
        //查询用户设置是否打开
        if (notificationBean != null) {
            // Open is a nullable Boolean: null drops the notification without logging, false logs
            // it as blocked, and only true posts the event.
            Boolean open = notificationBean.isOpen();
            if (open != null) {
                if (open) {
                    // Subscribers on the default EventBus receive the event with the NOTIFICATION
                    // code.
                    EventBus.getDefault().post(event);
                    Log.i(logTag, "通知信息發送 " + event);
                } else {
                    Log.i(logTag, "通知被阻止  " + sbn.getPackageName());
                }
            }
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        Log.i(logTag, "onNotificationRemoved:  " + sbn);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.i(logTag, "onListenerConnected:  ");
    }

    @Override
    @SuppressLint({"WrongConstant", "LongLogTag"})
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Log.i(logTag, "onListenerDisconnected: ");
        //在里面重启服务或者解绑再绑定

        ComponentName component = new ComponentName(this, NotificationReceiverService.class);
        // From API 24 the system can rebind this listener directly; older releases need the
        // component toggled instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i(logTag, "onListenerDisconnected: 24服务重新绑定");
            NotificationListenerService.requestRebind(component);
        } else {
            Log.i(logTag, "onListenerDisconnected: >24服务重新绑定");
            PackageManager packageManager = getPackageManager();
            // The component is disabled first and then enabled, both with DONT_KILL_APP so the
            // process survives; reversing the order would leave the listener disabled.
            packageManager.setComponentEnabledSetting(
                    component,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    component,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
        DelayedExecutor executor = new DelayedExecutor();
        // Runs after either rebind path: 5 * 1000L gives a 5000 ms delay before ReconnectTask runs
        // with this service.
        executor.delay(5 * 1000L, new ReconnectTask(this));
    }

    @Override
    @SuppressLint("LongLogTag")
    public boolean onUnbind(Intent intent) {
        //解绑
        Log.i(logTag, "onUnbind   intent  " + intent);
        return super.onUnbind(intent);
    }

    @Override
    @SuppressLint("LongLogTag")
    public int onStartCommand(Intent intent, int flags, int startId) {
        //开始服务时
        Log.i(logTag, "onStartCommand  intent " + intent + "   flags  " + flags + "  startId " + startId);
        return super.onStartCommand(intent, flags, startId);
    }

}
