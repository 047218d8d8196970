/*
 * Holds one shared singleton instance and a static mutable boolean flag.
 */
package app.permission3;

public final class AppState {
    public static final AppState INSTANCE = new AppState();
    public static boolean flag;
}
