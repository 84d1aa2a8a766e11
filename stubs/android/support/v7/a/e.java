/*
 * Stand-in for the support library's activity base class under its shrunk name (android.support.v7.a.e):
 * a plain android.app.Activity.
 */
package android.support.v7.a;

public class e extends android.app.Activity {
}
