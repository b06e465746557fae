/*
 * Unpairs a Bluetooth device by looking up a public removeBond method on btClass through
 * reflection and invoking it on btDevice.
 */
package com.brarono.fishtank.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClsUtil {

    public static BluetoothDevice cachedDevice = null;

	public static boolean unpairDevice(Class btClass, BluetoothDevice btDevice)
					throws IllegalAccessException, NoSuchMethodException,
					InvocationTargetException {

		Method removeBondMethod = btClass.getMethod("removeBond");
		return (Boolean) removeBondMethod.invoke(btDevice);
	}

}
