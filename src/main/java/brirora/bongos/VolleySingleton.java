/*
 * Lazily created, process-wide holder of one Volley RequestQueue. Every request goes through
 * addToRequestQueue, so all of them share that queue's worker threads and cache.
 */
package brirora.bongos;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Única cola de peticiones Volley de la aplicación.
 *
 */
public class VolleySingleton {

	private static VolleySingleton instancia;

	private final RequestQueue requestQueue;

	private VolleySingleton(Context contexto)
	{
		// contexto de la aplicación, para no retener la actividad
		requestQueue = Volley.newRequestQueue(contexto.getApplicationContext());
	}

	/**
	 * synchronized stops two threads from both creating an instance. Only the context of the first
	 * call is used; contexts passed later are ignored.
	 */
	public static synchronized VolleySingleton getInstance(Context contexto)
	{
		if (instancia == null)
			instancia = new VolleySingleton(contexto);
		return instancia;
	}

	public <T> void addToRequestQueue(Request<T> peticion)
	{
		requestQueue.add(peticion);
	}

} // fin clase VolleySingleton
