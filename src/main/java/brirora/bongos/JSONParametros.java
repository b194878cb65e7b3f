/*
 * Plain data holder for the server's configuration. Gson fills it by field name, and the rest of
 * the app reads it through the dame getters. A member missing from the JSON leaves the Java
 * default: 0 for the numbers and the ints, null for the strings.
 */
package brirora.bongos;

/** Parámetros de configuración que envía el servidor en el miembro "mensaje" de su respuesta.
 * Gson rellena cada campo con el miembro JSON del mismo nombre.
 *
 */
public class JSONParametros {

	/** Tiempos sin anuncios, en ms.
	 *
	 */
	long tiempoSinAnuncios, tiempoSinAnunciosFinal, tiempoSinAnunciosInicial;

	/** Redes de las cadenas de anuncios: ADMOB, UNITY, FBAN u otro nombre.
	 *
	 */
	String primeraRed, segundaRed, terceraRed;
	/**
	 * This second chain has the same kind of network names, used for the final ad rather than the
	 * regular ones.
	 */
	String primeraRedFinal, segundaRedFinal, terceraRedFinal;

	/** Indican si hay anuncio inicial y anuncio final.
	 *
	 */
	int siAnuncioHome, siAnuncioFinal;

	/** Imagen del cross y paquete de la aplicación destino.
	 *
	 */
	String urlImagenCross, urlCrossGP;

	/**
	 * The getters return the raw field with no fallback, so callers must cope with 0 and null when
	 * the server left a member out.
	 */
	public long dameTiempoSinAnuncios() { return tiempoSinAnuncios; }
	public long dameTiempoSinAnunciosFinal() { return tiempoSinAnunciosFinal; }
	public long dameTiempoSinAnunciosInicial() { return tiempoSinAnunciosInicial; }

	public String damePrimeraRed() { return primeraRed; }
	public String dameSegundaRed() { return segundaRed; }
	public String dameTerceraRed() { return terceraRed; }
	public String damePrimeraRedFinal() { return primeraRedFinal; }
	public String dameSegundaRedFinal() { return segundaRedFinal; }
	public String dameTerceraRedFinal() { return terceraRedFinal; }

	public int dameSiAnuncioHome() { return siAnuncioHome; }
	public int dameSiAnuncioFinal() { return siAnuncioFinal; }

	public String dameUrlImagenCross() { return urlImagenCross; }
	public String dameUrlCrossGP() { return urlCrossGP; }

} // fin clase JSONParametros
