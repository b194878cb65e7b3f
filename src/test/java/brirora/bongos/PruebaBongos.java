/*
 * Base for the Robolectric tests. Before each test it starts the local configuration server, makes
 * every MediaPlayer source report a 200 ms length, and stores that server's URL as the app's
 * setting. lanzar and arrancar then build BongosActivity from the launcher intent and wait, on
 * both the looper and the real clock, until it is ready. The touch helpers turn a ring number into
 * a pixel offset from a bongo's centre and send MotionEvents to the activity. sonados reads what
 * the SoundPool shadow recorded, so a test can tie a touch to the sound slot it played.
 */
package brirora.bongos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import brirora.bongodrumshd.R;
import servidor.ServidorConfig;

/** The host's part: the configuration server stand-in, media info, the app started from its
 * launcher and given window focus; and the user's touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBongos {

	/** The sound of each slot of sonidosBongos, in cargarSonidos' order. */
	static final int[] SONIDOS = {
		R.raw.pequenodentro6, R.raw.pequenodentro5, R.raw.pequenodentro4, R.raw.pequenodentro3, R.raw.pequenodentro2, R.raw.pequenodentro1,
		R.raw.grandedentro6, R.raw.grandedentro5, R.raw.grandedentro4, R.raw.grandedentro3, R.raw.grandedentro2, R.raw.grandedentro1,
		R.raw.pequenofuera1, R.raw.pequenofuera2, R.raw.pequenofuera3, R.raw.pequenofuera4, R.raw.pequenofuera5, R.raw.pequenofuera6,
		R.raw.grandefuera1, R.raw.grandefuera2, R.raw.grandefuera3, R.raw.grandefuera4, R.raw.grandefuera5, R.raw.grandefuera6};

	/**
	 * Both are set by lanzar and replaced on each launch; tests drive lifecycle steps such as
	 * pause and resume through controlador.
	 */
	ActivityController<BongosActivity> controlador;
	BongosActivity actividad;

	@Before
	public void prepararHost() throws Exception {
		// Later calls return at once, so running this before every test starts at most one server
		// per run.
		ServidorConfig.arrancar();
		// Every source gets a 200 ms length and no preparation delay, so any player the app opens
		// has media info and prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// commit writes synchronously, so the URL is stored before the activity is built and reads
		// it.
		preferencias().edit().putString("url_servidor", ServidorConfig.URL).commit();
	}

	static SharedPreferences preferencias() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
	}

	/** Starts the launcher activity as Android does, without waiting for the splash. */
	BongosActivity lanzar() {
		Context app = RuntimeEnvironment.getApplication();
		// The same intent a launcher sends, so the activity gets the launch it gets on a device.
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, post-create, resume and visible in turn; window focus is given
		// after that.
		controlador = Robolectric.buildActivity(BongosActivity.class, lanzador).setup().windowFocusChanged(true);
		return actividad = controlador.get();
	}

	/** Starts the app and waits until the splash is gone and the sounds are loaded. */
	BongosActivity arrancar() {
		lanzar();
		// Slot 23 is the last in cargarSonidos' order, so a non-zero id there is taken as the sign
		// that the sounds are loaded; interfazLista covers the splash.
		esperar(() -> actividad.interfazLista && actividad.sonidosBongos[23] != 0);
		return actividad;
	}

	/** Runs the main looper, its clock in step with the real one, until the condition holds (at most 15 s). */
	static void esperar(BooleanSupplier condicion) {
		// nanoTime is monotonic, so the 15 s limit holds even if the wall clock changes.
		long limite = System.nanoTime() + 15_000_000_000L;
		while (!condicion.getAsBoolean()) {
			// The limit is checked before each step, so a condition that never holds fails with
			// "timed out" instead of hanging.
			assertTrue("timed out", System.nanoTime() < limite);
			// The looper's clock moves 20 ms and due work runs, then 20 ms of real time pass, so
			// work on other threads can finish and the two clocks stay close.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			esperarReal(20);
		}
	}

	static void esperarReal(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of silently cutting the wait short.
			throw new AssertionError(e);
		}
	}

	void clic(int id) {
		actividad.findViewById(id).performClick();
		// Runs what the click posted, so its effects can be seen when clic returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down on the bongo at 'distancia' px right of its centre; the second finger when 'segundo'. */
	void tocar(View bongo, int distancia, boolean segundo) {
		int[] p = new int[2];
		bongo.getLocationOnScreen(p);
		MotionEvent.PointerCoords[] dedos = new MotionEvent.PointerCoords[segundo ? 2 : 1];
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[dedos.length];
		// With two fingers, both get the same point and ids 0 and 1; only the action tells the
		// second apart.
		for (int i = 0; i < dedos.length; i++) {
			dedos[i] = new MotionEvent.PointerCoords();
			// For a 300 px wide bongo at screen x 100, the centre is 250, and distancia 62 gives x
			// 312.
			dedos[i].x = p[0] + bongo.getWidth() / 2 + distancia;
			dedos[i].y = p[1] + bongo.getHeight() / 2;
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
		}
		// The second finger's action is ACTION_POINTER_DOWN (5) with pointer index 1 shifted left
		// by 8, which is 0x105; one finger uses plain ACTION_DOWN.
		int accion = segundo ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_DOWN;
		// Sent to the activity's dispatch, so the app's own touch handling decides which bongo and
		// ring respond; times, state, device and source are all zero.
		actividad.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, dedos.length, ids, dedos, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** One tap in ring 'anillo' (0 innermost) of the bongo: finger down, then up. */
	void golpe(View bongo, int anillo) {
		tocar(bongo, medioAnillo(bongo, anillo), false);
		// The up is sent with no pointers given, at screen point 0,0, not where the finger went
		// down.
		actividad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static int medioAnillo(View bongo, int anillo) {
		// The radius, half the width, is split into six equal rings: width 300 gives radius 150
		// and 25 px rings, and ring 2 gives 2.5 × 300 / 2 / 6 = 62.5, truncated to 62.
		return (int) ((anillo + 0.5) * bongo.getWidth() / 2 / 6);
	}

	/** The sounds played since the last clear, each once per play. */
	List<Integer> sonados() {
		List<Integer> sonados = new ArrayList<>();
		// Each playback the shadow recorded for a resource adds its id once, so the list is
		// grouped in SONIDOS order, not in the order the sounds played.
		for (int sonido : SONIDOS)
			for (Object vez : shadowOf(actividad.soundManager.soundPool).getResourcePlaybacks(sonido))
				sonados.add(sonido);
		return sonados;
	}

	/** The recordings among the app's files. */
	List<String> tomas() {
		List<String> tomas = new ArrayList<>();
		// Only names ending in ".bts" are kept, in the order fileList gives them.
		for (String nombre : actividad.fileList())
			if (nombre.endsWith(".bts"))
				tomas.add(nombre);
		return tomas;
	}
}
