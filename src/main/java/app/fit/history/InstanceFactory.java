/*
 * Serves as the initializer of the SYNCHRONIZED Lazy in GoogleFitHistory. That Lazy calls invoke
 * at most once and caches the object it returns, and super(0) gives Lambda the arity of a function
 * with no arguments.
 */
package app.fit.history;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Factory for GoogleFitHistory.instance. invoke() builds a new GoogleFitHistory.
 */
public final class InstanceFactory extends Lambda implements Function0 {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        return new GoogleFitHistory(null);
    }

    public InstanceFactory() {
        super(0);
    }
}
