/*
 * Moves a LoadingState through timestamps with a minimum display of 500 ms, a settle window of 200
 * ms, a fade of 300 ms and a timeout of 10,000 ms. It checks when fading starts, the alpha halfway
 * through the fade and when the state goes inactive.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadingStateTest {
    private static void update(LoadingState state, long now, boolean released) {
        state.update(now, released, 500, 200, 300, 10_000);
    }

    @Test
    void fadesOnceSettledPastTheMinimumThenEnds() {
        LoadingState state = new LoadingState();
        state.start(0);
        update(state, 100, true);
        // The unready tick at 250 restarts the settle window, so the state is ready again only
        // from 400. By 550 it has been ready for just 150 of the 200 ms.
        update(state, 250, false);
        update(state, 400, true);
        update(state, 550, true);
        assertFalse(state.fading(), "an unready tick restarts the settle window");
        // At 600 the state has been ready for 200 ms and is past the 500 ms minimum, so fading
        // starts.
        update(state, 600, true);
        assertTrue(state.fading());
        // The fade started at 600, so 750 is 150 of its 300 ms, giving 0.5.
        assertEquals(0.5f, state.alpha(750, 300), 1e-6);
        // 900 is 600 plus the 300 ms fade, so the state ends.
        update(state, 900, true);
        assertFalse(state.active());
    }

    @Test
    void holdsTheMinimumTimeAndFadesOnTimeout() {
        LoadingState state = new LoadingState();
        state.start(0);
        update(state, 100, true);
        // At 450 the state has been ready for 350 ms, but only 450 ms have passed since the start,
        // under the 500 ms minimum.
        update(state, 450, true);
        assertFalse(state.fading(), "settled but under the minimum");
        update(state, 500, true);
        assertTrue(state.fading());

        LoadingState stuck = new LoadingState();
        stuck.start(0);
        // This state is never ready. It does not fade at 9,999 ms and starts fading at exactly the
        // 10,000 ms timeout.
        update(stuck, 9_999, false);
        assertFalse(stuck.fading());
        update(stuck, 10_000, false);
        assertTrue(stuck.fading());
    }
}
