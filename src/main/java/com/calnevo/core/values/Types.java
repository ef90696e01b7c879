/*
 * Shared TypeValue constants for each kind of value that ValueUtils.typeof can return. typeof
 * hands back these same instances, so types can be compared by reference. Code 5 is unused, and
 * there is no entry for null or void.
 */
package com.calnevo.core.values;

public interface Types {
	public static TypeValue Integer = new TypeValue("Integer", 0);
	public static TypeValue Float = new TypeValue("Float", 1);
	public static TypeValue Long = new TypeValue("Long", 2);
	public static TypeValue Boolean = new TypeValue("Boolean", 3);
	public static TypeValue String = new TypeValue("String", 4);
	public static TypeValue Object = new TypeValue("Object", 6);
	public static TypeValue Array = new TypeValue("Array", 7);
	public static TypeValue List = new TypeValue("List", 8);
	public static TypeValue Map = new TypeValue("Map", 9);
	public static TypeValue Thread = new TypeValue("Thread", 10);
	public static TypeValue Type = new TypeValue("Type", 11);
	public static TypeValue Function = new TypeValue("Function", 12);
}
