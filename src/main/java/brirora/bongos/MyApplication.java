/*
 * Application subclass that gives the whole app one background worker and a hook to start the ads
 * SDK. Tasks passed to ejecutaTask run one at a time, in the order they were submitted, on that
 * single thread.
 */
package brirora.bongos;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Aplicación: ejecuta tareas en segundo plano e inicializa los anuncios.
 *
 */
public class MyApplication extends Application {

	/** Un único hilo de fondo para las tareas de la aplicación.
	 *
	 */
	private final ExecutorService ejecutor = Executors.newSingleThreadExecutor();

	/** Ejecuta la tarea fuera del hilo principal.
	 *
	 */
	public void ejecutaTask(Runnable tarea)
	{
		ejecutor.execute(tarea);
	}

	/** Inicializa el SDK de anuncios y después ejecuta la tarea.
	 *
	 */
	public void inicializaAnuncios(Runnable tarea)
	{
		// Both steps run on the caller's thread. The task runs as soon as initialize returns,
		// without waiting for the SDK to report completion.
		MobileAds.initialize(this);
		tarea.run();
	}

} // fin clase MyApplication
