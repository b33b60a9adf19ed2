/*
 * Declares one method that returns a MainApplication.
 */
package com.norvelix.util.listener;

import com.norvelix.wayangforce.MainApplication;

public interface IGetStuff {
	MainApplication getMainApplication();
}
