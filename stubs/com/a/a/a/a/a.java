/*
 * Stand-in for a shrunk SDK class (com.a.a.a.a.a) that the app only uses as a field type.
 */
package com.a.a.a.a;

public class a {
}
