/*
 * Final class with no members, holding no state or behaviour.
 */
package com.fendefen.ads;

public final class AdUtils {

}
