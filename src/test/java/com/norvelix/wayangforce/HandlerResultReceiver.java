package com.norvelix.wayangforce;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's own ResultReceiver answers on the sender's thread; Android posts the answer to the
 * receiver's Handler, as this one does.
 */
@Implements(ResultReceiver.class)
public class HandlerResultReceiver {
	@RealObject
	private ResultReceiver real;

	@Implementation
	protected void send(int resultCode, Bundle resultData) {
		// directlyOn calls ResultReceiver's own send rather than Robolectric's shadow, so the
		// result is posted to the receiver's Handler as on Android.
		Shadow.directlyOn(real, ResultReceiver.class, "send", ClassParameter.from(int.class, resultCode),
				ClassParameter.from(Bundle.class, resultData));
	}
}
