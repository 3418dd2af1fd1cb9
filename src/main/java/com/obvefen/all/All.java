/*
 * Declares an empty public class whose unused-declaration warnings are suppressed.
 */
package com.obvefen.all;

@SuppressWarnings({"UnusedDeclaration"})
public class All {
}
