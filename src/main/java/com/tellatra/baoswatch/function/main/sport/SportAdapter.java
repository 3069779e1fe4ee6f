/*
 * Binds one recorded workout to one row of a BaseQuickAdapter list: the device badge, duration,
 * calories, pace or average speed, start date, a sport title with its colour and icon, and either
 * a GPS trajectory or that icon. convert fills these views in a fixed order, then queries Realm
 * for the GpsBean points that match the workout id. A switch on the workout model picks the title,
 * colour and icon, and decides whether the distance slot shows calories. The static
 * updateDistanceOrCalories finishes the row by writing either calories or a distance in km or
 * miles into that slot. Unknown models return before the title or distance slot is written, so
 * those views keep their previous content.
 */
package com.tellatra.baoswatch.function.main.sport;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import helper.AppHelper;
import app.watch.core.config.SportTypeSet;
import app.watch.bridge.GpsByIdFilter;
import app.util.AppLogger;
import app.watch.core.util.DateUtils;
import app.util.PreferenceStore;
import app.watch.core.util.SportFormatUtil;
import app.math.core.base.util.MathUtil;
import app.common.utils.time.DateFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.view.TraView.TrajectoryView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;
import com.google.android.gms.maps.model.LatLng;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

/**
 * Row binder whose constructor passes the layout id and the SportBean list straight to
 * BaseQuickAdapter.
 */
public final class SportAdapter extends BaseQuickAdapter<SportBean, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, SportBean sportBean) {
        SportBean item = sportBean;
        // A null item leaves the row exactly as it was, with nothing bound.
        if (item == null) {
            return;
        }

