/*
 * Shows a persistence view as a standalone window added straight to the system WindowManager, not
 * inside an activity. onCreate inflates the view with the application's inflater and adds it to
 * the window manager. It then attaches a presenter with the given bundle, runs the view's
 * post-content hook and tells the presenter the view is ready. The inflated view, its layout
 * params and the window manager are kept in fields so removeView can later take the same view off
 * screen.
 */
package br.com.evmevo.persistence.view.controller;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import br.com.evmevo.persistence.AbstractApplication;
import br.com.evmevo.persistence.shared.PersistencePresenter;
import br.com.evmevo.persistence.shared.PersistenceView;

public class OverlayController extends ViewController {

    private final PersistenceView persistenceView;
    /**
     * Set by onCreate and null until then.
     */
    private View inflatedView;
    /**
     * Built lazily on first use and reused afterwards.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Stays null until attachView runs; removeView uses this to tell whether the view was ever
     * added.
     */
    private WindowManager windowManager;

    public OverlayController(PersistenceView persistenceView) {
        this.persistenceView = persistenceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No activity exists here, so the inflater comes from the application context, and the
        // view is created without a parent or saved state.
        LayoutInflater inflater = (LayoutInflater) AbstractApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflatedView = persistenceView.createView(inflater, null, null);

        // The window is added before the presenter is attached, so the view is already in the
        // window manager when onViewReady fires.
        attachView();

        // The bundle passed to onCreate serves as the presenter's arguments, where the activity
        // and fragment controllers use intent extras or fragment arguments.
        PersistencePresenter presenter = AbstractApplication.getInstance().attachView(persistenceView, savedInstanceState);
        setPresenter(presenter);
        persistenceView.onAfterSetContentView();
        presenter.onViewReady();
    }

    public final void removeView() {
        if (windowManager != null) {
            windowManager.removeView(inflatedView);
        }
    }

    private void attachView() {
        AbstractApplication application = AbstractApplication.getInstance();
        WindowManager.LayoutParams params = getLayoutParams();
        windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(inflatedView, params);
    }

    private WindowManager.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            // A full-screen translucent overlay window, which needs the overlay permission. From
            // Android 8 apps may only add it as an application overlay.
            // It takes no focus and is not touch-modal, so key input and touches outside it reach
            // the windows below. It is still told about those outside touches.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, // int width
                    WindowManager.LayoutParams.MATCH_PARENT, // int height
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, // int type
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT // int format
            );
        }
        return layoutParams;
    }

    public final View getInflatedView() {
        return inflatedView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

}
