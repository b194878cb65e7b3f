/*
 * Hit-tests a ring: a point counts when its squared distance from the centre is at least the inner
 * radius squared and below the outer radius squared, so no square root is needed.
 */
package brirora.bongos;

/** Zona de golpeo de un bongo: el anillo entre dos radios alrededor de un centro.
 *
 */
public class Circulo {

	/** Centro del anillo, en coordenadas de pantalla.
	 *
	 */
	int centroX, centroY;

	/** Radios del anillo: un punto a 'radioInterior' está dentro, uno a 'radioExterior' ya no,
	 * de modo que dos anillos contiguos no se solapan.
	 *
	 */
	int radioInterior, radioExterior;

	/** El quinto argumento vale 0 en todas las llamadas y no cambia el anillo.
	 *
	 */
	public Circulo(int centroX, int centroY, int radioInterior, int radioExterior, int reservado)
	{
		// The constructor only copies the four coordinates; nothing checks that radioInterior is
		// below radioExterior, and if it is not, every point falls outside.
		this.centroX = centroX;
		this.centroY = centroY;
		this.radioInterior = radioInterior;
		this.radioExterior = radioExterior;
	} // fin Constructor

	/** Indica si el punto (x, y) cae dentro del anillo.
	 *
	 */
	public boolean PuntoDentroCirculo(int x, int y)
	{
		long dx = x - centroX;
		long dy = y - centroY;
		long distancia2 = dx*dx + dy*dy; // se comparan los cuadrados, sin raíces

		// The radius casts make the products long. Example: centre (100,100), radii 20 and 50.
		// Point (130,140) gives 30²+40² = 2500, equal to 50², so it is outside. Point (130,130)
		// gives 1800, so it is inside.
		return distancia2 >= (long) radioInterior*radioInterior && distancia2 < (long) radioExterior*radioExterior;
	} // fin PuntoDentroCirculo

} // fin clase Circulo
