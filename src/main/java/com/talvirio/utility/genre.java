/*
 * Declares an empty class named genre with no fields or methods.
 */
package com.talvirio.utility;

public class genre {
}
