/*
 * Holds one mutable static flag, check, which starts as true and is shared across the whole
 * process.
 */
package com.torrelix.xhsjphone.update;

public class Cache {

	public static boolean check = true;

}
