/*
 * Declares an empty public class with no fields or methods beyond those of Object.
 */
package com.mimedex.sqlite.helper;

public class VersionUtils {
}
