package jaldalix.optional.union;

/**
 * An activity hosting the stored-accounts page that wants to know when the user enters the game.
 */
public interface EnterGameHost {
    void onEnterGame();
}
