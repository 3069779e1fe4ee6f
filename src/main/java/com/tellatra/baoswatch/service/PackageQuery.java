/*
 * Captures one StatusBarNotification and, when a Realm query extension calls it, restricts the
 * query to records whose pkg field equals that notification's package name. The untyped invoke
 * casts its argument to RealmQuery and returns Unit as the Function1 contract requires.
 */
package com.tellatra.baoswatch.service;

import android.service.notification.StatusBarNotification;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PackageQuery extends Lambda implements Function1 {
   public final StatusBarNotification notification;

   public PackageQuery(StatusBarNotification notification) {
      super(1);
      this.notification = notification;
   }

   @Override
   public Object invoke(Object query) {
      this.invoke((RealmQuery) query);
      return Unit.INSTANCE;
   }

   public final void invoke(RealmQuery query) {
      // The package name is read at query time, so a null notification given to the constructor
      // fails here, not at construction.
      query.equalTo("pkg", this.notification.getPackageName());
   }
}
