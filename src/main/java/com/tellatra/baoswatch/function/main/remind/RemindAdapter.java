/*
 * Binds each reminder in the list to a row showing a switch icon, a delete button, the start time,
 * a type icon and the repeat days. Switch and delete clicks go to listener objects constructed
 * with this adapter and the row's bean. isDeleteMode is read on every bind to show or hide the
 * delete button. switchListener and deleteListener hold implementations of the two nested
 * interfaces, and this class itself never calls them.
 */
package com.tellatra.baoswatch.function.main.remind;

import android.view.View;
import android.widget.ImageView;

import app.core.watch.function.main.remind.DeleteClickListener;
import app.core.watch.function.main.remind.ReminderSwitchClickListener;
import app.util.AppInfoHolder;
import app.core.watch.util.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.pigLollipop.R;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class RemindAdapter extends BaseQuickAdapter {
   /**
    * Read only inside convert, so after it changes, the rows already shown update only when
    * rebound, for example through notifyDataSetChanged.
    */
   public boolean isDeleteMode;
   public RemindAdapter.OnSwitchListener switchListener;
   public RemindAdapter.OnDeleteListener deleteListener;

   /**
    * A null item binds nothing. A null helper skips most view updates, but the switch view is then
    * null and its null check throws a NullPointerException.
    */
   @Override
   public void convert(BaseViewHolder helper, Object item) {
      RemindBean bean = (RemindBean) item;
      if (bean != null) {
         ImageView delete;
         if (helper == null) {
            delete = null;
         } else {
            delete = (ImageView)helper.getView(R.id.img_list_reminder_dele);
         }

         ImageView imgSwitch;
         if (helper == null) {
            imgSwitch = null;
         } else {
            imgSwitch = (ImageView)helper.getView(R.id.img_item_reminder_switch);
         }

         ImageView imgType;
         if (helper == null) {
            imgType = null;
         } else {
            imgType = (ImageView)helper.getView(R.id.img_list_reminder_type);
         }

         // Held in a Kotlin Ref box rather than a local boolean, so the switch listener built
         // below shares the same mutable value across clicks.
         Ref.BooleanRef isChecked = new Ref.BooleanRef();
         isChecked.element = bean.getOpen();
         Intrinsics.checkNotNull(imgSwitch);
         imgSwitch.setImageResource(isChecked.element ? R.mipmap.reminder_switch_selected : R.mipmap.reminder_switch_default);
         imgSwitch.setOnClickListener((View.OnClickListener)(new ReminderSwitchClickListener(isChecked, this, imgSwitch, bean)));
         // Only under the package name com.tellatra.pigLollipop, the switch and the type icon are
         // hidden; the switch listener is still set above.
         if (Intrinsics.areEqual("com.tellatra.pigLollipop", AppInfoHolder.instance.getPackageName(ResourceUtils.Companion.getContext()))) {
            imgSwitch.setVisibility(View.GONE);
            if (imgType != null) {
               imgType.setVisibility(View.GONE);
            }
         }

         if (this.isDeleteMode) {
            if (delete != null) {
               delete.setVisibility(View.VISIBLE);
            }
         } else if (delete != null) {
            delete.setVisibility(View.GONE);
         }

         // The delete listener is set whether or not the button is visible.
         if (delete != null) {
            delete.setOnClickListener((View.OnClickListener)(new DeleteClickListener(this, bean)));
         }

         if (helper != null) {
            // %02d pads to two digits: hour 7 and minute 5 show as "07:05".
            Object[] args = new Object[]{bean.getStartHour()};
            String startHour = String.format("%02d", Arrays.copyOf(args, args.length));
            args = new Object[]{bean.getStartMinute()};
            String min = String.format("%02d", Arrays.copyOf(args, args.length));
            helper.setText(R.id.tv_list_reminder_time, startHour + ':' + min);
         }

         // These are the same codes as the add screen: 4 eat, 5 medicine, 2 meeting, 6 sleep, 3
         // sport, 1 wake. A null or other type sets no image, so the view keeps whatever image it
         // had.
         Integer type = bean.getType();
         if (type == null || type != 4) {
            if (type == null || type != 5) {
               if (type == null || type != 2) {
                  if (type == null || type != 6) {
                     if (type == null || type != 3) {
                        if (type != null && type == 1) {
                           if (helper != null) {
                              helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_wakeup_select);
                           }
                        }
                     } else if (helper != null) {
                        helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sport_select);
                     }
                  } else if (helper != null) {
                     helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_sleep_select);
                  }
               } else if (helper != null) {
                  helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_meeting_select);
               }
            } else if (helper != null) {
               helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_medcine_select);
            }
         } else if (helper != null) {
            helper.setImageResource(R.id.img_list_reminder_type, R.mipmap.type_eat_select);
         }

         String repeat = bean.getRepeat();
         // indexOf returns -1 when no character is "1", and that row shows the reminders_once
         // text; "0000000" is one such case. A null repeat yields null here and takes the other
         // branch, where its checkNotNull throws a NullPointerException.
         Integer firstRepeatDay = repeat != null ? StringsKt.indexOf(repeat, "1", 0, false) : null;
         CharSequence repeatText;
         if (firstRepeatDay != null && firstRepeatDay == -1) {
            if (helper != null) {
               repeatText = ResourceUtils.Companion.getString(R.string.reminders_once);
               helper.setText(R.id.tv_list_reminder_repeat, repeatText);
            }

         } else {
            // Appends the label of each day marked "1", in Sunday-to-Saturday order, each followed
            // by a space: "1000001" gives the Sunday label, a space, the Saturday label and a
            // trailing space. The string needs at least seven characters or a substring call
            // throws StringIndexOutOfBoundsException.
            StringBuilder builder = new StringBuilder();
            String days = bean.getRepeat();
            Intrinsics.checkNotNull(days);
            // One character per weekday, starting with Sunday; "1" marks a repeat day.
            String repeat0 = days.substring(0, 1);
            if (Intrinsics.areEqual(repeat0, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_sun));
               builder.append(' ');
            }

            String repeat1 = days.substring(1, 2);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_mon));
               builder.append(' ');
            }

            repeat1 = days.substring(2, 3);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_tue));
               builder.append(' ');
            }

            repeat1 = days.substring(3, 4);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_wed));
               builder.append(' ');
            }

            repeat1 = days.substring(4, 5);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_thu));
               builder.append(' ');
            }

            repeat1 = days.substring(5, 6);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_fri));
               builder.append(' ');
            }

            repeat1 = days.substring(6, 7);
            if (Intrinsics.areEqual(repeat1, "1")) {
               builder.append(ResourceUtils.Companion.getString(R.string.reminders_repeat_sat));
               builder.append(' ');
            }

            if (helper != null) {
               repeatText = builder.toString();
               helper.setText(R.id.tv_list_reminder_repeat, repeatText);
            }

         }
      }
   }

   /**
    * layoutResId is the row layout the base class inflates for each item; data is the initial
    * list.
    */
   public RemindAdapter(int layoutResId, List data) {
      super(layoutResId, data);
   }

   public interface OnDeleteListener {
      void onDelete(RemindBean bean);
   }

   public interface OnSwitchListener {
      void onSwitch(boolean open, RemindBean bean);
   }
}
