/*
 * Sends touches at computed ring offsets and checks which of the 24 sounds plays and which
 * animation the bongo gets, then tests Circulo's ring bounds directly. In SONIDOS, slots 0–5
 * belong to the small bongo and 6–11 to the large one, ring 0 first, so ring i of bongo b maps to
 * slot 6*b+i.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import brirora.bongodrumshd.R;

/** Job 2: playing the bongos by touch, and the rings it rests on. */
public class TocarBongosTest extends PruebaBongos {

	@Test
	public void cadaAnilloDeCadaBongoSuenaYSeAnima() {
		arrancar();
		ImageView[] bongos = {actividad.bongoPequeno, actividad.bongoGrande};
		for (int b = 0; b < 2; b++)
			for (int anillo = 0; anillo < 6; anillo++) {
				// Cleared before each tap, so sonados holds only that tap's sound.
				shadowOf(actividad.soundManager.soundPool).clearPlayed();
				golpe(bongos[b], anillo);
				// For b=1 and ring 2 the expected sound is slot 8, grandedentro4.
				assertEquals(Collections.singletonList(SONIDOS[6 * b + anillo]), sonados());
				assertSame(actividad.animacionesBongos[anillo], bongos[b].getAnimation());
			}
	}

	@Test
	public void unSegundoDedoEnElMismoBongoTocaElSonidoDeVariosDedos() {
		arrancar();
		tocar(actividad.bongoGrande, medioAnillo(actividad.bongoGrande, 1), false);
		tocar(actividad.bongoGrande, medioAnillo(actividad.bongoGrande, 4), true);
		// The first finger, in ring 1, plays slot 7 (grandedentro5); the second, in ring 4, plays
		// slot 22 (grandefuera5) from the large bongo's slots 18–23, not slot 10.
		assertEquals(Arrays.asList(R.raw.grandedentro5, R.raw.grandefuera5), sonados());
		// The animation follows the second finger's ring.
		assertSame(actividad.animacionesBongos[4], actividad.bongoGrande.getAnimation());
	}

	@Test
	public void fueraDeLosBongosOEnLaEsquinaDeSuImagenNoSuenaNada() {
		arrancar();
		// A full width left of centre lies outside the small bongo's image.
		tocar(actividad.bongoPequeno, -actividad.bongoPequeno.getWidth(), false);
		int[] p = new int[2];
		actividad.bongoGrande.getLocationOnScreen(p);
		// In obtain(downTime, eventTime, action, x, y, metaState), action 0 is ACTION_DOWN, placed
		// 2 px in from the top-left corner of the large bongo's view.
		actividad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, p[0] + 2, p[1] + 2, 0));
		assertTrue(sonados().isEmpty());
	}

	/** The rings calcularCirculos builds for a 300 px wide bongo: 0–25, 25–50, … 125–150 px. */
	@Test
	public void unPuntoCaeEnUnSoloAnilloYFueraDelRadioEnNinguno() {
		Circulo[] anillos = new Circulo[6];
		for (int i = 0; i < 6; i++)
			anillos[i] = new Circulo(250, 400, (int) (i * 150 / 6.0), (int) ((i + 1) * 150 / 6.0), 0);
		// Going straight up from the centre, 0 to 149 px, each point must lie in exactly one ring,
		// ring d/25. At d=25 that is ring 1, not ring 0, so the inner bound counts as inside and
		// the outer one does not.
		for (int d = 0; d < 150; d++) {
			int dentro = 0;
			for (int i = 0; i < 6; i++)
				if (anillos[i].PuntoDentroCirculo(250, 400 - d)) {
					dentro++;
					assertEquals(d / 25, i);
				}
			assertEquals(1, dentro);
		}
		for (Circulo anillo : anillos) {
			// (400,400) is exactly 150 px right of centre, on the outer radius, and outside every
			// ring; (100,250) is about 212 px away.
			assertFalse(anillo.PuntoDentroCirculo(400, 400));
			assertFalse(anillo.PuntoDentroCirculo(100, 250));
		}
		// (265,420) is 15 px across and 20 px down, so its straight-line distance is 25, the inner
		// bound of ring 1, which contains it.
		assertTrue(anillos[1].PuntoDentroCirculo(265, 420));
	}
}
