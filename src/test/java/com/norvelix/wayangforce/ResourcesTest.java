/*
 * Checks each resource id field of the R classes, except styleable, against the resource table: an
 * id that resolves must name an entry with the field's name and its class's type, and each layout
 * must inflate under the app theme. Ids that don't resolve are skipped, and more than 350 must
 * match.
 */
package com.norvelix.wayangforce;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The resources stand under the numbers of the first commit's R.java, and every layout inflates. */
public class ResourcesTest extends AppTest {

	@Test
	public void resourcesHaveTheirRNumbersAndLayoutsInflate() throws Exception {
		Resources res = app().getResources();
		LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app(), R.style.Theme_WayangForce));
		int found = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields are attribute indexes and arrays, not resource ids.
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException absent) {
					continue;
				}
				// Both sides carry the type, so a failing assertion names the field.
				assertEquals(type.getSimpleName() + "/" + field.getName(), type.getSimpleName() + "/" + name);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				found++;
				if (type.getSimpleName().equals("layout")) inflater.inflate(id, null);
			}
		}
		// Guards against a pass in which nearly every id was skipped.
		assertTrue(found > 350);
	}
}
