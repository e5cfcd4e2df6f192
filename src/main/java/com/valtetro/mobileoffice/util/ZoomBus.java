/*
 * Declares an empty class with no fields or methods.
 */
package com.valtetro.mobileoffice.util;

public class ZoomBus {
}
