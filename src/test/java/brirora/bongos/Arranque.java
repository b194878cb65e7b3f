/*
 * Launches the app in Robolectric with native graphics, so drawing produces real pixels. It waits
 * until the banner container has a child, prints the state reached, and writes the whole decor
 * view to a PNG file.
 */
package brirora.bongos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: runs the app under Robolectric as Android does, past its splash, and saves
 * a picture of the screen to target/pantalla.png. The test command does not run it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaBongos {

	@Test
	public void arrancaLaAplicacion() throws Exception {
		System.out.println("Started " + getClass().getSimpleName() + ": config server stand-in at " + servidor.ServidorConfig.URL);
		arrancar();
		System.out.println("Launcher activity " + actividad.getComponentName().flattenToShortString()
				+ " is up; splash gone, input taken: " + actividad.interfazLista);
		// A child in the banner container marks the end of startup: sounds loaded, consent
		// handled, banner added.
		esperar(() -> actividad.bannerContainer.getChildCount() > 0);
		System.out.println("Sounds loaded, consent given, banner shown: " + actividad.bannerAdView);
		System.out.println("Remote configuration stored: " + preferencias().getAll());

		View pantalla = actividad.getWindow().getDecorView();
		// The decor view must already be laid out, because createBitmap rejects a zero width or
		// height.
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		// The path is relative to the working directory; if the target folder is missing,
		// FileOutputStream throws and the test fails.
		try (OutputStream salida = new FileOutputStream("target/pantalla.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Screen saved to target/pantalla.png (" + imagen.getWidth() + "x" + imagen.getHeight() + ")");
	}
}
