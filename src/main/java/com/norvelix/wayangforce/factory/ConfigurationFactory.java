/*
 * Picks a screen layout configuration for the current display by scoring six fixed candidates
 * against the display's width and height and returning the one with the lowest score. The
 * candidates are built on the first call and kept in a static list, so later calls reuse the same
 * instances.
 */
package com.norvelix.wayangforce.factory;

import android.view.WindowManager;

import com.norvelix.wayangforce.configuration.AbstractConfiguration;
import com.norvelix.wayangforce.configuration.Configuration480x800;
import com.norvelix.wayangforce.configuration.Configuration800x480;
import com.norvelix.wayangforce.configuration.ConfigurationDefaultLandscape;
import com.norvelix.wayangforce.configuration.ConfigurationDefaultPortrait;
import com.norvelix.wayangforce.configuration.ConfigurationGalaxyTabLandscape;
import com.norvelix.wayangforce.configuration.ConfigurationGalaxyTabPortrait;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationFactory {

	/**
	 * Stays null until the first call fills it; every later call scores against these same six
	 * objects.
	 */
	private static List<AbstractConfiguration> listConfiguration = null;
	
	public static AbstractConfiguration getSuitableConfiguration(WindowManager windowManager) {
		int height = windowManager.getDefaultDisplay().getHeight();
		int width = windowManager.getDefaultDisplay().getWidth();
		System.out.println("SUITABLE CONFIGURATION "
				+ width +" "+height);
		// The fill order matters: the first entry is the starting best, and it wins any tie.
		if (listConfiguration == null) {
			listConfiguration = new ArrayList<AbstractConfiguration>();
			listConfiguration.add(new ConfigurationDefaultPortrait(320, 480));
			listConfiguration.add(new ConfigurationDefaultLandscape(480, 320));
			listConfiguration.add(new ConfigurationGalaxyTabPortrait(600, 1024));
			listConfiguration.add(new ConfigurationGalaxyTabLandscape(1024, 600));
			listConfiguration.add(new Configuration480x800(480, 800));
			listConfiguration.add(new Configuration800x480(800, 480));
		}
		
		// Lower calcMatch is better: the loop keeps the lowest score seen so far, starting from
		// the default portrait entry.
		AbstractConfiguration result = listConfiguration.get(0);
		for (AbstractConfiguration configuration : listConfiguration) {
			System.out.println(configuration.getConfigurationName()+ " "+ configuration.calcMatch(width, height));
			// Strict less-than means that on equal scores the entry earlier in the list is kept.
			if (configuration.calcMatch(width, height) < result.calcMatch(width, height)) {
				result = configuration;
			}
		}
		System.out.println("BEST "+ result.getConfigurationName());
		return result;
	}
	
}
