/**
 * Told by PenaltyCanvas, on every paint once the game is finished, that the game is over.
 */
interface GameOverHandler
{
    void notifyGameOver();
}
