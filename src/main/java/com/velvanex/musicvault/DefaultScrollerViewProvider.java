/*
 * Declares an empty class with no fields or methods.
 */
package com.velvanex.musicvault;

public class DefaultScrollerViewProvider {
}
