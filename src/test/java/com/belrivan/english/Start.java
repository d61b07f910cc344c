package com.belrivan.english;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, doing a phone's part and no more: launches MainActivity under Robolectric as Android does, with the
 * Egret runtime stand-in; with -DadConfig=LINE the ad-config server stand-in answers the app's request with LINE;
 * sends each message of -Dmessages='m1;m2;...' to the sendToNative interface, in order; prints the app's log (with
 * each message it sends to sendToJS) and the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		MainActivity activity = Game.launch(System.getProperty("adConfig")).get();
		for (String message : System.getProperty("messages", "").split(";")) {
			if (!message.isEmpty()) {
				Game.send(activity, message);
			}
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("started: " + started.toUri(0));
		}
		Game.stopServer();
	}
}
