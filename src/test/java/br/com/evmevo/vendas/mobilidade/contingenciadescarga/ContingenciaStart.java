/*
 * Launches the app through Host and waits until the discharge tab shows either its found or its
 * not-found panel. It then prints the two server addresses the app was pointed at and the texts
 * the window shows, and renders the window to target/screen.png. print walks the view tree depth
 * first.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.evmevo.vendas.mobilidade.contingenciadescarga.view.MainViewImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app launched in its host as a phone launches it, against the stand-in
 * servers. Prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContingenciaStart {

    @Test
    public void start() throws IOException {
        MainViewImpl activity = Host.launch().get();
        View screen = activity.getWindow().getDecorView();
        // Either panel ends the wait, so the run works with or without a discharge in storage;
        // Host.until throws an AssertionError if neither shows within its timeout.
        Host.until(() -> screen.findViewById(R.id.container_file_found).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.container_file_not_found).getVisibility() == View.VISIBLE);
        // Host.servers sets these properties before the app builds its APIs, so they carry the
        // local ports actually in use.
        System.out.println("Servers: " + System.getProperty("API_URL") + " and " + System.getProperty("CONTIGENCIA_API_URL"));
        print(screen);

        // The bitmap takes the decor view's laid-out size, which is only known after the layout
        // pass that Host.until's idling lets run.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder doesn't exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree, so nothing inside a GONE or INVISIBLE
        // container is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // isShown also checks every ancestor, and empty texts are skipped so that only readable
        // lines print.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
