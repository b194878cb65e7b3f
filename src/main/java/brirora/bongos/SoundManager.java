/*
 * Thin wrapper over one SoundPool. Sounds are loaded once from raw resources and later played by
 * the id that load returned. Destroy releases the pool and must come last.
 */
package brirora.bongos;

import android.content.Context;
import android.media.SoundPool;

/** Carga y reproduce los sonidos de los bongos a través de un {@link SoundPool}.
 *
 */
public class SoundManager {

	/** Sonidos simultáneos que admite el pool (varios dedos a la vez).
	 *
	 */
	static final int MAX_SONIDOS_SIMULTANEOS = 10;

	private final Context contexto;
	final SoundPool soundPool;

	public SoundManager(Context contexto)
	{
		this.contexto = contexto;
		// At most ten streams play at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(MAX_SONIDOS_SIMULTANEOS).build();
	} // fin Constructor

	/** Carga un sonido de res/raw y devuelve su id en el pool; los ids de un mismo pool
	 * crecen de uno en uno en el orden de carga.
	 *
	 */
	public int load(int resId)
	{
		// The last argument is the load priority.
		return soundPool.load(contexto, resId, 1);
	}

	/** Reproduce al momento el sonido de ese id.
	 *
	 */
	public void play(int id)
	{
		// Full volume on both channels, priority 1, loop 0 (play once) and rate 1.0 (normal
		// speed).
		soundPool.play(id, 1.0f, 1.0f, 1, 0, 1.0f);
	}

	/** Libera el pool y todos sus sonidos.
	 *
	 */
	public void Destroy()
	{
		soundPool.release();
	}

} // fin clase SoundManager
