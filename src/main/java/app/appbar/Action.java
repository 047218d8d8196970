package app.appbar;

/**
 * One action with no input and no result, run through execute().
 */
public interface Action {
    void execute();
}
