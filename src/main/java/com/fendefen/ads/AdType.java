/*
 * The ad kinds that AdController maps from the reply's Type string.
 */
package com.fendefen.ads;

public enum AdType {
    Default,
    Promotion,
    Disabled
}
