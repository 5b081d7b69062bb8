/*
 * Checks four BlockTransform implementations that each wrap a CipherState. The state's fields are
 * filled with random longs through reflection, one transform runs, and the fields are read back.
 * The first test expects every call to change the state while both byte arrays stay untouched. The
 * second expects the low 32 bit positions to evolve independently of the high ones.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class BitsliceRoundsTest {
    /**
     * read and state share this one array, so words[i] always belongs to the same field within a
     * run. setLong throws unless each field can hold a long.
     */
    private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

    @SuppressWarnings("unchecked")
    private static final Function<CipherState, BlockTransform>[] ROUNDS = new Function[]{
            (Function<CipherState, BlockTransform>) BitslicedRound::new,
            (Function<CipherState, BlockTransform>) BitsliceRound2::new,
            (Function<CipherState, BlockTransform>) BitsliceRound3::new,
            (Function<CipherState, BlockTransform>) BitsliceTransform::new};

    private static long[] read(CipherState state) throws IllegalAccessException {
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            words[i] = FIELDS[i].getLong(state);
        }
        return words;
    }

    private static CipherState state(long[] words) throws IllegalAccessException {
        CipherState state = new CipherState();
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setLong(state, words[i]);
        }
        return state;
    }

    @Test
    public void eachRoundUpdatesTheSharedStateInPlaceAndLeavesTheBuffersAlone() throws Exception {
        // The seed is fixed, so a failure repeats on every run.
        Random random = new Random(7);
        for (Function<CipherState, BlockTransform> round : ROUNDS) {
            long[] before = random.longs(FIELDS.length).toArray();
            CipherState state = state(before);
            byte[] input = {1, 2, 3};
            byte[] output = {4, 5, 6};
            round.apply(state).transform(input, output);
            long[] once = read(state);
            assertNotEquals(Arrays.toString(before), Arrays.toString(once));
            assertArrayEquals(new byte[]{1, 2, 3}, input);
            assertArrayEquals(new byte[]{4, 5, 6}, output);

            // Not idempotent: a second call moves the state again.
            round.apply(state).transform(null, null);
            assertNotEquals(Arrays.toString(once), Arrays.toString(read(state)));
        }
    }

    @Test
    public void eachBitLaneRunsOnItsOwn() throws Exception {
        Random random = new Random(11);
        // This mask covers bits 0 to 31, the low lanes.
        long lowLanes = 0xFFFFFFFFL;
        for (Function<CipherState, BlockTransform> round : ROUNDS) {
            long[] words = random.longs(FIELDS.length).toArray();
            long[] other = words.clone();
            for (int i = 0; i < other.length; i++) {
                // Same low lanes, different high lanes.
                other[i] = (words[i] & lowLanes) | (random.nextLong() & ~lowLanes);
            }
            CipherState state = state(words);
            CipherState otherState = state(other);
            round.apply(state).transform(null, null);
            round.apply(otherState).transform(null, null);
            long[] result = read(state);
            long[] otherResult = read(otherState);
            for (int i = 0; i < result.length; i++) {
                // The field's name becomes the failure message, so a failure shows which field's
                // low lanes differ.
                assertEquals(FIELDS[i].getName(), result[i] & lowLanes, otherResult[i] & lowLanes);
            }
        }
    }
}
