package jaldalix.optional.union;

/**
 * A screen that can show a loading indicator over itself.
 */
public interface LoadingHost {
    void showLoading();

    void hideLoading();
}
