/*
 * Writes the app's fitness readings into the Google Fit History API and asks the user for the Fit
 * scopes needed to do so. Callers reach one shared object through Companion.getInstance().
 * requestFitPermission checks the last signed-in account's scopes and either starts a sign-in
 * intent or stores the GOOGLE_FIT_IS_OPEN preference. insertOrUpdateStep and insertOrUpdateData
 * use the IS_FIRST preference to choose between inserting a new DataSet and sending a
 * DataUpdateRequest, and private builders make a one-point DataSet for each data type and time
 * window. Each request's completion goes to a ResultLogger subclass, which only logs the outcome.
 */
package app.fit.history;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppLogger;
import app.util.PreferenceStore;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.fitness.Fitness;

import com.tellatra.baoswatch.AppApplciation;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.zza;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.common.utils.time.DateFormatter;
import helper.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Besides the static holders, the only state is the final tag. Each call reads the context, the
 * signed-in account and the preferences again, so the shared instance keeps no data between calls.
 */
public final class GoogleFitHistory {
    /**
     * The shared instance is created on first access through InstanceFactory, using the
     * LazyThreadSafetyMode.SYNCHRONIZED mode. Code should go through Companion.getInstance() rather than the public
     * constructors.
     */
    public static final Lazy<GoogleFitHistory> instance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    /**
     * Used as the log tag and also as the prefix of every stream name built below. Renaming it
     * changes the stream name of the DataSource that Google Fit records for this app's data.
     */
    public final String tag = "GoogleFitHistory";


    /**
     * Holds getInstance(), the accessor for the lazily built shared object.
     */
    public static final Companion companion = new Companion(null);

    /**
     * This is the constructor InstanceFactory calls, passing null. The marker argument is ignored.
     */
    public GoogleFitHistory(DefaultConstructorMarker marker) {
    }

    public GoogleFitHistory() {
    }

    public static final class Companion {
        /**
         * One KProperty that describes the Instance getter, filled in by the static block below.
         * Nothing in this class reads it back.
         */
        public static final KProperty<Object>[] properties;

        public final GoogleFitHistory getInstance() {
            // The first call runs InstanceFactory.invoke under the Lazy's lock. Every later call
            // returns that same object.
            return GoogleFitHistory.instance.getValue();
        }

        static {
            // Property metadata of the lazily created instance
            KProperty[] propertyArray = new KProperty[1];
            // The reference records the getter's name and its JVM signature string as Kotlin
            // property metadata.
            PropertyReference1Impl instanceProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "Instance", "getInstance()Lcom/tellatra/baoswatch/function/googleFit/GoogleFitHistory;");
            Reflection.property1(instanceProperty);
            propertyArray[0] = instanceProperty;
            properties = propertyArray;
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        public Companion() {
        }
    }

