/*
 * Declares an empty final class that holds no constants or other members.
 */
package app.billing2;

public final class BillingConstants {
}
