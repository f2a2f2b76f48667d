package me.rodney.f3nperm;

import java.lang.reflect.Field;

public class Reflection {

	/**
	 * The value of the named field that the object's class declares, private ones included.
	 */
	public static Object getValue(Object object, String name) throws Exception {
		// Inherited fields are not found and throw NoSuchFieldException.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
