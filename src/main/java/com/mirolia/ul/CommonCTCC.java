/*
 * Declares an empty subclass that inherits all behaviour from CommonBaseSdk unchanged.
 */
package com.mirolia.ul;

public class CommonCTCC extends CommonBaseSdk {
}
