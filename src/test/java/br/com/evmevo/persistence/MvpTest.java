/*
 * Robolectric tests of the MVP wiring through ExampleApplication. Each test starts a
 * ScreenActivity and navigates by view interface, checking that the factory picks the registered
 * implementation, attaches an ExamplePresenter and hands the arguments over. Overlays are checked
 * for being added to and removed from the window, activities for the Intent they start, and the
 * factory for its exact error messages on views it does not know. The last test checks that an
 * event posted by one presenter reaches another until that one is destroyed. The tests share the
 * static ExamplePresenter.CREATED and NoteOverlay.last.
 */
package br.com.evmevo.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import br.com.evmevo.persistence.example.ExampleApplication;
import br.com.evmevo.persistence.example.ExamplePresenter;
import br.com.evmevo.persistence.example.NoteOverlay;
import br.com.evmevo.persistence.example.ScreenActivity;
import br.com.evmevo.persistence.shared.PersistenceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10: the MVP wiring, as a program that uses the library joins it. */
@SuppressWarnings({"unchecked", "rawtypes"})
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class MvpTest {

    private ScreenActivity screen;

    @Before
    public void launch() {
        // CREATED is static and outlives each test, so clearing it makes index 0 the presenter of
        // the screen launched next.
        ExamplePresenter.CREATED.clear();
        screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    // fail throws AssertionError, which is not a RuntimeException, so a navigation that does not
    // throw still fails the test instead of being caught. The message must match exactly.
    private static void assertRefused(Runnable navigation, String message) {
        try {
            navigation.run();
            fail("not refused");
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void anOverlayIsShownWithItsPresenterAndBackRemovesIt() {
        Bundle args = new Bundle();
        args.putString("id", "7");
        // The raw Class cast lets the interface be passed to navigate. The bundle reaches the
        // presenter's onStart and is kept in started.
        screen.navigate((Class) ExampleApplication.Note.class, args);
        // Runs whatever navigate left queued on the main looper before the overlay is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        NoteOverlay overlay = NoteOverlay.last;
        ExamplePresenter presenter = overlay.presenter();
        assertTrue(overlay.getView().isAttachedToWindow());
        assertEquals("7", presenter.started.getString("id"));
        assertTrue(presenter.ready);
        assertSame(overlay, presenter.getView());
        boolean[] destroyed = {false};
        // A one-cell array lets the lambda record that the observer fired.
        overlay.addOnViewDestroyedObserver(() -> destroyed[0] = true);

        // back() must both detach the view and notify the destroyed observers, and idle runs the
        // queued work before the checks.
        overlay.back();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.getView().isAttachedToWindow());
        assertTrue(destroyed[0]);

        // shown as an application overlay, and onDestroy alone takes it off the window too
        screen.navigate((Class) ExampleApplication.Note.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        NoteOverlay second = NoteOverlay.last;
        // The overlay's window type must be TYPE_APPLICATION_OVERLAY.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) second.getView().getLayoutParams()).type);
        // Calling onDestroy directly, without back(), must also take the view off the window.
        second.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.getView().isAttachedToWindow());
    }

    @Test
    public void navigationStartsActivitiesAndRefusesWhatItCannotOpen() {
        Bundle args = new Bundle();
        args.putInt("n", 3);
        // Request code 5 makes this a start for result, and extra n=3 must be copied into the
        // started Intent.
        screen.navigate((Class) ExampleApplication.Screen.class, args, 5);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("n", 0));

        // Plain maps to a fragment, which navigate refuses. Ask maps to a dialog, which is refused
        // when it is given a request code.
        assertRefused(() -> screen.navigate((Class) ExampleApplication.Plain.class), "Trying to navigate to an fragment?");
        assertRefused(() -> screen.navigate((Class) ExampleApplication.Ask.class, null, 1),
                "Should not pass a request code for result if not an activity");
    }

    @Test
    public void theFactoryRefusesViewsItDoesNotKnow() {
        AbstractApplication app = AbstractApplication.getInstance();
        // Unknown has no setupView entry. Stray extends NoteOverlay but has no presenter mapping
        // of its own, so the presenter lookup goes by the exact class.
        assertRefused(() -> app.getViewImplementationClass((Class) Unknown.class),
                "No view implementation for " + Unknown.class.getCanonicalName());
        assertRefused(() -> app.attachView((PersistenceView) new Stray(), null),
                "No Presenter for " + Stray.class.getCanonicalName());
    }

    @Test
    public void eventsPostedByOnePresenterReachTheOthers() {
        // The presenter of the screen launched in setup; the second launch on the next line adds
        // the receiver at index 1.
        ExamplePresenter sender = ExamplePresenter.CREATED.get(0);
        Robolectric.buildActivity(ScreenActivity.class).setup();
        ExamplePresenter receiver = ExamplePresenter.CREATED.get(1);

        sender.send("hello");
        assertEquals("[hello]", receiver.messages.toString());

        // After onDestroy the receiver gets no more events, so its list keeps only hello.
        receiver.onDestroy();
        sender.send("again");
        assertEquals("[hello]", receiver.messages.toString());
    }

    static class Stray extends NoteOverlay {
    }

    interface Unknown extends PersistenceView<ExamplePresenter> {
    }
}
