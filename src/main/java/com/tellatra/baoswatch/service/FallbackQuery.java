/*
 * Supplies one shared filter for Realm queries that keeps only records whose pkg field equals a
 * fixed marker string, giving a catch-all setting record.
 */
package com.tellatra.baoswatch.service;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FallbackQuery extends Lambda implements Function1 {
   public static final FallbackQuery INSTANCE = new FallbackQuery();

   public FallbackQuery() {
      super(1);
   }

   @Override
   public Object invoke(Object query) {
      // The untyped entry point required by Function1 casts to RealmQuery, so any other argument
      // type throws ClassCastException; it returns Unit.
      this.invoke((RealmQuery) query);
      return Unit.INSTANCE;
   }

   public final void invoke(RealmQuery query) {
      query.equalTo("pkg", "APP_PACKAGE_OTHEER");
   }
}