    /**
     * Either starts the Google sign-in flow for the Fit scopes, using request code 1, or, when
     * every scope is already granted, stores GOOGLE_FIT_IS_OPEN = true. The result of the sign-in
     * flow comes back to the activity's own onActivityResult. This method does not set the
     * preference on that path.
     */
    public final void requestFitPermission(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        FitnessOptions.Builder builder = FitnessOptions.builder();
        // The second argument of each addDataType is 1, the value of FitnessOptions.ACCESS_WRITE.
        // This asks to write each of the nine data types, not only to read them.
        builder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, 1);
        builder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 1);
        builder.addDataType(DataType.TYPE_CALORIES_EXPENDED, 1);
        builder.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, 1);
        builder.addDataType(DataType.TYPE_DISTANCE_DELTA,1);
        builder.addDataType(DataType.AGGREGATE_DISTANCE_DELTA,1);
        builder.addDataType(DataType.TYPE_HEART_RATE_BPM,1);
        builder.addDataType(DataType.TYPE_WEIGHT,1);
        builder.addDataType(DataType.TYPE_HEIGHT,1);
        // Turns the requested data types into the OAuth scopes that cover them. Several types
        // share a scope, so this list can hold fewer than nine entries.
        List dataTypes = builder.build().getImpliedScopes();

        // The permissions are granted when the last signed-in account already holds every requested scope
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
        // The list is copied into an array so that Collections.addAll can fill the HashSet below.
        Scope[] requestedScopes = new ArrayList<Scope>(dataTypes).toArray(new Scope[0]);
        boolean hasPermissions;
        // A missing account counts as not granted. Otherwise every requested scope must appear in
        // the account's granted scopes. An empty request set passes, because
        // containsAll of an empty set is true.
        if (lastAccount == null) {
            hasPermissions = false;
        } else {
            HashSet<Scope> requestedSet = new HashSet<>();
            Collections.addAll(requestedSet, requestedScopes);
            Set grantedScopes = lastAccount.getGrantedScopes();
            // The granted scopes are copied into a fresh HashSet, so containsAll runs on hash
            // lookups and does not change the account's own set.
            hasPermissions = new HashSet<>(grantedScopes).containsAll(requestedSet);
        }

        // When access is missing, the code below builds GoogleSignInOptions by hand from the same
        // scopes and from the last account's email. When that email is known, the consent screen
        // is aimed at that account.
        if (!hasPermissions) {
            AppLogger.Companion.debugV(tag,"hasPermissions "+activity.getPackageName()+" code  1");

            // The account is read again here rather than reusing lastAccount. It may be null,
            // which leaves the options without an account.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
            Preconditions.checkNotNull(activity,"Please provide a non-null Activity");
            Scope[] scopes = new ArrayList<Scope>(dataTypes).toArray(new Scope[0]);
            Preconditions.checkNotNull(activity,"Please provide a non-null Activity");
            Preconditions.checkNotNull(scopes,"Please provide at least one scope");
            HashSet<Scope> scopeSet = new HashSet<>();
            HashMap<Integer, GoogleSignInOptionsExtensionParcelable> extensions = new HashMap<>();
            // scopes[0] is added first and then the whole array is added. The set drops the
            // duplicate, so scopeSet ends up with each distinct scope once, and an empty array
            // leaves it empty.
            if (scopes.length > 0) {
                scopeSet.add(scopes[0]);
                scopeSet.addAll(Arrays.asList(scopes));
            }

            // Stays null unless the block below finds a non-empty email.
            Account account2 = null;
            // An Account is built only when the last account has a non-empty email. Otherwise the
            // options carry no account. "com.google" is the Android account type for Google
            // accounts.
            if (account != null && !TextUtils.isEmpty(account.getEmail())) {
                String accountName = account.getEmail();
                // TextUtils.isEmpty has already ruled out null and "", so neither of these checks
                // can throw here.
                Objects.requireNonNull(accountName, "null reference");
                Preconditions.checkNotEmpty(accountName);
                account2 = new Account(accountName, "com.google");
            }
            // Whenever Scopes.GAMES is requested, Scopes.GAMES_LITE is dropped from
            // the set. The two are never requested together.
            if (scopeSet.contains(new Scope(Scopes.GAMES))) {
                Scope scopeToRemove = new Scope(Scopes.GAMES_LITE);
                if (scopeSet.contains(scopeToRemove)) {
                    scopeSet.remove(scopeToRemove);
                }
            }

            // The options carry the deduplicated scope list, account2 (possibly null) and an empty
            // extension map. The other flags are passed as false or null.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(scopeSet), account2, false, false, false, null, null, extensions, null);
            GoogleSignInClient signInClient = new GoogleSignInClient(activity, signInOptions);
            // The request code given to startActivityForResult. The activity's result handler must
            // match 1 to recognise this sign-in.
            int val = 1;

            Intent intent;
            // getSignInImplementation() counts from 1. Case 1 and the default branch
            // also set an explicit action on the intent.
            switch(signInClient.getSignInImplementation()) {
                case 1:
                    Log.d(tag, "getFallbackSignInIntent()");
                    intent = signInClient.getSignInIntent();
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    break;
                // Case 2 uses the intent exactly as getSignInIntent returns it, without changing
                // its action.
                case 2:
                    intent = signInClient.getSignInIntent();
                    break;
                default:
                    Log.d(tag, "getNoImplementationSignInIntent()");
                    intent = signInClient.getSignInIntent();
                    intent.setAction("com.google.android.gms.auth.NO_IMPL");
            }

            // Returns at once. The user's choice arrives later through the activity's result
            // callback.
            activity.startActivityForResult(intent, val);
        } else {
            AppLogger.Companion.debugV(tag,"已经获取授权");
            // This is the only place in the class that sets GOOGLE_FIT_IS_OPEN. insertOrUpdateData
            // sends nothing while it is false, but insertOrUpdateStep does not check it.
            PreferenceStore.Companion.putBoolean("GOOGLE_FIT_IS_OPEN",true);
        }

    }

    /**
     * Sends one step-count point asynchronously. With IS_FIRST it inserts a point for the hour
     * ending now and does not use date. Otherwise it updates a 50-minute window ending at date, or
     * ending now when date falls on today. Exceptions thrown while building or sending are caught
     * and logged. Failures reported by the Task go to the listeners.
     */
    public final void insertOrUpdateStep(int stepCount, Date date) {

        // Throws before any logging when date is null, even though the insert branch never reads
        // date.
        Intrinsics.checkNotNullParameter(date, "time");
        AppLogger.Companion.debugV(tag,"insertOrUpdateStep  "+stepCount+" "+date);
        // The default is true, so when no IS_FIRST value has been stored yet, steps take the
        // insert branch.
        if (PreferenceStore.Companion.getBoolean("IS_FIRST",true)) {
            try {
                DataSet dataSet = this.buildStepDataSet(stepCount);

                AppLogger.Companion.debugV(tag, "Inserting the dataset in the History API.");
                Context context = AppApplciation.Companion.getAppContext();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                // Throws when no account is signed in. The catch below logs it, and nothing is
                // sent.
                Intrinsics.checkNotNull(account);
                // insertData returns a Task at once. StepInsertListener logs its result under the
                // label insertStepData.
                Fitness.getHistoryClient(context, account).insertData(dataSet).addOnCompleteListener(new StepInsertListener(this));
            }
            catch (Exception e) {
                e.printStackTrace();
                AppLogger.Companion.error("google fit insertStepData error "+e);
            }
        }
        else{
            AppLogger.Companion.debugV(tag,"步数: "+stepCount);
            try {
               DataSet dataSet = this.buildStepUpdateDataSet(stepCount,date);
                DataPoint dataPoint;
                long start  = 0;
                long end = 0;

                // end is assigned in the loop's update clause, after each body has run, so at exit
                // start and end both come from the last point. buildStepUpdateDataSet adds one
                // point, for example 09:10–10:00, which gives start = 09:10 and end = 10:00 in
                // epoch milliseconds. An empty set would leave both at 0.
                for(Iterator iterator = dataSet.getDataPoints().iterator(); iterator.hasNext(); end = dataPoint.getEndTime(TimeUnit.MILLISECONDS)) {
                    dataPoint = (DataPoint)iterator.next();
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;

                    start = dataPoint.getStartTime(timeUnit);
                }

                Log.i(this.tag, "Updating the dataset in the History API.");
                DataUpdateRequest.Builder builder = new DataUpdateRequest.Builder();
                Preconditions.checkNotNull(dataSet, "Must set the data set");
                builder.setDataSet(dataSet);
                // The request interval is exactly the point's own start and end, so the point lies
                // inside the interval being replaced.
                builder.setTimeInterval(start, end , TimeUnit.MILLISECONDS);
                final DataUpdateRequest updateRequest = builder.build();
                GoogleSignInAccount account2 = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                // Unlike the insert branch, a missing account here returns quietly, with nothing
                // logged.
                if(account2 == null)
                    return;

                {
                    Context context = AppApplciation.Companion.getAppContext();
                    Fitness.getHistoryClient(context, account2).updateData(updateRequest).addOnCompleteListener(new StepUpdateListener(this));
                }

            }
            catch (Exception e) {
                e.printStackTrace();
                AppLogger.Companion.error("google fit updateStepData error "+e);
            }
        }
        
    }

    /**
     * Builds a DataSet holding one TYPE_STEP_COUNT_DELTA point that spans the hour before now. A
     * call at 14:30 gives the interval 13:30–14:30 carrying stepCount.
     */
    public final DataSet buildStepDataSet(int stepCount) {
        AppLogger.Companion.debugV(tag,"Creating a new data insert request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = calendar.getTimeInMillis();
        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application;
        // The application identity is zza.a when the app's package name is the Play services
        // package, and otherwise a new zza built from the app's own package name. Every builder in
        // this class repeats this choice.
        if ("com.google.android.gms".equals(packageName)) {
            application = zza.a;
        } else {
            application = new zza(packageName);
        }

        // Gives "GoogleFitHistory - step count", so the stream name follows tag.
        String streamName = Intrinsics.stringPlus(this.tag, " - step count");
        DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        // Its condition is the constant true, so this check never fails. The two checks above also
        // pass, because stringPlus and the DataType constant are non-null.
        Preconditions.checkState(true, "Must set data source type");
        // The source joins the data type, the application identity and the stream name. The data
        // set and its point take their type from it.
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // The step count is stored as an int on Field.FIELD_STEPS, and the point is added to the set before
        // it is returned.
        dataPoint.getValue(Field.FIELD_STEPS).setInt(stepCount);
        dataSet.add(dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * Builds one step point covering the 50 minutes that end at date. When DateFormatter.getDay
     * returns the same value for date as for now, the end is moved to now. For example, yesterday
     * at 23:00 gives 22:10–23:00, and a date earlier today gives the 50 minutes ending at this
     * moment.
     */
    public final DataSet buildStepUpdateDataSet(int stepCount, Date date) {

        AppLogger.Companion.debugV(tag, "Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        if(DateFormatter.getDay(date) == DateFormatter.getDay(new Date()))
            date = new Date();
        calendar.setTime(date);

        // Adding 0 minutes leaves the time unchanged. The window's end is date itself, or now.
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        // Moves the calendar back 50 minutes from the end, and the result becomes the start.
        calendar.add(Calendar.MINUTE, -50);

        long startTime = calendar.getTimeInMillis();

        AppLogger.Companion.debugV(tag,"updateFitnessData:  "+startTime);
        AppLogger.Companion.debugV(tag,"updateFitnessData: "+endTime);


        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();

        zza application;
        if ("com.google.android.gms".equals(packageName)) {
            application = zza.a;
        } else {
            application = new zza(packageName);
        }

        String streamName = Intrinsics.stringPlus(tag, " - step count");
        DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");

        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);

        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_STEPS).setInt(stepCount);
        dataSet.add(dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }


    /**
     * Sends one reading of the type chosen by dataCategory: 0 for calories, 1 for distance, 2 for
     * heart rate, 3 for height and 4 for weight. Nothing is sent unless GOOGLE_FIT_IS_OPEN is
     * true. Insert builders use the hour ending now and ignore time. In the update branch only
     * categories 0–2 use time, while height and weight use the 50 minutes ending now. This method
     * has no try/catch, so exceptions reach the caller.
     */
    public final void insertOrUpdateData(int dataCategory, float value, Date time) {

        AppLogger.Companion.debugV(tag,"insertOrUpdateData  "+dataCategory+"  "+value+" "+time);
        // Makes the same IS_FIRST choice as insertOrUpdateStep: insert when it is unset or true,
        // update otherwise.
        if (PreferenceStore.Companion.getBoolean("IS_FIRST",true)) {
            if (PreferenceStore.Companion.getBoolean("GOOGLE_FIT_IS_OPEN",false)) {

                DataSet dataSet ;

                switch (dataCategory) {
                    case 0://calorie
                        dataSet = this.updateCalorieData(value);
                        break;
                    case 1://distance
                        dataSet = this.updateDistanceData(value);
                        break;
                    case 2://heartrate
                        dataSet = this.updateHeartrateData(value);
                        break;
                    case 3://身高
                        dataSet = this.insertAboutLengthData(value);
                        break;
                    case 4://modifyWeight
                        dataSet = this.insertWeight(value);
                        break;
                        default:
                            // Any other category leaves dataSet null. The log line below is still
                            // written, but no request is made.
                            dataSet = null;
                }

                Log.i(this.tag, "Inserting the dataset in the History API.");

                if (dataSet != null) {
                    Context context = AppApplciation.Companion.getAppContext();
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                    // Throws to the caller when no account is signed in, because this method does
                    // not catch it.
                    Intrinsics.checkNotNull(account);
                    // DataInsertListener logs the outcome under the label insertData.
                    Fitness.getHistoryClient(context, account).insertData(dataSet).addOnCompleteListener(new DataInsertListener(this));
                }
            }

        }
        else{
            if (PreferenceStore.Companion.getBoolean("GOOGLE_FIT_IS_OPEN",false)) {


                DataSet dataSet;
                switch (dataCategory) {
                    case 0://calorie
                        dataSet = this.updateCalorieData(value,time);
                        break;
                    case 1://distance
                        dataSet = this.updateDistanceData(value,time);
                        break;
                    case 2://heartrate
                        dataSet = this.updateHeartrateData(value,time);
                        break;
                    case 3://身高
                        // The height update takes no time, so its window always ends now.
                        dataSet = this.updateAboutLengthData(value);
                        break;
                    case 4://modifyWeight
                        // The weight update likewise always ends now and ignores time.
                        dataSet = this.modifyWeight(value);
                        break;
                    default:
                         dataSet =  null;
                }


                if (dataSet != null) {
                    long start =0;
                    long end =0;

                    // Each builder adds exactly one point, so start and end become that point's
                    // interval. With no points both would stay 0.
                    for (DataPoint point : dataSet.getDataPoints()) {
                        start =  point.getStartTime(TimeUnit.MILLISECONDS);
                        end = point.getEndTime(TimeUnit.MILLISECONDS);
                    }


                    Log.i(this.tag, "Updating the dataset in the History API.");
                    DataUpdateRequest.Builder builder = new DataUpdateRequest.Builder();
                    Preconditions.checkNotNull(dataSet, "Must set the data set");
                    builder.setDataSet(dataSet);
                    // The interval matches the point's own bounds, for example a point from 17:10
                    // to 18:00 gives a request from 17:10 to 18:00.
                    builder.setTimeInterval(start, end , TimeUnit.MILLISECONDS);
                    final DataUpdateRequest updateRequest = builder.build();
                    GoogleSignInAccount account2 = GoogleSignIn.getLastSignedInAccount(AppApplciation.Companion.getAppContext());
                    // Returns quietly when there is no account, unlike the insert branch, which
                    // throws.
                    if(account2 == null)
                        return;

                    {
                        Context context = AppApplciation.Companion.getAppContext();
                        // DataUpdateListener logs the outcome under the label updateData.
                        Fitness.getHistoryClient(context, account2).updateData(updateRequest).addOnCompleteListener(new DataUpdateListener(this));
                    }
                }
            }
        }

    }

    /**
     * Calorie point for the hour ending now, written through AppHelper.setPointValue rather than
     * getValue(field).setFloat and dataSet.add.
     */
    private final DataSet updateCalorieData(float calorie) {
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date time = new Date();
        calendar.setTime(time);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = calendar.getTimeInMillis();

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_CALORIES_EXPENDED;
        // This is the same stream name the step builders use. The sources made in this class
        // differ only in their data type.
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // The point is passed twice, together with its set. How the value is stored, and whether
        // the point is added to the set, is left to AppHelper.setPointValue.
        AppHelper.setPointValue(dataPoint,Field.FIELD_CALORIES,calorie,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * A calorie point for the 50 minutes ending at date. If date is today, the window ends at now
     * instead.
     */
    private final DataSet updateCalorieData(float calorie,Date date) {
        AppLogger.Companion.debugV(tag,"卡路里: "+calorie);
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        // A reading from today is stamped at now. A reading from an earlier day keeps its own
        // time, so yesterday at 18:00 covers 17:10–18:00.
        if(DateFormatter.getDay(date) == DateFormatter.getDay(new Date())) {
            Log.d(tag,"updateCalorieData:  判断是否是当天 ");
            date = new Date();
        }else{
            Log.d(tag,"updateCalorieData:  不是当天就是历史计步数据 ");
        }
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -50);
        long startTime = calendar.getTimeInMillis();

        // Logs the two window bounds in milliseconds through AppHelper.
        AppHelper.logLongInfo(startTime,"updateFitnessData: ",tag);
        AppHelper.logLongInfo(endTime,"updateFitnessData: ",tag);

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_CALORIES_EXPENDED;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        // Built in the same way as in the undated calorie builder, so only the interval differs
        // between the two.
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        AppHelper.setPointValue(dataPoint,Field.FIELD_CALORIES,calorie,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }


    /**
     * Distance point for the hour ending now. The value passes to AppHelper.setPointValue
     * scaled by 1000.
     */
    private final DataSet updateDistanceData(float distance) {
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);

        long startTime = calendar.getTimeInMillis();

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_DISTANCE_DELTA;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // The value is scaled by 1000, so 2.5 is passed as 2500.0. FIELD_DISTANCE holds meters.
        AppHelper.setPointValue(dataPoint,Field.FIELD_DISTANCE,distance * 1000,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * A distance point for the 50 minutes ending at date, or ending now when date is today. The
     * same ×1000 scaling applies.
     */
    private final DataSet updateDistanceData(float distance,Date date) {
        AppLogger.Companion.debugV(tag,"距离: "+distance);
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        if(DateFormatter.getDay(date) == DateFormatter.getDay(new Date())) {
            date = new Date();
        }
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -50);

        long startTime = calendar.getTimeInMillis();
        AppHelper.logLongInfo(startTime,"updateFitnessData: ",tag);
        AppHelper.logLongInfo(endTime,"updateFitnessData: ",tag);

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_DISTANCE_DELTA;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        Log.d(tag,"updateDistanceData:  distance  " + distance);
        // Unlike the undated variant, this writes the value directly with setFloat and adds the
        // point to the set itself. For example, 1.2 becomes 1200.0.
        dataPoint.getValue(Field.FIELD_DISTANCE).setFloat(distance * 1000);
        dataSet.add(dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * Heart-rate point for the hour ending now, set on Field.FIELD_BPM.
     */
    private final DataSet updateHeartrateData(float heartRateData) {
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = calendar.getTimeInMillis();

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_HEART_RATE_BPM;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // The heart rate goes to FIELD_BPM without any scaling.
        AppHelper.setPointValue(dataPoint,Field.FIELD_BPM,heartRateData,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * A heart-rate point for the 50 minutes ending at date, or ending now when date is today.
     */
    private final DataSet updateHeartrateData(float heartRateData,Date date) {
        AppLogger.Companion.debugV(tag,"心率: "+heartRateData);
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        if(DateFormatter.getDay(date) == DateFormatter.getDay(new Date())) {
            date = new Date();
        }
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -50);

        long startTime = calendar.getTimeInMillis();

        AppHelper.logLongInfo(startTime,"updateFitnessData: ",tag);
        AppHelper.logLongInfo(endTime,"updateFitnessData: ",tag);

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_HEART_RATE_BPM;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        AppHelper.setPointValue(dataPoint,Field.FIELD_BPM,heartRateData,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * A height point spanning the hour before now, used by the insert branch for category 3.
     */
    private final DataSet insertAboutLengthData(float heightData) {
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);

        long startTime = calendar.getTimeInMillis();

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_HEIGHT;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        // Divides by 100, so 175 becomes 1.75. FIELD_HEIGHT holds meters, so this treats the input
        // as centimetres.
        dataPoint.getValue(Field.FIELD_HEIGHT).setFloat(heightData/100);
        dataSet.add(dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * The update counterpart for height. It takes no date, so the window is always the 50 minutes
     * ending now. The same /100 scaling is used.
     */
    private final DataSet updateAboutLengthData(float heightData) {
        AppLogger.Companion.debugV(tag,"身高: "+heightData);
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -50);

        long startTime = calendar.getTimeInMillis();
        AppHelper.logLongInfo(startTime,"updateFitnessData: ",tag);
        AppHelper.logLongInfo(endTime,"updateFitnessData: ",tag);

        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_HEIGHT;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_HEIGHT).setFloat(heightData/100);
        dataSet.add(dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * A weight point spanning the hour before now, used by the insert branch for category 4. The
     * value reaches FIELD_WEIGHT unscaled.
     */
    private final DataSet insertWeight(float weightData) {
        AppLogger.Companion.debugV(tag,"Creating a new data insert request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.HOUR_OF_DAY, -1);

        long startTime = calendar.getTimeInMillis();
        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_WEIGHT;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        AppHelper.setPointValue(dataPoint,Field.FIELD_WEIGHT,weightData,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * The update counterpart for weight, always covering the 50 minutes ending now. The value is
     * passed through AppHelper.setPointValue unscaled.
     */
    private final DataSet modifyWeight(float weightData) {
        AppLogger.Companion.debugV(tag,"体重: "+weightData);
        AppLogger.Companion.debugV(tag,"Creating a new data update request.");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.MINUTE, 0);
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -50);

        long startTime = calendar.getTimeInMillis();
        AppHelper.logLongInfo(startTime,"updateFitnessData: ",tag);
        AppHelper.logLongInfo(endTime,"updateFitnessData: ",tag);
        Context appContext = AppApplciation.Companion.getAppContext();
        String packageName = appContext.getPackageName();
        zza application = "com.google.android.gms".equals(packageName)?zza.a:new zza(packageName);
        DataType dataType = DataType.TYPE_WEIGHT;
        String streamName = Intrinsics.stringPlus(tag," - step count");
        Preconditions.checkArgument(streamName != null, "Must specify a valid stream name");
        Preconditions.checkState(dataType != null, "Must set data type");
        Preconditions.checkState(true, "Must set data source type");
        DataSource dataSource = new DataSource(dataType, 0, null, application, streamName);
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint();
        dataPoint.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        AppHelper.setPointValue(dataPoint,Field.FIELD_WEIGHT,weightData,dataSet,dataPoint);
        Intrinsics.checkNotNullExpressionValue(dataSet, "dataSet");
        return dataSet;
    }

    /**
     * The History API reports each insert or update here; the outcome is only logged, nothing is
     * retried.
     */
    static class ResultLogger implements OnCompleteListener<Void> {
        /**
         * Read only for its tag, which is used when a success is logged.
         */
        public final GoogleFitHistory history;
        /**
         * The label that appears in both the success line and the error line.
         */
        private final String request;

        ResultLogger(GoogleFitHistory history, String request) {
            this.history = history;
            this.request = request;
        }

        @Override
        public void onComplete(Task<Void> task) {
            // A success is logged at debug level under the history's tag. A failure goes to
            // AppLogger.error together with the Task's exception.
            if (task.isSuccessful()) {
                AppLogger.Companion.debugV(history.tag, request + " success");
            } else {
                AppLogger.Companion.error("google fit " + request + " error " + task.getException());
            }
        }
    }

    /**
     * Attached to the step insert in insertOrUpdateStep.
     */
    public static final class StepInsertListener extends ResultLogger {
        public StepInsertListener(GoogleFitHistory history) {
            super(history, "insertStepData");
        }
    }

    /**
     * Attached to the step update in insertOrUpdateStep.
     */
    public static final class StepUpdateListener extends ResultLogger {
        public StepUpdateListener(GoogleFitHistory history) {
            super(history, "updateStepData");
        }
    }

    /**
     * Attached to the insert branch of insertOrUpdateData.
     */
    public static final class DataInsertListener extends ResultLogger {
        public DataInsertListener(GoogleFitHistory history) {
            super(history, "insertData");
        }
    }

    /**
     * Attached to the update branch of insertOrUpdateData.
     */
    public static final class DataUpdateListener extends ResultLogger {
        public DataUpdateListener(GoogleFitHistory history) {
            super(history, "updateData");
        }
    }
}
