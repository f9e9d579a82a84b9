/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.mirolia.adv;

public class CommonAdv {

    public CommonAdv() {

    }

}
