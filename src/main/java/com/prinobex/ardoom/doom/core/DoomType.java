package com.prinobex.ardoom.doom.core;

/**
 * The most basic types we use, portability.
 * 
 */
public class DoomType {

	public static int MAXINT = 0x7fffffff;
	/**
	 * The 32-bit int maximum widened to long, not Long.MAX_VALUE.
	 */
	public static long MAXLONG = 0x7fffffffL;
	/**
	 * As an int literal, 0x80000000 is -2147483648.
	 */
	public static int MININT = 0x80000000;	
	public static long MINLONG = -2147483648L;  

}
