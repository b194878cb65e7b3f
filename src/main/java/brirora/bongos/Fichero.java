/*
 * Holds one recorded take as two parallel lists, a sound index and a wall-clock time per hit. Each
 * take is saved whole, with Java serialization, into a new private file. Callers append to both
 * lists in step, and Borra empties them before the next take.
 */
package brirora.bongos;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Una grabación: los golpes (índices 0..23) y el instante de cada uno.
 * Se guarda serializada en un archivo privado '.bts'.
 *
 */
public class Fichero implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved .bts files readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** Índices de los sonidos golpeados (0..23).
	 *
	 */
	ArrayList<Integer> sonidos = new ArrayList<>();

	/** System.currentTimeMillis() de cada golpe.
	 *
	 */
	ArrayList<Long> tiempos = new ArrayList<>();

	/** Escribe la grabación en un archivo nuevo, con la fecha y hora por nombre.
	 *
	 */
	public void EscribeFichero(Context contexto)
	{
		// The name comes from the current time down to the millisecond. Locale.US keeps the digits
		// ASCII. Two saves in the same millisecond would share a name, and MODE_PRIVATE overwrites
		// the earlier one.
		String nombre = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date()) + ".bts";
		try (ObjectOutputStream salida = new ObjectOutputStream(contexto.openFileOutput(nombre, Context.MODE_PRIVATE)))
		{
			salida.writeObject(this);
		}
		catch (IOException e)
		{
			// A failed write is only printed. The caller gets no signal, and a partly written file
			// may remain.
			e.printStackTrace();
		}
	} // fin EscribeFichero

	/** Vacía la grabación.
	 *
	 */
	public void Borra()
	{
		sonidos.clear();
		tiempos.clear();
	}

} // fin clase Fichero
