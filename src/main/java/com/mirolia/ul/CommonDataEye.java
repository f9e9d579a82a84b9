/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.mirolia.ul;

public class CommonDataEye {
}
