/*
 * Robolectric tests of recording and playback. A take is recorded with the record button, saved as
 * a .bts file, chosen from a dialog and replayed with its original gaps. Deleting works through
 * the same dialog, and a take that is empty or interrupted by a pause is not saved. The tests
 * check the button states that block recording and playing at the same time, and they use the
 * shadow SoundPool's list of played sounds to see what was heard.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import brirora.bongodrumshd.R;

/** Jobs 6, 7 and 8: recording, loading and playing back, deleting takes. */
public class GrabacionTest extends PruebaBongos {

	/** Records a take: small bongo ring 0, then 600 ms later large bongo ring 5. */
	void grabarDosGolpes() {
		clic(R.id.record);
		golpe(actividad.bongoPequeno, 0);
		esperarReal(600);
		golpe(actividad.bongoGrande, 5);
		clic(R.id.record);
	}

	/**
	 * This helper returns the string resource text that toasts are compared against.
	 */
	String texto(int id) {
		return actividad.getString(id);
	}

	@Test
	public void grabarGuardaLosGolpesConSusTiemposEnUnArchivoBts() throws Exception {
		arrancar();
		clic(R.id.record);
		// Starting a recording plays the beep and disables play.
		assertTrue(actividad.reproductorBeep.isPlaying());
		assertFalse(actividad.playButton.isEnabled());
		golpe(actividad.bongoPequeno, 0);
		esperarReal(300);
		golpe(actividad.bongoGrande, 5);
		// Waiting until the first beep stops means the isPlaying check below can only come from
		// the stop beep.
		esperar(() -> !actividad.reproductorBeep.isPlaying());
		clic(R.id.record);

		assertTrue(actividad.reproductorBeep.isPlaying());
		assertTrue(actividad.playButton.isEnabled());
		assertEquals(1, tomas().size());
		try (ObjectInputStream entrada = new ObjectInputStream(actividad.openFileInput(tomas().get(0)))) {
			Fichero toma = (Fichero) entrada.readObject();
			// Small bongo ring 0 is stored as index 0 and large bongo ring 5 as index 11.
			assertEquals(Arrays.asList(0, 11), toma.sonidos);
			// The stored times keep the real gap of at least 300 ms.
			assertTrue(toma.tiempos.get(1) - toma.tiempos.get(0) >= 300);
		}
	}

	@Test
	public void unaTomaVaciaOCortadaPorUnaPausaNoSeGuarda() {
		arrancar();
		clic(R.id.record);
		// Stopping with no hits shows no_sound and writes no file.
		clic(R.id.record);
		assertEquals(texto(R.string.no_sound), ShadowToast.getTextOfLatestToast());

		clic(R.id.record);
		golpe(actividad.bongoPequeno, 2);
		// A pause during a recording ends it: the record button is unchecked and the hits are
		// cleared.
		controlador.pause().resume();
		assertFalse(actividad.recordButton.isChecked());
		assertTrue(actividad.grabacion.sonidos.isEmpty());
		clic(R.id.record);
		// After that, a new click starts a fresh recording.
		assertTrue(actividad.grabando);
		assertTrue(tomas().isEmpty());
	}

	@Test
	public void playListaLasTomasYLaElegidaSuenaConSuRitmo() {
		arrancar();
		grabarDosGolpes();
		clic(R.id.play);
		ShadowAlertDialog lista = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The load dialog lists the takes by file name.
		assertEquals(Collections.singletonList(tomas().get(0)), Arrays.asList(lista.getItems()).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
		// Clearing the played list leaves only the playback sounds.
		shadowOf(actividad.soundManager.soundPool).clearPlayed();
		long elegida = SystemClock.uptimeMillis();
		lista.clickOnItem(0);

		// Resetting the animations makes hasStarted at the end reflect playback alone.
		for (android.view.animation.Animation animacion : actividad.animacionesBongos)
			animacion.reset();
		esperar(() -> sonados().size() == 1);
		// The first sound comes at least 500 ms after the take is picked.
		assertTrue(SystemClock.uptimeMillis() - elegida >= 500);
		long primero = System.nanoTime();
		assertTrue(actividad.playButton.isChecked());
		assertFalse(actividad.recordButton.isEnabled());
		esperar(() -> sonados().size() == 2);
		// The recorded gap was at least 600 ms, and playback keeps at least 400 ms of it.
		assertTrue(System.nanoTime() - primero >= 400_000_000L);
		// Indices 0 and 11 play the pequenodentro6 and grandedentro1 sounds.
		assertEquals(Arrays.asList(R.raw.pequenodentro6, R.raw.grandedentro1), sonados());
		// When playback ends, play is unchecked and record is enabled again.
		esperar(() -> !actividad.playButton.isChecked() && actividad.recordButton.isEnabled());
		// Only the animations of the rings hit, 0 and 5, have started.
		for (int i = 0; i < 6; i++)
			assertEquals(i == 0 || i == 5, actividad.animacionesBongos[i].hasStarted());
	}

	@Test
	public void playDuranteLaReproduccionLaParaYGrabandoNoSeCarga() {
		arrancar();
		Fichero larga = new Fichero();
		larga.sonidos.addAll(Arrays.asList(3, 20));
		// The second hit is 3000 ms after the first, long enough to stop playback in between.
		larga.tiempos.addAll(Arrays.asList(0L, 3000L));
		larga.EscribeFichero(actividad);
		clic(R.id.play);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		esperar(() -> actividad.reproduciendo);
		clic(R.id.play);
		// Stopping takes effect at once: the flag is cleared and record is enabled.
		assertFalse(actividad.reproduciendo);
		assertTrue(actividad.recordButton.isEnabled());
		long parada = SystemClock.uptimeMillis();
		esperar(() -> SystemClock.uptimeMillis() - parada > 3200);
		// 3.2 s after the stop, only the first sound has played, so the pending one was cancelled.
		assertEquals(Collections.singletonList(R.raw.pequenodentro3), sonados());

		clic(R.id.record);
		assertFalse(actividad.playButton.isEnabled());
		// Clearing the dialog record shows that no new dialog opens.
		ShadowAlertDialog.reset();
		// Calling the load dialog directly while recording shows the wait_stop_recording toast
		// instead of the list.
		actividad.mostrarDialogoCargar();
		assertEquals(texto(R.string.wait_stop_recording), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void borrarEliminaLaTomaElegidaYSinTomasAvisa() {
		arrancar();
		clic(R.id.borrar);
		// With no takes, both delete and play show no_files.
		assertEquals(texto(R.string.no_files), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		clic(R.id.play);
		assertEquals(texto(R.string.no_files), ShadowToast.getTextOfLatestToast());

		grabarDosGolpes();
		// Waiting for cross.png puts a non-.bts file in the same folder, and the list below still
		// shows only the take.
		esperar(() -> Arrays.asList(actividad.fileList()).contains("cross.png"));
		clic(R.id.borrar);
		ShadowAlertDialog lista = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, lista.getItems().length);
		lista.clickOnItem(0);
		// Picking the take deletes its file and shows file_deleted.
		assertTrue(tomas().isEmpty());
		assertEquals(texto(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
	}
}
