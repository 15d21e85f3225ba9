import java.util.Random;

/**
 * The game's random picks: nextInt(lo, hi) gives lo up to hi - 1, like java.util.Random, and
 * nextInRange(lo, hi) gives lo up to hi, so its upper bound can come up.
 */
final class RandomGenerator
{
    private final Random random = new Random();

    int nextInt( int lo, int hi )
    {
        return lo + random.nextInt( hi - lo );
    }

    int nextInRange( int lo, int hi )
    {
        return nextInt( lo, hi + 1 );
    }
}
