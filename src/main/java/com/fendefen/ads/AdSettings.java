/*
 * Public class with no fields, constructors or methods of its own.
 */
package com.fendefen.ads;

public class AdSettings {
}
