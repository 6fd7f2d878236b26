package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import epic.mychart.android.library.springboard.MainActivity;
import stubkeystore.StubAndroidKeyStore;
import testsupport.StubSession;

/**
 * The start command: runs the stub server and the app under Robolectric, logs in from the launcher as a user would,
 * prints what the main screen shows and saves a screenshot. Run it with the command in README.md; the user and the
 * password can be given with -Dstart.user and -Dstart.password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        StubAndroidKeyStore.install();
        StubSession session = StubSession.start();
        try {
            MainActivity main = session.signIn(System.getProperty("start.user", "alice"), System.getProperty("start.password", "garden-path-7"));
            View screen = main.getWindow().getDecorView();
            long settle = System.currentTimeMillis() + 3000;
            StubSession.waitUntil(() -> System.currentTimeMillis() > settle);
            // Runs the main-thread tasks queued while waiting, so that the printed text and the
            // picture show their effects.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("=== The main screen shows ===");
            print(screen);
            // Sized from the laid-out decor view; a zero width or height would make createBitmap
            // throw.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            String file = System.getProperty("start.screenshot", "main-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== Screenshot saved to " + file + " ===");
        } finally {
            session.stop();
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
