/*
 * Gradient modes a GradientData can carry: none, reflect or pulse.
 */
package app.panel.style;

public enum GradientType {
    NONE,
    REFLECT,
    PULSE;
}
