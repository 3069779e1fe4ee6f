package app.fit.history;

import q.v.c.i_2;

/**
 * Factory for GoogleFitHistory.instance. b() builds a new GoogleFitHistory.
 */
public final class InstanceFactory extends i_2 implements q.v.b.a {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object b() {
        return new GoogleFitHistory(null);
    }

    public InstanceFactory() {
        super(0);
    }
}
