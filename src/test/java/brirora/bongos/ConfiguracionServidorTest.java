/*
 * Robolectric tests of the remote configuration. They check which preferences a successful answer
 * writes, the saved cross image, the installed-app check, the one-hour limit between requests, and
 * that a failed or non-accepted answer writes nothing. The url_servidor preference points the app
 * at a chosen address.
 */
package brirora.bongos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;

import servidor.ServidorConfig;

/** Job 10: the remote configuration, asked at most once an hour. */
public class ConfiguracionServidorTest extends PruebaBongos {

	@Test
	public void guardaLaConfiguracionYLaImagenDelServidor() {
		arrancar();
		// decodificadaImagen is written last, after the image is saved, so waiting for it waits
		// for the whole download.
		esperar(() -> preferencias().contains("decodificadaImagen"));
		// The server's three ad-free gaps, in ms: 60,000, 45,000 and 20,000.
		assertEquals(60000L, preferencias().getLong("t_sin_anuncios", 0));
		assertEquals(45000L, preferencias().getLong("t_sin_anuncios_final", 0));
		assertEquals(20000L, preferencias().getLong("t_sin_anuncios_inicial", 0));
		// ADMOB, UNITY, FBAN, then UNITY, ADMOB and a name that is none of them
		int[] posiciones = {0, 1, 2, -1, -1, 1, 0, -1, -1, -1};
		for (int i = 0; i < 10; i++)
			assertEquals("pos" + i, posiciones[i], preferencias().getInt("pos" + i, 9));
		assertEquals(1, preferencias().getInt("anuncio_inicial_nuevo", 0));
		assertEquals(1, preferencias().getInt("anuncio_final", 0));
		assertEquals("http://127.0.0.1:18089/cross.png", preferencias().getString("direccionImagen", null));
		assertEquals("brirora.otraaplicacion", preferencias().getString("direccionAplicacionGP", null));
		assertTrue(preferencias().getLong("t_ultima_descarga_servidor", 0) > 0);
		assertTrue(preferencias().getBoolean("decodificadaImagen", false));
		assertTrue(Arrays.asList(actividad.fileList()).contains("cross.png"));
		// The target package is not installed in this test, so the stored flag is false.
		assertFalse(preferencias().getBoolean("tieneInstaladaAppDestino", true));
		// Position 0 of the in-memory array matches the stored pos0.
		assertEquals(0, actividad.posicionesAnuncios[0]);
	}

	@Test
	public void notaSiLaAplicacionDestinoEstaInstalada() {
		PackageInfo destino = new PackageInfo();
		destino.packageName = "brirora.otraaplicacion";
		// Installing the target package through the shadow PackageManager makes the check find it.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(destino);
		arrancar();
		esperar(() -> preferencias().contains("tieneInstaladaAppDestino"));
		assertTrue(preferencias().getBoolean("tieneInstaladaAppDestino", false));
	}

	@Test
	public void dentroDeLaHoraNoPreguntaYPasadaSi() {
		// Half an hour ago is 1,800,000 ms, inside the one-hour window.
		long haceMediaHora = System.currentTimeMillis() - 1800000L;
		preferencias().edit().putLong("t_ultima_descarga_servidor", haceMediaHora).commit();
		arrancar();
		// Once the banner exists, startup is finished, and no configuration was fetched.
		esperar(() -> actividad.bannerAdView != null);
		assertFalse(preferencias().contains("t_sin_anuncios"));
		assertEquals(haceMediaHora, preferencias().getLong("t_ultima_descarga_servidor", 0));

		// Moving the stored time back another half hour puts it a full hour ago, so a direct
		// request goes to the server.
		preferencias().edit().putLong("t_ultima_descarga_servidor", haceMediaHora - 1800000L).commit();
		actividad.pideDatosServidor();
		esperar(() -> preferencias().contains("t_sin_anuncios"));
	}

	@Test
	public void elEstadoDosOSinServidorNoCambiaNada() {
		// Two failing sources: an answer whose state is 2, and a local address on port 9.
		for (String url : new String[] {ServidorConfig.URL.replace("bongos", "estado2"), "http://127.0.0.1:9/bongos.json"}) {
			// url_servidor overrides the address the app asks.
			preferencias().edit().putString("url_servidor", url).commit();
			arrancar();
			esperar(() -> actividad.bannerAdView != null);
			for (String clave : new String[] {"t_sin_anuncios", "pos0", "direccionImagen", "decodificadaImagen",
					"tieneInstaladaAppDestino", "t_ultima_descarga_servidor"})
				assertFalse(clave, preferencias().contains(clave));
			// The activity is shut down before the next address is tried, so each loop iteration
			// starts fresh.
			controlador.pause().stop().destroy();
		}
	}
}
