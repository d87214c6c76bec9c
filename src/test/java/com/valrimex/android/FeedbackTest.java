/*
 * Checks that the editor's feedback item starts a chooser. The mail intent inside it has the
 * message/rfc822 type and the feedback subject. The editor is reached through the shared sign-in,
 * project and diagram steps.
 */
package com.valrimex.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback: the editor's on-screen feedback item opens the e-mail chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackOpensTheEmailChooserWithTheSubject() {
		DiagramViewActivity editor = Flows.newDiagram(Flows.newProject("eve@example.com", "Barn"), "Hay", 0);
		Flows.click(editor, R.id.feedbackView);

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose an e-mail client", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real mail intent as its EXTRA_INTENT parcelable, so the send
		// action, type and subject are read from this inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(editor.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
