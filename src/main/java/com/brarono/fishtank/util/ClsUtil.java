package com.brarono.fishtank.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClsUtil {

    public static BluetoothDevice cachedDevice = null;

	/**
	 * Calls removeBond through reflection; reflection failures are passed to the caller.
	 */
	public static boolean unpairDevice(Class btClass, BluetoothDevice btDevice)
					throws IllegalAccessException, NoSuchMethodException,
					InvocationTargetException {

		Method m2 = btClass.getMethod("removeBond");
		Boolean returnValue = (Boolean) m2.invoke(btDevice);
		return returnValue.booleanValue();
	}

}
