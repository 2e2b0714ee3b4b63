/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.velneria.droidlock;

public final class Placeholder {
}