        ImageView deviceIcon = baseViewHolder == null ? null : (ImageView) baseViewHolder.getView(R.id.iv_sport_device);
        // Only deviceType 2 shows the device badge. Both branches set visibility, so a reused row
        // never keeps a badge from an earlier item.
        if (item.getDeviceType() == 2) {
            if (deviceIcon != null) {
                deviceIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (deviceIcon != null) {
                deviceIcon.setVisibility(View.GONE);
            }
        }
        if (baseViewHolder != null) {
            // The sport time is cast to int before DateUtils formats it as a duration.
            baseViewHolder.setText(R.id.tv_sport_time, DateUtils.Companion.formatDuration((int) (item.getSportTime())));
        }

        if (baseViewHolder != null) {
            float calories = item.getCalories();
            // The symbols below force '.' as the decimal separator, so locales that use a comma
            // still show a point.
            DecimalFormat df = AppHelper.createDecimalFormat("0.00", "formart", "0.00");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            // 你可以在这里自定义需要的符号
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            String content = String.valueOf(df.format(calories));
            // This check throws only if format returned null. It does not change the text.
            Intrinsics.checkNotNullExpressionValue(content, "df.format(number)");
            baseViewHolder.setText(R.id.tv_sport_kcal, content);
        }

        // Models listed in SportTypeSet.PACE_MODELS show a pace string in the pace view. Every
        // other model shows an average speed there instead.
        if (ArraysKt.contains(SportTypeSet.PACE_MODELS, item.getModel())) {
            // Pace needs both distance and time above zero. Otherwise the fixed placeholder 00'00"
            // is shown and the zero distance or time is never used.
            if (item.getDistance() > (float) 0 && item.getSportTime() > 0) {
                String pace =
                        SportFormatUtil.formatPace(item.getDistance(), item.getSportTime());
                if (baseViewHolder != null) {
                    baseViewHolder.setText(R.id.tv_sport_pace, pace);
                }

            } else {
                AppLogger.Companion.log("平均配速为空");
                if (baseViewHolder != null) {
                    baseViewHolder.setText(R.id.tv_sport_pace, "00'00\"");
                }
            }
        } else {

            // Distance times 1000 over sport time, then times 3.6. For example, distance 5 and
            // time 1800 give 5000 / 1800 ≈ 2.778, and 2.778 × 3.6 = 10.00 is shown.
            double avgSpeed = MathUtil.divide((double) (item.getDistance() * 1000),
                    (double) item.getSportTime());
            if (baseViewHolder != null) {
                float number = (float) (avgSpeed * 3.6);
                DecimalFormat df = AppHelper.createDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(dfs);
                String content = String.valueOf(df.format(number));
                Intrinsics.checkNotNullExpressionValue(content, "df.format(number)");
                baseViewHolder.setText(R.id.tv_sport_pace, content);
            }

        }
        if (baseViewHolder != null) {
            baseViewHolder.setText(R.id.tv_sport_date,
                    DateFormatter.format(item.getDate(), "MM-dd HH:mm"));
        }

        // These views are looked up once and shared by the GPS step, the model switch and
        // updateDistanceOrCalories. Each is null only when the holder is null.
        ThemeTextView sportTitle =
                baseViewHolder == null ? null :
                        (ThemeTextView) baseViewHolder.getView(R.id.tv_sport_model);
        ThemeTextView distanceTV = baseViewHolder == null ? null :
                (ThemeTextView) baseViewHolder.getView(R.id.tv_sport_distance);
        ThemeTextView unitTV = baseViewHolder == null ? null :
                (ThemeTextView) baseViewHolder.getView(R.id.tv_str_km);
        ThemeTextView paceTV = baseViewHolder == null ? null :
                (ThemeTextView) baseViewHolder.getView(R.id.tv_sport_pace);
        ThemeTextView kcalTV = baseViewHolder == null ? null :
                (ThemeTextView) baseViewHolder.getView(R.id.tv_sport_kcal);
        TrajectoryView gpsView =
                baseViewHolder == null ? null :
                        (TrajectoryView) baseViewHolder.getView(R.id.tv_location);
        ImageView sportImge = baseViewHolder == null ? null :
                (ImageView) baseViewHolder.getView(R.id.iv_sport_icon);

        // 查询路径
        List<GpsBean> list = RealmExtensionsKt.query( new GpsBean(),
                new GpsByIdFilter(item.getId()));
        // Starts as true; the switch below sets it to false for models 1 to 5 and sets it for
        // model 6 from the GPS query.
        boolean showCalories = true;  // 默认在距离位置显示卡路里

        // A workout with no stored points shows the static sport icon. One with points hides the
        // icon and draws the trajectory instead. Both branches set both views, so reused rows stay
        // consistent.
        if (list.isEmpty()) {
            if (sportImge != null) {
                sportImge.setVisibility(View.VISIBLE);
            }
            if (gpsView != null) {
                gpsView.setVisibility(View.GONE);
            }
        } else {
            if (sportImge != null) {
                sportImge.setVisibility(View.GONE);
            }
            if (gpsView != null) {
                gpsView.setVisibility(View.VISIBLE);
            }
            ArrayList<LatLng> gpsList = new ArrayList<>();
            for (GpsBean t : list) {
                Double lat = t.getLat();
                // Every stored point must have a latitude and a longitude. A missing value throws
                // here and stops binding of the whole row.
                Intrinsics.checkNotNull(lat);
                Double lon = t.getLon();
                Intrinsics.checkNotNull(lon);
                // Points keep the order the query returned them in, and that order is the order
                // the trajectory receives.
                gpsList.add(new LatLng(lat, lon));
            }
            if (gpsView != null) {
                gpsView.setLocationList(gpsList);
            }
        }

        // Every case sets both ids and the default case returns, so zero never reaches getColor or
        // setLocalizedText.
        int model_res = 0, color_res = 0;
        // Models 7 to 16 keep the calorie default. Models 1 to 5 always show distance. Model 6
        // shows distance only when it has a track.
        switch (item.getModel()) {
            case 16:
                color_res = R.color.colorSportRunInDoor;
                model_res = R.string.sport_type_tennis;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_tennis);
                }
                break;
            case 15:
                color_res = R.color.colorSportSwim;
                model_res = R.string.sport_type_yoga;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_yoga);
                }
                break;
            case 14:
                color_res = R.color.colorSportWalk;
                model_res = R.string.sport_type_volleyball;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_volleyball);
                }
                break;
            case 13:
                color_res = R.color.colorSportSwim;
                model_res = R.string.sport_type_tabletennis;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_tabletennis);
                }
                break;
            case 12:
                color_res = R.color.colorSportWalk;
                model_res = R.string.sport_type_skipping;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_skipping);
                }
                break;
            case 11:
                color_res = R.color.colorSportHiking;
                model_res = R.string.sport_type_football;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_football);
                }
                break;
            case 10:
                color_res = R.color.colorSportRunInDoor;
                model_res = R.string.sport_type_basketball;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_basketball);
                }
                break;
            case 9:
                color_res = R.color.colorSportHiking;
                model_res = R.string.sport_type_baseball;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_baseball);
                }
                break;
            case 8:
                color_res = R.color.colorSportWalk;
                model_res = R.string.sport_type_badminton;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_badminton);
                }
                break;
            case 7:
                color_res = R.color.colorSportSwim;
                model_res = R.string.sport_type_swim;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_swimming_big);
                }

                break;
            case 6:
                color_res = R.color.colorSportCyc;
                model_res = R.string.sport_type_cycing;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_cycling_big);
                }
                // Runs the same GpsByIdFilter query as above with the same id. Its result decides
                // the slot: an empty result means calories are shown, and any points mean distance
                // is shown.
                int sportId = item.getId();
                List<GpsBean> resultList = RealmExtensionsKt.query(
                        new GpsBean(), new GpsByIdFilter(sportId));
                // 骑行有轨迹时显示距离，否则显示卡路里
                showCalories = resultList.isEmpty();
                break;
            case 5:
                color_res = R.color.colorSportRun;
                model_res = R.string.sport_type_cross_run;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_running_big);
                }
                showCalories = false;
                break;
            case 4:
                color_res = R.color.colorSportHiking;
                model_res = R.string.sport_type_hiking;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_hiking_big);
                }
                showCalories = false;
                break;
            case 3:
                color_res = R.color.colorSportRunInDoor;
                model_res = R.string.sport_type_runindoor;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_run_indoor_big);
                }
                showCalories = false;
                break;
            case 2:
                color_res = R.color.colorSportRun;
                model_res = R.string.sport_type_run;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_running_big);
                }
                showCalories = false;
                break;
            case 1:
                color_res = R.color.colorSportWalk;
                model_res = R.string.sport_type_walk;
                if (sportImge != null) {
                    sportImge.setImageResource(R.mipmap.sport_history_walking_big);
                }
                showCalories = false;
                break;
            default:
                // An unknown model is only logged. The title, colour and distance slot are not
                // updated for this row.
                AppLogger.Companion.log("未知运动  " + item.getModel());
                return;
        }

        if (sportTitle != null) {
            // The title text is resolved from the string id that the switch chose.
            AppHelper.setLocalizedText(AppApplciation.Companion, model_res, "getContext().resources.getString(id)", sportTitle);
        }

        if (sportTitle != null) {
            // The title colour comes from the application context, using the colour id that the
            // switch picked.
            sportTitle.setTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), color_res));
        }

        // Must run after the switch, because showCalories is only final once the model case has
        // run.
        updateDistanceOrCalories(paceTV, kcalTV, baseViewHolder, item, unitTV, showCalories);

    }

    /**
     * When showCalories is true, the pace and calorie views are hidden and calories move into the
     * distance view with the calorie unit. Otherwise both views are shown and the distance view
     * holds distance in km, or in miles when the unit preference is 1.
     */
    public static final void updateDistanceOrCalories(
            ThemeTextView paceTV,
            ThemeTextView kcalTV,
            BaseViewHolder baseViewHolder,
            SportBean item,
            ThemeTextView unitTV,
            boolean showCalories) {
        if (showCalories) {
            if (paceTV != null) {
                // INVISIBLE rather than GONE keeps the hidden views' space, so the row layout does
                // not shift between workouts.
                paceTV.setVisibility(View.INVISIBLE);
            }
            if (kcalTV != null) {
                kcalTV.setVisibility(View.INVISIBLE);
            }

            if (baseViewHolder != null) {
                float distA = item.getCalories();
                DecimalFormat df = AppHelper.createDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(dfs);
                String content = String.valueOf(df.format(distA));
                Intrinsics.checkNotNullExpressionValue(content, "df.format(number)");
                // The calorie value is written into the distance view, not into the kcal view.
                baseViewHolder.setText(R.id.tv_sport_distance, content);
            }

            if (unitTV != null) {
                // The unit label switches to the calorie unit to match the number above it.
                AppHelper.setLocalizedText(AppApplciation.Companion, R.string.caloriesunit, "getContext().resources.getString(id)", unitTV);
            }
        } else {
            if (paceTV != null) {
                paceTV.setVisibility(View.VISIBLE);
            }
            if (kcalTV != null) {
                kcalTV.setVisibility(View.VISIBLE);
            }
            float distance = item.getDistance();
            String string = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.kmdistanceunit, "getContext().resources.getString(id)");
            // CURR_UNIT defaults to 0, which keeps km. A value of 1 converts to miles; for
            // example, 10 km × 0.6213712 = 6.213712 is shown as 6.21 with the imperial unit
            // string.
            if (PreferenceStore.Companion.getInt("CURR_UNIT", 0) == 1) {
                distance = distance * 0.6213712f;
                string = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.imdistanceunit, "getContext().resources.getString(id)");
            }
            if (baseViewHolder != null) {
                float distA = (float) distance;
                DecimalFormat df = AppHelper.createDecimalFormat("0.00", "formart", "0.00");
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(dfs);
                String content = String.valueOf(df.format(distA));
                Intrinsics.checkNotNullExpressionValue(content, "df.format(number)");
                baseViewHolder.setText(R.id.tv_sport_distance, content);
            }
            if (unitTV != null) {
                // The unit text is set last, after the km or miles choice, so the label always
                // matches the converted number.
                unitTV.setText(string);
            }
        }
    }

    public SportAdapter(int layoutResId, List<SportBean> data) {
        super(layoutResId, data);
        // The null check on data runs only after super has already received the list.
        Intrinsics.checkNotNullParameter(data, "data");

    }
}
