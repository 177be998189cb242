package app.misc;

import com.elverel.walkandearn.StepUp;

import h.f.b.b.a.u.c;

public final class StartupCallback implements c {
    public static final StartupCallback INSTANCE = new StartupCallback();

    @Override
    public final void a(h.f.b.b.a.u.b it) {
            int i = StepUp.ZERO_VALUE;
    }
}
