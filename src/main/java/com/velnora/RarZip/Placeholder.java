package com.velnora.RarZip;

/**
 * Empty class with no fields or methods.
 */
public class Placeholder {

}
