/*
 * Robolectric tests of the ad rules. They cover the banner and its replacement after consent,
 * collapsibility driven by the run counter, and the interstitial checks: the minimum gap, no ad
 * while recording or in background, the walk along posicionesAnuncios, and an ad after playback
 * ends. The tests read and overwrite activity fields such as tiempoUltimoAnuncio and
 * posicionesAnuncios directly to reach each case.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.ads.AdView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import brirora.bongodrumshd.R;

/** Jobs 11 and 12: consent starts the ads once; the interstitials are paced. */
public class AnunciosTest extends PruebaBongos {

	/** Started, with the server's configuration in and an interstitial loaded. */
	void arrancarConIntersticial() {
		arrancar();
		// Both must hold: the server configuration has been stored and an interstitial is loaded,
		// so every ad test starts from the same state.
		esperar(() -> preferencias().contains("t_ultima_descarga_servidor") && actividad.interstitialAd != null);
	}

	void enPrimerPlano(boolean primerPlano) {
		// The single fake process has the app's package name, so code that inspects running
		// processes sees the app as foreground or as cached.
		ActivityManager.RunningAppProcessInfo proceso = new ActivityManager.RunningAppProcessInfo(actividad.getPackageName(), 1, null);
		proceso.importance = primerPlano ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) actividad.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(proceso));
	}

	@Test
	public void elConsentimientoIniciaLosAnunciosUnaVezYElFormularioOtraVez() {
		arrancar();
		esperar(() -> actividad.bannerAdView != null && actividad.interstitialAd != null);
		AdView banner = actividad.bannerAdView;
		assertSame(banner, actividad.bannerContainer.getChildAt(0));
		assertFalse(banner.isCollapsible());
		// Startup also asked for the notification permission.
		assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(actividad).getLastRequestedPermission().requestedPermissions[0]);
		long ahora = System.nanoTime();
		// Three real seconds pass so the test can show that the banner is not rebuilt by itself.
		esperar(() -> System.nanoTime() - ahora > 3_000_000_000L);
		assertSame(banner, actividad.bannerAdView);

		// A second consent check builds a new banner; the container still holds exactly one view,
		// the new one.
		actividad.compruebaConsentimiento(true);
		esperar(() -> actividad.bannerAdView != banner);
		assertEquals(1, actividad.bannerContainer.getChildCount());
		assertSame(actividad.bannerAdView, actividad.bannerContainer.getChildAt(0));
	}

	@Test
	public void desdeLaSegundaEjecucionElBannerEsPlegable() {
		// Storing a count of 1 before start makes this launch the second run.
		preferencias().edit().putInt("ejecuciones", 1).commit();
		arrancar();
		esperar(() -> actividad.bannerAdView != null);
		assertTrue(actividad.bannerAdView.isCollapsible());
	}

	@Test
	public void trasUnCambioSaleElIntersticialSoloPasadoElTiempoSinAnuncios() {
		arrancarConIntersticial();
		// Right after start the gap has not passed, so a change shows no ad.
		clic(R.id.bongos_right);
		assertEquals(0, actividad.intersticialesMostrados);
		// Moving the last ad back 60 s covers the 60,000 ms t_sin_anuncios that the server
		// configuration sets.
		actividad.tiempoUltimoAnuncio -= 60000;
		clic(R.id.fondo_right);
		assertEquals(1, actividad.intersticialesMostrados);
		// The time of the ad just shown is persisted at once.
		assertTrue(System.currentTimeMillis() - preferencias().getLong("tiempo_anuncio", 0) < 1000);
		esperar(() -> actividad.interstitialAd != null);
		// After the reload, the gap has just restarted, so the next change shows no ad.
		clic(R.id.bongos_left);
		assertEquals(1, actividad.intersticialesMostrados);
	}

	@Test
	public void noSaleGrabandoNiEnSegundoPlanoYLaCadenaLlegaHastaAdmobOHastaMenosUno() {
		arrancarConIntersticial();
		// 0 puts the last ad far in the past, so only the other rules can block one.
		actividad.tiempoUltimoAnuncio = 0;
		// The bongo change between the two record clicks happens while recording.
		clic(R.id.record);
		clic(R.id.bongos_right);
		clic(R.id.record);
		enPrimerPlano(false);
		clic(R.id.bongos_right);
		enPrimerPlano(true);
		// Values follow the stored pos mapping: 0, 1 and 2 for the three named networks, -1 for
		// anything else. Here index 1 is -1 before any 0 is reached, so nothing is shown.
		actividad.posicionesAnuncios = new int[] {1, -1, 0, -1, -1};
		clic(R.id.bongos_right);
		assertEquals(0, actividad.intersticialesMostrados);

		// With 2 at index 1, the chain reaches 0 at index 2. Because no interstitial is loaded,
		// the first try still shows nothing, and the test waits for a new one to load.
		actividad.posicionesAnuncios[1] = 2;
		actividad.interstitialAd = null;
		clic(R.id.bongos_right);
		assertEquals(0, actividad.intersticialesMostrados);
		esperar(() -> actividad.interstitialAd != null);
		clic(R.id.bongos_right);
		assertEquals(1, actividad.intersticialesMostrados);
	}

	@Test
	public void alAcabarUnaReproduccionSaleElIntersticial() {
		arrancarConIntersticial();
		// A one-hit take is written straight to a file so that playback has something to load.
		Fichero toma = new Fichero();
		toma.sonidos.add(4);
		toma.tiempos.add(0L);
		toma.EscribeFichero(actividad);
		actividad.tiempoUltimoAnuncio = 0;
		clic(R.id.play);
		// The list holds only this take.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		esperar(() -> actividad.intersticialesMostrados == 1);
		// The ad appears once playback has finished.
		assertFalse(actividad.reproduciendo);
	}
}
