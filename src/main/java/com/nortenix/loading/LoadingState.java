/*
 * Tracks one loading-screen session with three timestamps, where -1 means unset. started is when
 * the session began, stable is when release was first seen after the last unreleased update, and
 * fading is when the fade-out began. update moves the session through these phases and resets it
 * once the fade completes.
 */
package com.nortenix.loading;

public final class LoadingState {
    private long started = -1;
    private long stable = -1;
    private long fading = -1;

    public void start(long now) {
        if (active())
            return;

        started = now;
        stable = fading = -1;
    }

    public void reset() {
        started = stable = fading = -1;
    }

    public boolean active() {
        return started >= 0;
    }

    public boolean fading() {
        return fading >= 0;
    }

    public boolean timedOut(long now, long timeout) {
        return active() && now - started >= timeout;
    }

    public void update(long now, boolean released, long minimum, long settle, long fade, long timeout) {
        if (!active())
            return;

        if (fading >= 0) {
            if (now - fading >= fade)
                reset();

            return;
        }

        boolean timedOut = timedOut(now, timeout);

        if (!released && !timedOut) {
            stable = -1;
            return;
        }

        if (stable < 0)
            stable = now;

        // For example, with minimum 600 and settle 350, a release first seen at 100 ms starts the
        // fade at 600 ms, and one first seen at 500 ms starts it at 850 ms. A timeout starts the
        // fade at once.
        if (fading < 0 && (timedOut || now - started >= minimum && now - stable >= settle))
            fading = now;

        if (fading >= 0 && now - fading >= fade)
            reset();
    }

    public float progress(long now) {
        if (!active())
            return 0;

        // Eases from 0.12 toward 0.84 without reaching it; at 2800 ms it is 0.12 + 0.72 * (1 -
        // e^-1), about 0.575.
        return (float) (0.12 + 0.72 * (1 - Math.exp(-Math.max(0, now - started) / 2800.0)));
    }

    public float alpha(long now, long fade) {
        if (!active()) return 0;
        if (fading < 0) return 1;
        double value = Math.clamp((double) (now - fading) / fade, 0, 1);
        // An inverted smoothstep of the fade fraction: alpha is 1 at the start, 0.5 halfway and 0
        // at the end.
        return (float) (1 - value * value * (3 - 2 * value));
    }
}
