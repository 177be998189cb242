package app.challenges

import h.m.a.b0

/**
 * Every b0 callback is empty, so all events passed to this listener are discarded.
 */
class NoOpEventListener: b0 {
    override fun c(s: String?) {
    }

    override fun b(s: String?) {
    }

    override fun d(s: String?) {
    }

    override fun f(s: String?) {
    }

    override fun a(s: String?, vungleException: h.m.a.o1.a?) {
    }

    override fun e(s: String?, b: Boolean, b1: Boolean) {
    }

    override fun g(s: String?) {
    }

    override fun h(s: String?) {
    }

    override fun i(s: String?) {
    }
}
