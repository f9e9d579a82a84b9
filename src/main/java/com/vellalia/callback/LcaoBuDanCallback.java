/*
 * Callback interface whose single method receives a raw, untyped list of objects.
 */
package com.vellalia.callback;

import java.util.ArrayList;

public interface LcaoBuDanCallback {
    void onBuDan(ArrayList objects);
}
