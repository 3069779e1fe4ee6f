/*
 * A Kotlin one-argument function object that adds five equalTo filters to a Realm query, using the
 * held reminder's bleMac, type, start hour, start minute and repeat string. The untyped invoke
 * casts its argument, delegates and returns Unit.
 */
package com.tellatra.baoswatch.function.main.remind;

import com.tellatra.baoswatch.bean.RemindBean;

import io.realm.RealmQuery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Narrows a query down to the stored reminder that equals the given one.
 */
public final class DeleteRemindQuery extends Lambda implements Function1 {
   public final RemindBean bean;

   public final void invoke(RealmQuery query) {
      // Fields outside these five are not compared, so rows that differ only elsewhere all match.
      query.equalTo("bleMac", this.bean.getBleMac());
      query.equalTo("type", this.bean.getType());
      query.equalTo("startHour", this.bean.getStartHour());
      query.equalTo("startMinute", this.bean.getStartMinute());
      query.equalTo("repeat", this.bean.getRepeat());
   }

   @Override
   public Object invoke(Object query) {
      this.invoke((RealmQuery)query);
      return Unit.INSTANCE;
   }

   public DeleteRemindQuery(RemindBean bean) {
      super(1);
      this.bean = bean;
   }
}
