/*
 * An empty class that declares no fields or methods.
 */
package com.teltetec.sdk.util;

public class ChangeUtil {
}
