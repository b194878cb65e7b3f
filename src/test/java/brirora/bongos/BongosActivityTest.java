/*
 * Robolectric tests of the main screen. They cover the splash and the ignored input before it
 * ends, the five-step cycles of bongos and backgrounds in both directions, what survives a
 * restart, and the share chooser. recurso identifies which resource a drawable was built from, so
 * the assertions compare resource ids rather than images.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

import brirora.bongodrumshd.R;

/** Jobs 1, 3, 4, 5 and 9: launch, bongos, background, what is remembered, sharing. */
public class BongosActivityTest extends PruebaBongos {

	/**
	 * The Robolectric drawable shadow records the resource id each drawable was inflated from.
	 */
	static int recurso(Drawable imagen) {
		return shadowOf(imagen).getCreatedFromResId();
	}

	@Test
	public void arrancaConSplashQueSeVaYLuegoTomaLaEntrada() {
		long inicio = System.currentTimeMillis();
		// Unlike the other tests, this one starts checking before the splash has gone.
		lanzar();
		View splash = actividad.findViewById(R.id.splash_en_main);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// Taps and ring hits made before the interface is ready are ignored: the bongo index stays
		// 0 and no sound plays.
		clic(R.id.bongos_right);
		golpe(actividad.bongoPequeno, 0);
		assertEquals(0, actividad.indiceBongos);

		// Index 23 is the last of the 24 sounds, so a nonzero id there means loading has reached
		// the end.
		esperar(() -> actividad.interfazLista && actividad.sonidosBongos[23] != 0);
		// The splash lasts at least retardoSplash plus 600 ms.
		assertTrue(System.currentTimeMillis() - inicio >= actividad.retardoSplash + 600);
		assertEquals(View.GONE, splash.getVisibility());
		assertTrue(actividad.animacionDesaparecer.hasStarted());
		assertTrue(sonados().isEmpty());
		// All 24 loaded sounds have distinct pool ids.
		assertEquals(24, Arrays.stream(actividad.sonidosBongos).distinct().count());
		assertNotNull(actividad.reproductorBeep);
		assertEquals(R.drawable.fondo, recurso(actividad.frameTotal.getBackground()));
		// bongoGrande shows the pequeno drawables and bongoPequeno shows the grande ones, and the
		// cycle test relies on this pairing.
		assertEquals(R.drawable.pequeno, recurso(actividad.bongoGrande.getDrawable()));
		assertEquals(R.drawable.grande, recurso(actividad.bongoPequeno.getDrawable()));
		assertEquals(actividad.alturaBanner, actividad.bannerContainer.getLayoutParams().height);
		assertTrue(actividad.alturaBanner > 0);
	}

	@Test
	public void losBongosPasanYVuelvenEnCicloDeCinco() {
		arrancar();
		int[] grandes = {R.drawable.grande_2, R.drawable.grande_3, R.drawable.grande_4, R.drawable.grande_5, R.drawable.grande};
		int[] pequenos = {R.drawable.pequeno_2, R.drawable.pequeno_3, R.drawable.pequeno_4, R.drawable.pequeno_5, R.drawable.pequeno};
		// Each right click moves one step: _2 to _5, then back to the plain image on the fifth
		// click.
		for (int i = 0; i < 5; i++) {
			clic(R.id.bongos_right);
			assertEquals(pequenos[i], recurso(actividad.bongoGrande.getDrawable()));
			assertEquals(grandes[i], recurso(actividad.bongoPequeno.getDrawable()));
		}
		// A left click from the plain image wraps around to _5.
		clic(R.id.bongos_left);
		assertEquals(R.drawable.pequeno_5, recurso(actividad.bongoGrande.getDrawable()));
		assertEquals(R.drawable.grande_5, recurso(actividad.bongoPequeno.getDrawable()));
	}

	@Test
	public void elFondoPasaYVuelveEnCicloDeCinco() {
		arrancar();
		int[] fondos = {R.drawable.fondo_2, R.drawable.fondo_3, R.drawable.fondo_4, R.drawable.fondo_5, R.drawable.fondo};
		for (int fondo : fondos) {
			// The background cycles the same way: fondo_2 to fondo_5, then the plain fondo.
			clic(R.id.fondo_right);
			assertEquals(fondo, recurso(actividad.frameTotal.getBackground()));
		}
		clic(R.id.fondo_left);
		assertEquals(R.drawable.fondo_5, recurso(actividad.frameTotal.getBackground()));
	}

	@Test
	public void recuerdaBongosFondoYEjecucionesAlVolver() {
		arrancar();
		clic(R.id.bongos_right);
		clic(R.id.bongos_right);
		clic(R.id.fondo_left);
		// A full shutdown makes the next arrancar a new activity that can only read stored state.
		controlador.pause().stop().destroy();

		arrancar();
		// Two right clicks from the start give _3, and one left click from the plain background
		// gives fondo_5.
		assertEquals(R.drawable.pequeno_3, recurso(actividad.bongoGrande.getDrawable()));
		assertEquals(R.drawable.fondo_5, recurso(actividad.frameTotal.getBackground()));
		// The run count is 2 on the second launch and grows by one on every resume.
		assertEquals(2, actividad.ejecuciones);
		controlador.pause().resume();
		assertEquals(3, actividad.ejecuciones);
		assertEquals(R.drawable.fondo_5, recurso(actividad.frameTotal.getBackground()));
	}

	@Test
	public void compartirAbreElSelectorConElEnlaceDeLaTienda() {
		arrancar();
		clic(R.id.social);
		// Sharing starts a chooser that wraps the real send intent.
		Intent selector = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		// The shared text ends with the app's store page address.
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=brirora.bongodrumshd"));
	}
}
