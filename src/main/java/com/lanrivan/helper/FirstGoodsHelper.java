/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.lanrivan.helper;

public class FirstGoodsHelper {
}
