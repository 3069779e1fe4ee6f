/*
 * Success callback of the key check request. It shows a success or failure toast based on the
 * response type and records the outcome in PreferenceStore under TEST_KEY_VALUE.
 */
package app.key;

import com.tellatra.baoswatch.bean.TestKeyBean;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;
import com.tellatra.pigLollipop.R;

import app.util.PreferenceStore;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class KeyTestConsumer implements Consumer {
    public final String text;
    public final KeyCheckActivity activity;

    public KeyTestConsumer(KeyCheckActivity keyCheckActivity, String str) {
        this.activity = keyCheckActivity;
        this.text = str;
    }

    @Override
    public final void accept(Object bean) {
        int i = KeyCheckActivity.defaultValue;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(text, "$text");
        // A null response, or one without a data section, is ignored: no toast is shown and the
        // stored key is unchanged.
        if (bean != null) {
            TestKeyBean testKeyBean = (TestKeyBean) bean;
            TestKeyBean.DataBean data = testKeyBean.getData();
            if (data != null) {
                // Type "0" means the key passed, and the typed key is saved under TEST_KEY_VALUE.
                if (Intrinsics.areEqual(data.getType(), "0")) {
                    activity.showToastResource(R.string.key_test_success);
                    String key = text;
                    Intrinsics.checkNotNullParameter(key, "key");
                    PreferenceStore.Companion.put("TEST_KEY_VALUE", key);
                } else {
                    activity.showToastResource(R.string.key_test_faile);
                    // Any other type, null included, counts as failure and overwrites the stored
                    // value with an empty string, which clears a key that passed earlier.
                    String emptyKey = "";
                    Intrinsics.checkNotNullParameter(emptyKey, "key");
                    PreferenceStore.Companion.put("TEST_KEY_VALUE", emptyKey);
                }
            }
        }
    }
}
