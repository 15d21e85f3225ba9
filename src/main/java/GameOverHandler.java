/**
 * Told by PenaltyCanvas, once, that the game is over.
 */
interface GameOverHandler
{
    void notifyGameOver();
}
